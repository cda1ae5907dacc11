/*
 * Mirrors a remote feed list into the TV provider's channel and program tables, using the provider
 * itself as the only shared state: every lookup re-queries it rather than caching rows. syncFeeds
 * reads an auth token and fetches the list on an IO coroutine. It splits off continue-watching
 * feeds, deletes stale channels, and syncs the first feed into the channel with the lowest row id.
 * With a token, it also syncs the remaining feeds and the first continue-watching feed, then
 * renumbers all channels. Each feed sync fetches the detail, upserts the channel keyed by its
 * internal id string, drops programs missing from the detail, then upserts the rest.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.media.tv.TvContract
import android.net.Uri
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.weltarel.wolfy.tv.androidstb.R
import ru.weltarel.wolfy.tv.androidstb.feeds.model.Feed
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetail
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetailRequestParams
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedListRequestParams
import ru.weltarel.wolfy.tv.androidstb.util.events.ExtraChannelCreatedEvent

class ChannelFeedSync(context: Context) {

    private val appContext: Context = context
    /**
     * Holds the auth token read at the start of syncFeeds.
     */
    private val preferences: SharedPreferences = PreferencesManager.getDefaultSharedPreferences(context)
    private val apiKey: String = context.getString(R.string.apiKey)
    private val deviceTypeId: Int = context.resources.getInteger(R.integer.tv_device_type_id)
    private val deviceName: String = context.getString(R.string.device)
    private val feedApi: FeedApi = FeedApi(context)
    private val continueWatchingStore: ContinueWatchingSync = ContinueWatchingSync(context)

    /**
     * A null cursor from the provider counts the same as no rows.
     */
    fun hasChannels(): Boolean = queryChannels().isNotEmpty()

    /**
     * Reads every channel row with no selection; a null cursor yields an empty list, and use
     * closes the cursor.
     */
    private fun queryChannels(): List<ChannelEntry> {
        val entries = mutableListOf<ChannelEntry>()
        appContext.contentResolver.query(
            ChannelsContract.Channels.CONTENT_URI,
            ChannelEntry.PROJECTION, null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                entries.add(ChannelEntry.fromCursor(cursor))
            }
        }
        return entries
    }

    // Internal id of the channel with the lowest row id, or -1 if there is none.
    private fun findLowestInternalId(): Int {
        // For example, rows with id 5 (internal "12") and id 9 (internal "3") give 12. A
        // non-numeric internal id makes parseInt throw.
        val channels = queryChannels()
        return channels.minByOrNull { it.id }?.internalProviderId
            ?.let { Integer.parseInt(it) } ?: -1
    }

    /**
     * Unknown ratio strings give -1, which is still passed to setAspectRatio.
     */
    private fun mapAspectRatio(ratio: String): Int = when (ratio) {
        "16_9" -> TvContract.PreviewPrograms.ASPECT_RATIO_16_9
        "4_3" -> TvContract.PreviewPrograms.ASPECT_RATIO_4_3
        "2_3" -> TvContract.PreviewPrograms.ASPECT_RATIO_2_3
        else -> -1
    }

    /**
     * Sorts channels by internal id string and writes that id into each row's id and display
     * number, updating each row by its current row id. A channel with no internal id throws at the
     * !! below.
     */
    private fun reassignChannelIds() {
        queryChannels().sortedWith(ChannelIdComparator()).forEach { channel ->
            val updated = ChannelEntry.Builder(channel)
                .setId(channel.internalProviderId!!.toInt())
                .setDisplayNumber(channel.internalProviderId)
                .build()
            appContext.contentResolver.update(
                ChannelsContract.uriFor(channel.id),
                updated.toValues(), null, null
            )
        }
    }

    /**
     * Any id below zero, such as -1, is treated as missing.
     */
    private fun isValidId(id: Long): Boolean = id > -1

    /**
     * Deletes the channel's programs one row at a time by program row id.
     */
    private fun deleteChannelPrograms(channelId: Long) {
        val programs = queryProgramsForChannel(channelId)
        for (program in programs) {
            appContext.contentResolver.delete(
                ChannelsContract.programUriFor(program.id), null, null
            )
        }
    }

    /**
     * Updates the channel whose internal id matches feed.id in place, or inserts a new preview
     * channel, and returns its row id. Fields the feed leaves unset keep the existing row's
     * values. The insert branch throws if the provider returns no URI.
     */
    private fun saveFeedAsChannel(feed: Feed): Long {
        val existingChannel = feed.id?.let { internalId ->
            findChannelByInternalId(internalId, queryChannels())
        }

        val channelBuilder = if (existingChannel != null) {
            ChannelEntry.Builder(existingChannel)
        } else {
            ChannelEntry.Builder()
        }
        channelBuilder.setType("TYPE_PREVIEW")
            .setInternalProviderId(feed.id.toString())

        feed.name.let { channelBuilder.setName(it) }

        val channelId: Long
        if (existingChannel != null) {
            appContext.contentResolver.update(
                ChannelsContract.uriFor(existingChannel.id),
                channelBuilder.build().toValues(), null, null
            )
            channelId = existingChannel.id
        } else {
            val insertedUri = appContext.contentResolver.insert(
                ChannelsContract.Channels.CONTENT_URI,
                channelBuilder.build().toValues()
            )!!
            channelId = ContentUris.parseId(insertedUri)

            // The app icon is set only on insert, so existing channels keep their icons.
            TvUtils.getAppIconResId(appContext)?.let { resId ->
                val iconUri = Uri.parse("android.resource://${appContext.packageName}/$resId")
                ChannelIcons.set(appContext, channelId, iconUri)
            }
        }

        // Only authRequired == 0 calls markVisible; other values or null leave visibility
        // unchanged.
        feed.authRequired?.let { authRequired ->
            if (authRequired == 0) ChannelsContract.markVisible(appContext, channelId)
        }

        return channelId
    }

    /**
     * Matches each detail to an existing program on the channel by its unique content id, updating
     * that row or inserting a new one. Every program gets position 0. A null detail field keeps
     * the existing program's value.
     */
    private fun upsertPrograms(channelId: Long, feeds: List<FeedDetail>) {
        val existingPrograms = queryProgramsForChannel(channelId)
        for (detail in feeds) {
            val contentId = detail.formatUniqueContentId()
            val existing = existingPrograms.find { it.contentId == contentId }
            val builder = (if (existing != null) ProgramEntry.Builder(existing) else ProgramEntry.Builder())
                .setChannelId(channelId)
                .setPosition(0)
                .setContentId(contentId)

            detail.contentName?.let { builder.setTitle(it) }
            detail.genres?.let { builder.setGenres(it) }
            detail.description?.let { builder.setDescription(it) }
            detail.posterUrl?.let { builder.setPosterArtUri(Uri.parse(it)) }

            // An empty deeplink falls back to a fixed scheme URI; a null deeplink leaves the
            // intent URI as it was.
            detail.deeplink?.let { deeplink ->
                if (deeplink.isNotEmpty()) {
                    builder.setIntentUri(Uri.parse(deeplink))
                } else {
                    builder.setIntentUri(Uri.parse("microimpuls://"))
                }
            }

            detail.posterAspectRatio?.let { builder.setAspectRatio(mapAspectRatio(it)) }

            if (existing != null) {
                appContext.contentResolver.update(
                    ChannelsContract.programUriFor(existing.id),
                    builder.build().toContentValues(), null, null
                )
            } else {
                appContext.contentResolver.insert(
                    ChannelsContract.Programs.CONTENT_URI,
                    builder.build().toContentValues()
                )
            }
        }
    }

    // The channel with the lowest row id is never deleted here.
    private fun removeStaleChannels(feeds: List<Feed>, keepExisting: Boolean) {
        // Internal ids must be numeric, or toInt throws.
        val channels = queryChannels()
        val existingIds = channels.mapNotNull { it.internalProviderId?.toInt() }.toSet()
        val feedIds = feeds.map { it.id }.toSet()

        // Authorized: existing {3,7,12}, feeds {3,12}, lowest-row internal id 3 gives {7}.
        // Unauthorized, the same input gives {7,12}, so only the kept channel survives.
        val idsToDelete = (if (keepExisting) existingIds - feedIds else existingIds) - findLowestInternalId()
        // feedIds can hold null, so the difference is typed nullable and nulls are dropped here.
        for (id in idsToDelete.filterNotNull()) {
            val channel = findChannelByInternalId(id, channels)
            if (channel != null) {
                appContext.contentResolver.delete(
                    ChannelsContract.uriFor(channel.id), null, null
                )
            }
        }
    }

    /**
     * Deletes programs whose content id is absent from the detail list; programs with no content
     * id are kept.
     */
    private fun removeStalePrograms(channelId: Long, feeds: List<FeedDetail>) {
        val programs = queryProgramsForChannel(channelId)
        val existingContentIds = programs.mapNotNull { it.contentId }.toSet()
        val feedContentIds = feeds.map { it.formatUniqueContentId() }.toSet()
        for (contentId in existingContentIds - feedContentIds) {
            val program = programs.find { it.contentId == contentId }
            if (program != null) {
                appContext.contentResolver.delete(
                    ChannelsContract.programUriFor(program.id), null, null
                )
            }
        }
    }

    /**
     * The detail is fetched with the feed's own id before feed.id is overwritten. So with feed 40
     * and channelInternalId 12, feed 40's programs land in channel "12". The passed feed is
     * mutated.
     */
    private suspend fun syncFeed(feed: Feed, authToken: String?, channelInternalId: Int?) {
        val feedDetail = fetchFeedDetail(feed, authToken)

        if (channelInternalId != null) {
            feed.id = channelInternalId
        }

        val channelId = saveFeedAsChannel(feed)
        // Stale programs are removed even when the id check below fails.
        removeStalePrograms(channelId, feedDetail)

        if (isValidId(channelId)) {
            upsertPrograms(channelId, feedDetail)
        }
    }

    private suspend fun fetchFeedDetail(feed: Feed, authToken: String?): List<FeedDetail> {
        val params = FeedDetailRequestParams(
            feed.id,
            deviceTypeId,
            apiKey,
            deviceName,
            authToken
        )
        return feedApi.fetchDetail(params)
    }

    /**
     * Compares string forms, so an internal id of "007" does not match 7.
     */
    private fun findChannelByInternalId(id: Int, channels: List<ChannelEntry>): ChannelEntry? {
        return channels.find { it.internalProviderId == id.toString() }
    }

    /**
     * Loads every program in the provider and filters by channel in memory.
     */
    private fun queryProgramsForChannel(channelId: Long): List<ProgramEntry> {
        val programs = mutableListOf<ProgramEntry>()
        appContext.contentResolver.query(
            ChannelsContract.Programs.CONTENT_URI,
            ProgramEntry.PROJECTION, null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val program = ProgramEntry.fromCursor(cursor)
                if (program.channelId == channelId) {
                    programs.add(program)
                }
            }
        }
        return programs
    }

    fun notifyChannelCreated(id: Int) {
        val channel = findChannelByInternalId(id, queryChannels())
        // The event carries the provider row id, not the internal id, and is skipped for hidden
        // channels.
        if (channel != null && !channel.isHidden) {
            EventDispatcher.post(ExtraChannelCreatedEvent(channel.id))
        }
    }

    fun syncFeeds() {
        val authToken = preferences.getString(appContext.getString(R.string.pref_auth_token_key), null)
        // A missing or empty token means unauthorized, which limits the sync to the first channel.
        val useAuthorization = !authToken.isNullOrEmpty()

        // A new scope is made on each call with no handle kept, so overlapping calls can run at
        // the same time and cannot be cancelled here. A failed sync is logged and leaves the
        // provider to the next one.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> Logger.logError(e, "Feed sync failed") }) {
            val allFeeds = feedApi.fetchList(
                FeedListRequestParams(
                    deviceTypeId,
                    apiKey,
                    deviceName,
                    authToken
                )
            )

            val continueWatchingFeeds = mutableListOf<Feed>()
            for (feed in allFeeds) {
                if (feed.isContinueWatching == 1) {
                    continueWatchingFeeds.add(feed)
                }
            }
            // Removes every element equal to a continue-watching feed.
            val channelFeeds = allFeeds - continueWatchingFeeds

            removeStaleChannels(channelFeeds, useAuthorization)

            // If no channel exists yet, the first feed's own id becomes the kept channel's
            // internal id.
            var firstFeedInternalId = findLowestInternalId()
            val firstFeed = channelFeeds.firstOrNull()
            val firstFeedId = firstFeed?.id
            if (firstFeed != null && firstFeedId != null) {
                if (firstFeedInternalId == -1) {
                    firstFeedInternalId = firstFeedId
                }
                syncFeed(firstFeed, authToken, firstFeedInternalId)
            } else {
                // With no usable first feed, the kept channel stays but its programs are cleared;
                // with no channels, a lookup of -1 finds nothing.
                val firstChannel = findChannelByInternalId(firstFeedInternalId, queryChannels())
                firstChannel?.let { deleteChannelPrograms(it.id) }
            }

            // Only the first continue-watching feed is synced, and only with a token.
            if (useAuthorization) {
                for (feed in channelFeeds.drop(1)) {
                    syncFeed(feed, authToken, null)
                }

                continueWatchingFeeds.firstOrNull()?.let { feed ->
                    continueWatchingStore.sync(feed, fetchFeedDetail(feed, authToken))
                }
            }

            // Stored continue-watching data is cleared whenever the list has none, whether or not
            // a token exists.
            if (continueWatchingFeeds.isEmpty()) {
                continueWatchingStore.clearAll()
            }

            // Renumbering runs last, after all inserts, so new channels are included.
            reassignChannelIds()
        }
    }

    companion object
}

/**
 * Compares internal ids as strings, so "10" sorts before "9", and a null id sorts before any
 * string.
 */
class ChannelIdComparator : Comparator<ChannelEntry> {
    override fun compare(o1: ChannelEntry, o2: ChannelEntry): Int {
        return compareValues(o1.internalProviderId, o2.internalProviderId)
    }
}
