package ru.weltarel.wolfy.tv.appcore.crash;

import android.os.Process;

import unnamed.Logger;

/**
 * Process-wide handler for uncaught exceptions: the crash goes into the crash log, then the process
 * ends as it would without a handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.logCrash(thread, throwable);
        Process.killProcess(Process.myPid());
    }
}
