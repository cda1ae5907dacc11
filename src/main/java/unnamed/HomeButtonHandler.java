package unnamed;

/** Detects Home presses and hands each one on to the listener that its creator set. */
public abstract class HomeButtonHandler {

    public interface Listener {
        void onHomeButtonPressed();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void onHomeButtonPressed() {
        if (listener != null) {
            listener.onHomeButtonPressed();
        }
    }

    public abstract void release();
}
