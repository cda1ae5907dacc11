package ru.weltarel.wolfy.tv.appcore.model;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * The running application: sets up logging and WorkManager, and gives the app context to classes
 * that have none of their own.
 */
public abstract class App extends AppContext {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void initialize() {
        instance = this;
        configureLogging();
        // A cached no-op where the startup provider already ran.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    }

    public abstract void configureLogging();
}
