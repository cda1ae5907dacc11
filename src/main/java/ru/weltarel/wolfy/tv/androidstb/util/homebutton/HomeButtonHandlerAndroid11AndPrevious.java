/*
 * Detects Home button presses by listening for the system dialog-close broadcast and checking its
 * reason extra, then calls the base handler's onHomeButtonPressed. The constructor builds a
 * listener, publishes it in a static field and registers the receiver on the given context. The
 * release method unregisters that receiver and clears the static field.
 */
package ru.weltarel.wolfy.tv.androidstb.util.homebutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.HomeButtonHandler;

public final class HomeButtonHandlerAndroid11AndPrevious extends HomeButtonHandler {

    private final Context context;
    private final HomeKeyListener homeKeyListener;

    public HomeButtonHandlerAndroid11AndPrevious(Context context) {
        this.context = context;
        // The listener is static, so the most recently built instance wins and receivers of older
        // instances also call into it; release drops it if it is still this instance's.
        currentHomeKeyListener = homeKeyListener = new HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                onHomeButtonPressed();
            }
        };
        // Field initializers run before this constructor body, so closeDialogReceiver is already
        // non-null here and registration always happens.
        registerCloseReceiver();
    }

    private static final String reasonKey = "reason";
    private final static String homeKeyValue = "homekey";

    /**
     * Created when the field is initialized and never reassigned, so the null checks in
     * registerCloseReceiver and release always pass.
     */
    private SystemDialogCloseReceiver closeDialogReceiver = new SystemDialogCloseReceiver();

    /**
     * A single callback. The constructor's implementation forwards it to the base class's
     * onHomeButtonPressed.
     */
    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }

    private static HomeKeyListener currentHomeKeyListener;

    /**
     * Call this once per instance. The receiver reference is kept after unregistering, and Android
     * throws IllegalArgumentException when unregistering a receiver that is no longer registered.
     */
    @Override
    public void release() {
        SystemDialogCloseReceiver receiver = this.closeDialogReceiver;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (currentHomeKeyListener == homeKeyListener) currentHomeKeyListener = null;
    }

    private void registerCloseReceiver() {

        SystemDialogCloseReceiver receiver = this.closeDialogReceiver;
        if (receiver != null) {
            IntentFilter closeDialog = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(receiver, closeDialog);
        }
    }

    // The system closes its dialogs with reason "homekey" when the Home button is pressed
    public static final class SystemDialogCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive may be invoked with other intents, not
            // only through the registered filter.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                String reason = intent.getStringExtra(reasonKey);
                HomeKeyListener listener = currentHomeKeyListener;
                // Only the reason "homekey" counts. A missing extra yields null, which equals on
                // the constant rejects without throwing.
                if (listener != null && homeKeyValue.equals(reason)) {
                    // The static field is read again before the call, so if release clears it
                    // between the two reads, no callback is made.
                    HomeKeyListener currentListener = currentHomeKeyListener;
                    if (currentListener != null) {
                        currentListener.onHomeKeyPressed();
                    }
                }
            }
        }
    }

    /**
     * Companion has no members and a private constructor, so this static field holds its only
     * instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
