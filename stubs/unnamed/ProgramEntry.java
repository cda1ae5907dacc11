/*
 * Stand-in for androidx.tvprovider's PreviewProgram and WatchNextProgram, which are not served here:
 * one class for both, with only the members that this app calls, over the framework's TvContract
 * columns (the preview and Watch Next tables share these names).
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract.PreviewPrograms;
import android.media.tv.TvContract.WatchNextPrograms;
import android.net.Uri;

public final class ProgramEntry {
    public static final String[] PROJECTION = {
            PreviewPrograms._ID, PreviewPrograms.COLUMN_CHANNEL_ID, PreviewPrograms.COLUMN_CONTENT_ID};

    private final ContentValues values;

    private ProgramEntry(ContentValues values) {
        this.values = values;
    }

    public static ProgramEntry fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new ProgramEntry(values);
    }

    public long getId() {
        Long id = values.getAsLong(PreviewPrograms._ID);
        return id == null ? -1 : id;
    }

    public long getChannelId() {
        Long id = values.getAsLong(PreviewPrograms.COLUMN_CHANNEL_ID);
        return id == null ? -1 : id;
    }

    public String getContentId() {
        return values.getAsString(PreviewPrograms.COLUMN_CONTENT_ID);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder(ProgramEntry program) {
            values = new ContentValues(program.values);
        }

        /**
         * Every value is stored as its string form here, or as null. androidx.tvprovider's
         * builders instead put ints and longs as numbers. getAsLong still parses the strings back,
         * and the provider's INTEGER columns convert numeric text on insert.
         */
        private Builder put(String column, Object value) {
            values.put(column, value == null ? null : value.toString());
            return this;
        }

        public Builder setChannelId(long channelId) {
            return put(PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
        }

        public Builder setType(int type) {
            return put(PreviewPrograms.COLUMN_TYPE, type);
        }

        public Builder setWatchNextType(int type) {
            return put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, type);
        }

        public Builder setLastEngagement(long timeMillis) {
            return put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, timeMillis);
        }

        public Builder setPosition(int positionMillis) {
            return put(PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, positionMillis);
        }

        public Builder setContentId(String contentId) {
            return put(PreviewPrograms.COLUMN_CONTENT_ID, contentId);
        }

        public Builder setInternalProviderId(String id) {
            return put(PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id);
        }

        public Builder setTitle(String title) {
            return put(PreviewPrograms.COLUMN_TITLE, title);
        }

        public Builder setGenres(String genres) {
            return put(PreviewPrograms.COLUMN_CANONICAL_GENRE, genres);
        }

        public Builder setDescription(String description) {
            return put(PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
        }

        public Builder setPosterArtUri(Uri uri) {
            return put(PreviewPrograms.COLUMN_POSTER_ART_URI, uri);
        }

        public Builder setIntentUri(Uri uri) {
            return put(PreviewPrograms.COLUMN_INTENT_URI, uri);
        }

        public Builder setAspectRatio(int ratio) {
            return put(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio);
        }

        public ProgramEntry build() {
            return new ProgramEntry(new ContentValues(values));
        }
    }
}
