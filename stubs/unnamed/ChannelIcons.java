/*
 * Stand-in for androidx.tvprovider's ChannelLogoUtils (not served here): stores a channel's logo
 * through the TV provider's logo URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ChannelIcons {
    private ChannelIcons() {
    }

    /** Copies the image at logoUri into the channel's logo; false when either side fails. */
    public static boolean set(Context context, long channelId, Uri logoUri) {
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(logoUri);
             OutputStream out = resolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            byte[] buffer = new byte[8192];
            // The bytes are copied as they are; the library decodes the image and stores it as
            // PNG.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.logException(e, Logger.Level.WARNING, "Channel logo not stored");
            return false;
        }
    }
}
