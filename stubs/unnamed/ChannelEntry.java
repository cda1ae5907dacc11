/*
 * Stand-in for androidx.tvprovider's Channel, which is not served here: only the members that this
 * app calls, over the framework's TvContract.Channels columns.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;

public final class ChannelEntry {
    public static final String[] PROJECTION = {
            TvContract.Channels._ID, TvContract.Channels.COLUMN_TYPE, TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DISPLAY_NUMBER, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.Channels.COLUMN_BROWSABLE};

    private final ContentValues values;

    private ChannelEntry(ContentValues values) {
        this.values = values;
    }

    public static ChannelEntry fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new ChannelEntry(values);
    }

    public long getId() {
        Long id = values.getAsLong(TvContract.Channels._ID);
        return id == null ? -1 : id;
    }

    public String getInternalProviderId() {
        return values.getAsString(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID);
    }

    /** A channel is hidden from the home screen until the system makes it browsable. */
    public boolean isHidden() {
        Integer browsable = values.getAsInteger(TvContract.Channels.COLUMN_BROWSABLE);
        return browsable == null || browsable == 0;
    }

    /** The values an app may write; browsable belongs to the system. */
    public ContentValues toValues() {
        ContentValues copy = new ContentValues(values);
        copy.remove(TvContract.Channels.COLUMN_BROWSABLE);
        return copy;
    }

    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder(ChannelEntry channel) {
            values = new ContentValues(channel.values);
        }

        public Builder setId(int id) {
            values.put(TvContract.Channels._ID, id);
            return this;
        }

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setName(String name) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
            return this;
        }

        public Builder setDisplayNumber(String number) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number);
            return this;
        }

        public Builder setInternalProviderId(String id) {
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, id);
            return this;
        }

        public ChannelEntry build() {
            return new ChannelEntry(new ContentValues(values));
        }
    }
}
