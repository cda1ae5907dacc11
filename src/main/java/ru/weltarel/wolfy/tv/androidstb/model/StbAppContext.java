/*
 * Application subclass for the set-top box build: after the base onCreate it refreshes
 * notification channels, and its logging setup installs a crash log only when a resource flag
 * allows it.
 */
package ru.weltarel.wolfy.tv.androidstb.model;

import ru.weltarel.wolfy.tv.androidstb.R;
import ru.weltarel.wolfy.tv.appcore.model.App;

import unnamed.Logger;
import unnamed.NotificationChannels;

public class StbAppContext extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        updateNotificationChannels();
    }

    @Override
    public void configureLogging() {
        if (getResources().getBoolean(R.bool.enableCrashHandler)) {
            String crashLog = getString(R.string.crashLogName);
            Logger.configure(getApplicationContext(), crashLog);
        }

        // This runs whether or not the crash handler was configured, so debug logging always ends
        // up off.
        Logger.setDebug(false);
    }

    private void updateNotificationChannels() {
        try {
            NotificationChannels.update(this);
        } catch (Exception e) {
            Logger.error(e, "Failed to modify notification channels");
        }
    }
}
