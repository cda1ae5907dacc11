package unnamed;

public interface PlaybackFailureListener {
    void onFailure();
}
