/*
 * Copies the first entries of a feed into the TV provider's Watch Next programs as
 * continue-watching movies. sync drives the work at most once per instance. First removeMissing
 * deletes rows whose content id is not among the chosen details. Then upsertDetails updates the
 * matching rows and inserts the rest. Both read the current rows through queryAll, which fetches
 * only each row's id and content id. Before the first sync, a call with no positive count removes
 * every row through clearAll.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract.WatchNextPrograms;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import ru.weltarel.wolfy.tv.androidstb.feeds.model.Feed;
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetail;

public final class ContinueWatchingSync {
    private final Context context;
    /**
     * Set after the first sync that runs and never reset, so later calls skip both syncing and
     * clearing.
     */
    private boolean synced;

    public ContinueWatchingSync(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Takes one snapshot of the provider rows before the loop, so rows inserted in this loop are
     * not matched. Two details with the same formatted content id therefore lead to two inserts.
     */
    private final void upsertDetails(List<FeedDetail> details) {
        ContentResolver resolver = this.context.getContentResolver();
        List<ProgramEntry> existingEntries = queryAll();

        for (FeedDetail detail : details) {
            String contentId = detail.formatUniqueContentId();
            ProgramEntry existing = null;
            for (ProgramEntry entry : existingEntries) {
                if (Intrinsics.areEqual(entry.getContentId(), contentId)) {
                    existing = entry;
                    break;
                }
            }

            // A matching row is rebuilt from its existing entry so it can be updated in place.
            // Type, continue-watching kind and engagement time are set on every pass.
            ProgramEntry.Builder builder = (existing != null
                    ? new ProgramEntry.Builder(existing)
                    : new ProgramEntry.Builder()).setType(WatchNextPrograms.TYPE_MOVIE)
                   .setWatchNextType(WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                   .setLastEngagement(-1 * System.currentTimeMillis());

            String contentName = detail.getContentName();
            if (contentName != null) {
                builder.setTitle(contentName);
            }

            String description = detail.getDescription();
            if (description != null) {
                builder.setDescription(description);
            }

            String posterUrl = detail.getPosterUrl();
            if (posterUrl != null) {
                Uri posterUri = Uri.parse(posterUrl);
                Intrinsics.checkNotNullExpressionValue(posterUri, "parse(this)");
                builder.setPosterArtUri(posterUri);
            }

            // A null deeplink sets no intent URI. An empty one sets a fixed scheme-only URI
            // instead, so only non-empty links are parsed as given.
            String deeplink = detail.getDeeplink();
            if (deeplink != null) {
                if (deeplink.length() > 0) {
                    Uri intentUri = Uri.parse(deeplink);
                    Intrinsics.checkNotNullExpressionValue(intentUri, "parse(this)");
                    builder.setIntentUri(intentUri);
                } else {
                    Uri fallbackUri = Uri.parse("microimpuls://");
                    Intrinsics.checkNotNullExpressionValue(fallbackUri, "parse(this)");
                    builder.setIntentUri(fallbackUri);
                }
            }

            // The feed id is stored as the text of its int value, e.g. 42 becomes "42".
            Number feedId = detail.getFeedId();
            if (feedId != null) {
                builder.setInternalProviderId(String.valueOf(feedId.intValue()));
            }

            builder.setContentId(contentId);

            // An unknown ratio maps to -1, which is passed to the builder unchanged.
            String aspectRatio = detail.getPosterAspectRatio();
            if (aspectRatio != null) {
                builder.setAspectRatio(aspectRatioCode(aspectRatio));
            }

            // Matched rows are updated through their row id; unmatched ones are inserted into the
            // Watch Next table.
            if (existing != null) {
                this.context.getContentResolver().update(
                    ProgramsUri.withId(existing.getId()),
                    builder.build().toContentValues(),
                    null,
                    null
                );
            } else {
                resolver.insert(ProgramsUri.WatchNextPrograms.CONTENT_URI, builder.build().toContentValues());
            }
        }
    }

    /**
     * Deletes rows whose content id comes from none of the given details. Rows without a content
     * id stay out of the set and are never deleted here. Example: rows a, b and one with no id,
     * with details b and c, delete only row a; upsertDetails then inserts c.
     */
    private final void removeMissing(List<FeedDetail> details) {
        List<ProgramEntry> existingEntries = queryAll();

        List<ProgramEntry> entriesWithId = new ArrayList<>();
        for (ProgramEntry entry : existingEntries) {
            if (entry.getContentId() != null) {
                entriesWithId.add(entry);
            }
        }

        List<String> existingContentIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entriesWithId, 10));
        for (ProgramEntry entry : entriesWithId) {
            existingContentIds.add(entry.getContentId());
        }
        Set<String> existingIdSet = CollectionsKt.toSet(existingContentIds);

        List<String> detailContentIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(details, 10));
        for (FeedDetail detail : details) {
            detailContentIds.add(detail.formatUniqueContentId());
        }
        Set<String> detailIdSet = CollectionsKt.toSet(detailContentIds);

        // If several rows share a content id, only the first one found is deleted.
        for (String contentId : SetsKt.minus(existingIdSet, detailIdSet)) {
            ProgramEntry found = null;
            for (ProgramEntry entry : existingEntries) {
                if (Intrinsics.areEqual(entry.getContentId(), contentId)) {
                    found = entry;
                    break;
                }
            }

            if (found != null) {
                Uri deleteUri = ProgramsUri.withId(found.getId());
                this.context.getContentResolver().delete(deleteUri, null, null);
            }
        }
    }

    /**
     * The hash only picks a branch and equals confirms it, because different strings can share a
     * hash. Maps "16_9", "4_3" and "2_3" to their aspect ratio constants and anything else to -1.
     */
    private final int aspectRatioCode(String ratio) {
        switch (ratio.hashCode()) {
            case 1514655:
                if (ratio.equals("16_9")) {
                    return WatchNextPrograms.ASPECT_RATIO_16_9;
                }
                break;
            case 51046:
                if (ratio.equals("2_3")) {
                    return WatchNextPrograms.ASPECT_RATIO_2_3;
                }
                break;
            case 52968:
                if (ratio.equals("4_3")) {
                    return WatchNextPrograms.ASPECT_RATIO_4_3;
                }
                break;
        }
        return -1;
    }

    /**
     * Returns an empty list when the provider gives no cursor. The cursor is closed on both paths,
     * and on failure the error is rethrown after closing.
     */
    private final List<ProgramEntry> queryAll() {
        List<ProgramEntry> results = new ArrayList<>();
        Cursor cursor = this.context.getContentResolver().query(
            ProgramsUri.WatchNextPrograms.CONTENT_URI,
            new String[]{"_id", "content_id"},
            null, null, null
        );
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    results.add(ProgramEntry.fromCursor(cursor));
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
            CloseableKt.closeFinally(cursor, null);
            return results;
        }
        return results;
    }

    /**
     * Deletes every row the query returns, one delete per row id, whether or not it has a content
     * id.
     */
    public final void clearAll() {
        List<ProgramEntry> entries = queryAll();
        for (ProgramEntry entry : entries) {
            Uri deleteUri = ProgramsUri.withId(entry.getId());
            this.context.getContentResolver().delete(deleteUri, null, null);
        }
    }

    /**
     * Syncs only when the feed asks for a positive count and this instance has not synced yet. A
     * null count counts as zero.
     */
    public final void sync(Feed feed, List<FeedDetail> feedDetail) {
        Intrinsics.checkNotNullParameter(feed, "feed");
        Intrinsics.checkNotNullParameter(feedDetail, "feedDetail");

        Integer continueWatchingCount = feed.getContinueWatchingCount();
        int feedCount = continueWatchingCount != null ? continueWatchingCount.intValue() : 0;
        boolean shouldSync = feedCount > 0 && !this.synced;

        if (shouldSync) {
            // Keeps only the first feedCount details, e.g. a count of 3 on 5 details keeps the
            // first 3.
            List<FeedDetail> taken = CollectionsKt.take(feedDetail, feedCount);
            // Deletion runs first, so the snapshot taken by upsertDetails no longer holds the
            // removed rows.
            removeMissing(taken);
            upsertDetails(taken);
            this.synced = true;
        }

        // Synced is still false here only when the count was zero or less and this instance never
        // synced. In that case every row is cleared.
        if (!this.synced) {
            clearAll();
        }
    }
}
