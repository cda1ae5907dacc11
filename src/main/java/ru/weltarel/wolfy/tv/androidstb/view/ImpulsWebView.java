/*
 * A WebView that cannot be scrolled. It ignores programmatic scrollTo calls, refuses over-scroll
 * and does nothing in computeScroll, so its content stays at the scroll position it already has.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ImpulsWebView extends WebView {
    public ImpulsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImpulsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        //Here we will eliminate scrolls
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returning false without calling super means the scroll deltas are never applied and
        // over-scroll is never reported as clamped.
        return false;
    }

    /**
     * With an empty body, any pending fling or smooth-scroll animation is never advanced.
     */
    @Override
    public void computeScroll() {

    }
}
