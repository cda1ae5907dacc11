/*
 * Stand-in for the in-app payment SDK behind launchSberPayDialog, a billing service that is not
 * available here: every payment is answered unpaid. Only a test's own call to setAnswerForTest may
 * set another answer.
 */
package unnamed;

import android.app.Activity;

public final class PaymentSdk {
    public static final String UNPAID = "unpaid";

    public interface Callback {
        void onResult(String status);
    }

    private static String answer = UNPAID;

    private PaymentSdk() {
    }

    public static void setAnswerForTest(String status) {
        answer = status;
    }

    public static void launchPayment(Activity activity, String orderInfo, Callback callback) {
        activity.runOnUiThread(() -> callback.onResult(answer));
    }
}
