/*
 * Carries one layer value, WEB or VIDEO, which is set at construction and only read afterwards.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

public class BringToFrontRequestEvent {
    public enum Layer {
        WEB,
        VIDEO
    }

    public BringToFrontRequestEvent(Layer viewLayer) {
        this.viewLayer = viewLayer;
    }

    public Layer getViewLayer() {
        return viewLayer;
    }
    private Layer viewLayer;

}
