/*
 * Builds a Toast on the application context, lets a caller's block adjust it, shows it and returns
 * it. The by-id variant resolves a string resource first, and the defaults variant fills in
 * omitted arguments from a bit mask.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastExtensionsKt {

    public static final Toast showToastById(Context $this$showToastById,
            int textRes, int length, Function1 block) {
        Intrinsics.checkNotNullParameter($this$showToastById, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return showToastText($this$showToastById, $this$showToastById.getString(textRes), length,
                block);
    }

    public static final Toast showToastText(Context $this$showToastText,
            String text, int length, Function1 block) {
        Intrinsics.checkNotNullParameter($this$showToastText, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        Context context = $this$showToastText.getApplicationContext();
        // A null text is replaced with an empty string before makeText.
        if (text == null) { text = ""; }
        Toast it = Toast.makeText(context, text, length);
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The block runs before show(), so its changes apply to the displayed toast.
        block.invoke(it);
        it.show();
        Intrinsics.checkNotNullExpressionValue(it, "makeText(applicationCont…)\n        it.show()\n    }");
        return it;
    }

    public static Toast showToastByIdWithDefaults(Context context, int textRes, int length,
            Function1 block, int mask, Object marker) {
        int toastLength;
        // Mask bit 2 selects length 0 (Toast.LENGTH_SHORT) and bit 4 selects the no-op block.
        // marker is ignored.
        if ((mask & 2) != 0) {
            toastLength = 0;
        } else {
            toastLength = length;
        }
        if ((mask & 4) != 0) {
            block = EmptyToastBlock.INSTANCE;
        }
        return showToastById(context, textRes, toastLength, block);
    }
}
