/* Stand-in for Google Mobile Ads, not rebuilt: only what MainActivity uses. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
