/*
 * Holds three fixed integer dimension resource ids, set in the static initializer.
 */
package unnamed;

public abstract class DimenIds {
    public static final int smallDimen;
    public static final int mediumDimen;
    public static final int largeDimen;

    static {
        smallDimen = 2131165365;
        mediumDimen = 2131165366;
        largeDimen = 2131165367;
    }
}
