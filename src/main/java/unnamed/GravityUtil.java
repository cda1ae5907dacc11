/*
 * Thin static wrappers over android.view.Gravity. applyGravity places a box of the given width and
 * height inside the container according to the gravity bits and writes the placed rectangle into
 * position. The layout direction decides how start and end gravity resolve. toAbsoluteGravity
 * turns start and end bits into left and right for that direction.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;

public abstract class GravityUtil {
    public static void applyGravity(int gravity, int width, int height, Rect container, Rect position, int layoutDirection) {
        GravityApi.applyGravityRects(gravity, width, height, container, position, layoutDirection);
    }

    public static int toAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    abstract static class GravityApi {
        static void applyGravityWithMargins(int gravity, int width, int height, Rect container, int xAdj, int yAdj, Rect out, int layoutDirection) {
            Gravity.apply(gravity, width, height, container, xAdj, yAdj, out, layoutDirection);
        }

        static void applyGravityRects(int gravity, int width, int height, Rect container, Rect out, int layoutDirection) {
            Gravity.apply(gravity, width, height, container, out, layoutDirection);
        }

        static void applyGravityDisplay(int gravity, Rect container, Rect out, int layoutDirection) {
            Gravity.applyDisplay(gravity, container, out, layoutDirection);
        }
    }
}
