package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The app's log over android.util.Log. Debug output goes only while debug is on; crashes are also
 * appended to the crash log once configure names one.
 */
public final class Logger {
    private static final String TAG = "WolfyTv";

    public enum Level { DEBUG, INFO, WARNING, ERROR }

    public enum Category { INIT, PLAYBACK, RELEASE }

    private static boolean debug = true;
    private static File crashLog;

    private Logger() {
    }

    public static void configure(Context context, String crashLogName) {
        crashLog = new File(context.getFilesDir(), crashLogName);
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String message) {
        log(message, Level.DEBUG);
    }

    public static void log(String message, Level level) {
        switch (level) {
            case DEBUG:
                if (debug) Log.d(TAG, message);
                break;
            case INFO:
                Log.i(TAG, message);
                break;
            case WARNING:
                Log.w(TAG, message);
                break;
            default:
                Log.e(TAG, message);
        }
    }

    public static void debug(String message) {
        log(message, Level.DEBUG);
    }

    public static void logDebug(String message) {
        log(message, Level.DEBUG);
    }

    public static void logInfo(String message) {
        log(message, Level.INFO);
    }

    public static void logWarning(String message) {
        log(message, Level.WARNING);
    }

    public static void logError(String message) {
        log(message, Level.ERROR);
    }

    public static void logError(String message, Category category) {
        log(category + ": " + message, Level.ERROR);
    }

    public static void logError(Throwable throwable) {
        logException(throwable, Level.ERROR, null);
    }

    public static void logError(Throwable throwable, String message) {
        logException(throwable, Level.ERROR, message);
    }

    public static void error(Throwable throwable, String message) {
        logException(throwable, Level.ERROR, message);
    }

    public static void logThrowable(Throwable throwable) {
        logException(throwable, Level.ERROR, null);
    }

    public static void logException(Throwable throwable, Level level) {
        logException(throwable, level, null);
    }

    public static void logException(Throwable throwable, Category category) {
        logException(throwable, Level.ERROR, category.toString());
    }

    public static void logException(Throwable throwable, Category category, String message) {
        logException(throwable, Level.ERROR, category + ": " + message);
    }

    public static void logException(Throwable throwable, Level level, String message) {
        log((message == null ? "" : message + "\n") + Log.getStackTraceString(throwable), level);
    }

    /** Logs an uncaught throwable and appends it to the crash log, when one is configured. */
    public static void logCrash(Thread thread, Throwable throwable) {
        String message = "Uncaught exception in thread " + thread.getName();
        logException(throwable, Level.ERROR, message);
        if (crashLog == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(crashLog, true))) {
            out.println(new Date() + " " + message);
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the crash log", e);
        }
    }
}
