/*
 * Builds the single SoundManager when the Application starts and keeps it and the application in
 * static fields for every screen to reach. Both getters return null until onCreate has run.
 */
package torretec.trieu.ailatrieuphu;

import android.app.Application;
import android.content.Context;

import torretec.trieu.ailatrieuphu.manager.SoundManager;

/**
 * Holds the application context and the one SoundManager that every screen shares.
 */
public class App extends Application {
    private static App instance;
    private static SoundManager soundManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        soundManager = new SoundManager(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static SoundManager getSoundManager() {
        return soundManager;
    }
}
