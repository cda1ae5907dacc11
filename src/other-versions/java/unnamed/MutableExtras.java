package unnamed;

/**
 * Container for extras that can be set by the user.
 */
public final class MutableExtras extends CreationExtras {
    /**
     * Set the value [value] corresponding to [key].
     *
     * @param key the identifier to be used for this extra
     * @param value the value to be associated with this key
     */
    public final void putExtra(CreationExtras.Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Putting an existing key replaces its previous value.
        a().put(key, value);
    }

    public MutableExtras() {
        // Mask 1 selects the Empty extras, so the new container starts with no entries.
        this(null, 1, null);
    }

    public MutableExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // The entries are copied, so later puts here do not change initialExtras.
        a().putAll(initialExtras.a());
    }

    public MutableExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of mask means use Empty instead of initialExtras; the marker is unused.
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : initialExtras);
    }
}
