/*
 * Accepts an output and a format and does nothing with either.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public abstract class FormatHelper {
    public static void handleFormat(TrackOutput output, Format format) {}
}
