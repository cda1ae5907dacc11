/*
 * Holds one fixed integer layout resource id, set in the static initializer.
 */
package unnamed;

public abstract class LayoutIds {
    public static final int contentLayout;

    static {
        contentLayout = 2131558525;
    }
}
