/*
 * Carries a float alpha level, stored without clamping, so values outside 0 to 1 pass through.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class SetWebViewAlphaLevelEvent {
    public SetWebViewAlphaLevelEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlphaLevel() {
        return alpha;
    }

    private float alpha;
}
