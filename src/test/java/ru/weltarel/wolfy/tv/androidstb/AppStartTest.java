/*
 * Checks, under Robolectric, what the application sets up on start: its class, the default
 * uncaught exception handler and the update notification channel. It also checks the greetings
 * screen's model text and that the handler writes uncaught throwables to the crash log file.
 */
package ru.weltarel.wolfy.tv.androidstb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import ru.weltarel.wolfy.tv.androidstb.model.StbAppContext;
import ru.weltarel.wolfy.tv.androidstb.view.GreetingsDialog;
import ru.weltarel.wolfy.tv.appcore.crash.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void greetingsDialogShowsTheDeviceModel() {
        // setup() takes the activity through create, start and resume, so its views are filled
        // before they are read.
        GreetingsDialog dialog = Robolectric.buildActivity(GreetingsDialog.class).setup().get();
        TextView modelName = dialog.findViewById(R.id.modelName);
        assertEquals(Build.MODEL, modelName.getText().toString());
    }

    @Test
    public void applicationStartsWithCrashHandlerAndUpdateChannel() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof StbAppContext);
        // Robolectric creates the application before each test, so this checks what its start left
        // installed.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("app_apk_update_channel"));
    }

    @Test
    public void uncaughtThrowableLandsInTheCrashLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The handler is called directly so the test thread survives; the log is then found in the
        // files directory under the crashLogName resource.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("portal exploded"));
        File crashLog = new File(context.getFilesDir(), context.getString(R.string.crashLogName));
        String logged = new String(Files.readAllBytes(crashLog.toPath()));
        assertTrue(logged, logged.contains("IllegalStateException: portal exploded"));
    }
}
