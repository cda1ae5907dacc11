/*
 * A do-nothing toast block: it checks that the Toast is non-null and returns Unit without changing
 * it.
 */
package unnamed;

import android.widget.Toast;

final class EmptyToastBlock extends Lambda implements Function1 {
    public static final EmptyToastBlock INSTANCE = new EmptyToastBlock();

    EmptyToastBlock() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        accept((Toast) obj);
        return Unit.INSTANCE;
    }

    public final void accept(Toast it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
