/*
 * Base Android application that runs a subclass's initialize hook, then installs a process-wide
 * crash handler before finishing platform startup.
 */
package ru.weltarel.wolfy.tv.appcore.model;

import android.app.Application;

import ru.weltarel.wolfy.tv.appcore.crash.CrashHandler;

public abstract class AppContext extends Application {

    @Override
    public void onCreate() {
        // Runs before the handler below is installed, so anything initialize throws never reaches
        // CrashHandler.
        initialize();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        super.onCreate();
    }

    public abstract void initialize();

}
