/*
 * Stand-in for androidx.tvprovider's TvContractCompat (not served here): the channel and preview
 * program URIs this app calls, over the framework's TvContract.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

public final class ChannelsContract {
    private ChannelsContract() {
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
    }

    public static final class Programs {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
    }

    public static Uri uriFor(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    public static Uri programUriFor(long programId) {
        return TvContract.buildPreviewProgramUri(programId);
    }

    /** Shows the channel on the home screen (the browsable flag of the TV provider). */
    public static void markVisible(Context context, long channelId) {
        ContentValues values = new ContentValues();
        // On a device only the system may set the browsable column; here the app sets it directly.
        values.put(TvContract.Channels.COLUMN_BROWSABLE, 1);
        context.getContentResolver().update(uriFor(channelId), values, null, null);
    }
}
