/*
 * Reports the API level of the running Android system, read from Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static int sdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
