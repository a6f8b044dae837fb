/* Stand-in for Google Mobile Ads, not rebuilt: only what MainActivity uses. */
package com.google.android.gms.ads;

public class AdError {
}
