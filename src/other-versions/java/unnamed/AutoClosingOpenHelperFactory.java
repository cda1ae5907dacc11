/*
 * Decorates another SQLite open-helper factory. create lets the delegate build the helper for the
 * given configuration, then wraps it in an AutoClosingSupportSQLiteOpenHelper. Every helper this
 * factory makes shares the one AutoCloser passed to the constructor.
 */
package unnamed;

public final class AutoClosingOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate;
    private final AutoCloser autoCloser;

    public AutoClosingOpenHelperFactory(SupportSQLiteOpenHelper.Factory delegate, AutoCloser autoCloser) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(autoCloser, "autoCloser");
        this.delegate = delegate;
        this.autoCloser = autoCloser;
    }

    @Override
    public AutoClosingSupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        return new AutoClosingSupportSQLiteOpenHelper(this.delegate.create(configuration), this.autoCloser);
    }
}
