package unnamed;

/** Receives whether a requested permission was granted. */
public interface PermissionCallback {
    void onResult(Boolean granted);
}
