/*
 * Bundles two FrameLayout layout-parameter objects, one for a surface and one for its container,
 * so that a single post carries both sets together.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

import android.widget.FrameLayout;

public class SetSurfaceViewParamsEvent {
    /**
     * The surface params come first and the container params second. Both references are stored as
     * given, not copied, so later changes by the sender are visible to the handler.
     */
    public SetSurfaceViewParamsEvent(FrameLayout.LayoutParams surfaceLayoutParams, FrameLayout.LayoutParams containerLayoutParams) {
        this.surfaceLayoutParams = surfaceLayoutParams;
        this.containerLayoutParams = containerLayoutParams;
    }

    public FrameLayout.LayoutParams getContainerLayoutParams() {
        return containerLayoutParams;
    }

    public FrameLayout.LayoutParams getSurfaceLayoutParams() {
        return surfaceLayoutParams;
    }

    private final FrameLayout.LayoutParams containerLayoutParams;
    private final FrameLayout.LayoutParams surfaceLayoutParams;



}
