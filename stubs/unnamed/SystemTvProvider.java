/*
 * Stand-in for the system TV provider (the content provider behind the android.media.tv authority),
 * which Robolectric does not have: channels, preview programs, Watch Next programs and channel
 * logos in SQLite. As on a device, a channel's programs follow its id and go with it. Runs register
 * it with Robolectric.setupContentProvider(SystemTvProvider.class, TvContract.AUTHORITY).
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class SystemTvProvider extends ContentProvider {
    private static final String[] TABLES = {"channel", "preview_program", "watch_next_program"};
    private static final int LOGO = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(TvContract.AUTHORITY, TABLES[i], 2 * i);
            MATCHER.addURI(TvContract.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
        MATCHER.addURI(TvContract.AUTHORITY, "channel/#/logo", LOGO);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "tv.db", null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                String common = "_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, type TEXT, "
                        + "internal_provider_id TEXT, ";
                String program = "title TEXT, content_id TEXT, short_description TEXT, poster_art_uri TEXT, "
                        + "intent_uri TEXT, poster_art_aspect_ratio INTEGER, ";
                db.execSQL("CREATE TABLE channel (" + common + "display_name TEXT, display_number TEXT, "
                        + "browsable INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE preview_program (" + common + program + "canonical_genre TEXT, "
                        + "last_playback_position_millis INTEGER, channel_id INTEGER NOT NULL "
                        + "REFERENCES channel(_id) ON UPDATE CASCADE ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE watch_next_program (" + common + program + "watch_next_type INTEGER, "
                        + "last_engagement_time_utc_millis INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The selection of a row URI narrowed to its id. */
    private static String where(int code, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, int code, String[] args) {
        if (code % 2 == 0) {
            return args;
        }
        int count = args == null ? 0 : args.length;
        String[] all = new String[count + 1];
        all[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(args, 0, all, 1, count);
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int code = match(uri);
        return helper.getReadableDatabase().query(TABLES[code / 2], projection, where(code, selection),
                whereArgs(uri, code, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        ContentValues row = new ContentValues(values);
        row.put("package_name", getContext().getPackageName());
        long id = helper.getWritableDatabase().insertOrThrow(TABLES[code / 2], null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Any caller can write any column here, browsable included. On a device, only the system may
     * change a channel's browsable flag.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int code = match(uri);
        return helper.getWritableDatabase().update(TABLES[code / 2], values, where(code, selection),
                whereArgs(uri, code, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int code = match(uri);
        return helper.getWritableDatabase().delete(TABLES[code / 2], where(code, selection),
                whereArgs(uri, code, args));
    }

    /**
     * This stub gives null for every URI. The platform TV provider answers with the channel and
     * program MIME types from TvContract.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (match(uri) != LOGO) {
            throw new FileNotFoundException(uri.toString());
        }
        File logo = logoFile(getContext(), Long.parseLong(uri.getPathSegments().get(1)));
        return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
    }

    /** Where a channel's logo is kept. */
    private static File logoFile(Context context, long channelId) {
        return new File(context.getFilesDir(), "channel_logo_" + channelId);
    }
}
