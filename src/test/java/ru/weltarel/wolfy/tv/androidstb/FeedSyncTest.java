/*
 * Drives the feed sync against a local MiddlewareServer that serves a temporary copy of the stub
 * feeds, and reads the outcome back from SystemTvProvider through TvContract URIs. Channels are
 * compared as one string built from a sorted map. Because the sync runs in the background, each
 * check polls until that string matches. Extra-feed events are caught by subscribing the test
 * itself to the default EventBus.
 */
package ru.weltarel.wolfy.tv.androidstb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Process;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import ru.weltarel.wolfy.tv.androidstb.feeds.FeedsUpdateWorker;
import ru.weltarel.wolfy.tv.androidstb.util.events.ExtraChannelCreatedEvent;
import unnamed.FeedApiClientKt;
import unnamed.MiddlewareServer;
import unnamed.PreferencesManager;
import unnamed.SystemTvProvider;

@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {
    private Application context;
    private MiddlewareServer middleware;
    private File data;
    /**
     * Filled by onEvent with each ExtraChannelCreatedEvent posted while this test is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ExtraChannelCreatedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // Registers the provider under TvContract.AUTHORITY, so resolver calls on TvContract URIs
        // reach it.
        Robolectric.setupContentProvider(SystemTvProvider.class, TvContract.AUTHORITY);
        data = File.createTempFile("feeds", ".json");
        // A copy, so a test that rewrites the feeds leaves the stub file untouched;
        // REPLACE_EXISTING is needed because createTempFile already made the file.
        Files.copy(Paths.get("stubs/data/middleware-feeds.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        middleware = new MiddlewareServer(data);
        // commit writes synchronously, so the URL is stored before any sync reads it.
        PreferencesManager.getDefaultSharedPreferences(context).edit().putString(FeedApiClientKt.MIDDLEWARE_URL, middleware.url()).commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test instance, so without unregistering an old
        // instance would keep collecting events.
        EventBus.getDefault().unregister(this);
        middleware.stop();
        data.delete();
    }

    private void setAuthKey(String key) {
        PreferencesManager.getPreferences(context).edit().putString(context.getString(R.string.saved_auth_key), key).commit();
    }

    /** Channel id to name and the titles of its programs. */
    private TreeMap<Long, String> channels() {
        // TreeMap orders by channel id, giving a stable string such as "{101=New releases[Northern
        // Lights, River Town]}": the display name followed by the list of program titles.
        TreeMap<Long, String> channels = new TreeMap<>();
        try (Cursor c = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                channels.put(id, c.getString(c.getColumnIndexOrThrow("display_name")) + titles(TvContract.PreviewPrograms.CONTENT_URI, "channel_id = " + id));
            }
        }
        return channels;
    }

    private List<String> titles(Uri uri, String selection) {
        List<String> titles = new ArrayList<>();
        // Sorted by _id, so titles come in insertion order; a null selection returns every row.
        try (Cursor c = context.getContentResolver().query(uri, null, selection, null, "_id")) {
            while (c.moveToNext()) {
                titles.add(c.getString(c.getColumnIndexOrThrow("title")));
            }
        }
        return titles;
    }

    /** Waits for the background sync to leave the channels as expected. */
    private void awaitChannels(String expected) throws InterruptedException {
        // Up to 200 checks 50 ms apart, about ten seconds; the final assertEquals then reports
        // expected against actual.
        for (int i = 0; i < 200 && !expected.equals(channels().toString()); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, channels().toString());
    }

    private static final String ALL_FEEDS = "{101=New releases[Northern Lights, River Town], 102=Movies[The Long Road], 103=Series[Harbour]}";

    @Test
    public void bootOnTvEnqueuesFeedsUpdateWork() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(context.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("FeedsUpdateWork").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void workerRunFillsChannelsProgramsAndWatchNext() throws Exception {
        setAuthKey("demo-auth-key");
        // TestWorkerBuilder builds the worker so doWork can be called directly on this thread.
        FeedsUpdateWorker worker = TestWorkerBuilder.from(context, FeedsUpdateWorker.class, Executors.newSingleThreadExecutor()).build();
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        awaitChannels(ALL_FEEDS);
        // Watch Next is expected to hold only The Long Road and Harbour, the programs of channels
        // 102 and 103, in insertion order.
        assertEquals(List.of("The Long Road", "Harbour"), titles(TvContract.WatchNextPrograms.CONTENT_URI, null));
    }

    @Test
    public void laterSyncRemovesDisappearedFeedAndStalePrograms() throws Exception {
        setAuthKey("demo-auth-key");
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        awaitChannels(ALL_FEEDS);
        // The first pattern drops the object with id 103 up to its first closing brace, plus the
        // trailing comma. The second drops River Town's feed 101 entry with the comma before it.
        // Both rely on those objects holding no nested braces.
        String feeds = new String(Files.readAllBytes(data.toPath()))
                .replaceAll("\\{\"id\": 103[^}]*},", "")
                .replaceAll(",\\s*\\{\"feed_id\": 101, \"type\": \"movie\", \"content_name\": \"River Town\"[^}]*}", "");
        Files.write(data.toPath(), feeds.getBytes());
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        awaitChannels("{101=New releases[Northern Lights], 102=Movies[The Long Road]}");
    }

    @Test
    public void withoutAuthKeyOnlyTheFirstFeedBecomesAChannel() throws Exception {
        // No auth key is set, so only feed 101 turns into a channel and Watch Next stays empty.
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        awaitChannels("{101=New releases[Northern Lights, River Town]}");
        assertTrue(titles(TvContract.WatchNextPrograms.CONTENT_URI, null).isEmpty());
    }

    @Test
    public void refusedKeyLeavesTheProviderAndTheProcessAlone() throws Exception {
        setAuthKey("demo-auth-key");
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        awaitChannels(ALL_FEEDS);
        setAuthKey("refused-key");
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        // Waits up to about ten seconds for the refusal to be logged.
        for (int i = 0; i < 200 && ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Invalid auth key")); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Feed sync failed") && log.msg.contains("Invalid auth key")));
        // The refusal must be logged as a failed sync without killing the process, writing a crash
        // log or changing what the first sync stored.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(new File(context.getFilesDir(), context.getString(R.string.crashLogName)).exists());
        assertEquals(ALL_FEEDS, channels().toString());
        assertEquals(List.of("The Long Road", "Harbour"), titles(TvContract.WatchNextPrograms.CONTENT_URI, null));
    }

    @Test
    public void extraFeedBroadcastPostsEventForVisibleChannelOnly() throws Exception {
        setAuthKey("demo-auth-key");
        FeedsUpdateWorker.companion.updateFeedsNow(context);
        awaitChannels(ALL_FEEDS);
        for (int feedId : new int[]{101, 102, 999}) {
            // Feed 999 has no channel and feed 102 has one, yet only the broadcast for 101 is
            // expected to post an event.
            context.sendBroadcast(new Intent("android.intent.action.ADD_EXTRA_FEED").putExtra("feedId", feedId));
        }
        shadowOf(context.getMainLooper()).idle();
        // Comparing against a new event relies on ExtraChannelCreatedEvent comparing equal by
        // value.
        assertEquals(List.of(new ExtraChannelCreatedEvent(101)), events);
    }
}
