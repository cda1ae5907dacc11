/*
 * Stand-in for androidx.tvprovider's TvContractCompat (not served here): the Watch Next program
 * URIs this app calls, over the framework's TvContract.
 */
package unnamed;

import android.media.tv.TvContract;
import android.net.Uri;

public final class ProgramsUri {
    private ProgramsUri() {
    }

    public static final class WatchNextPrograms {
        public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;
    }

    public static Uri withId(long programId) {
        return TvContract.buildWatchNextProgramUri(programId);
    }
}
