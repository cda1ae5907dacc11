/*
 * Immutable record of a view, its index and an optional label; the two-argument constructor leaves
 * the label null.
 */
package unnamed;

import android.view.View;

public final class ViewInfo {
    public final View view;
    public final int index;
    public final String label;

    public ViewInfo(View view, int index) {
        this(view, index, null);
    }

    public ViewInfo(View view, int index, String label) {
        this.view = view;
        this.index = index;
        this.label = label;
    }
}
