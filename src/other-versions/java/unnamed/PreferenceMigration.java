/*
 * Database migration from schema version 9 to 10. It creates the Preference table, keyed by text
 * with a nullable integer value. It then moves legacy and then work preferences into the table,
 * which must already exist.
 */
package unnamed;

import android.content.Context;

public final class PreferenceMigration extends Migration {
    private final Context context;

    public PreferenceMigration(Context context) {
        super(9, 10);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        LegacyPreferences.migrate(this.context, db);
        WorkPreferences.migrate(this.context, db);
    }
}
