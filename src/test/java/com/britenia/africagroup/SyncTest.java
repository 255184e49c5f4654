/*
 * Drives the sync service against ChannelApiStub, which serves tables from a JSON file that a test
 * can edit. startApp resets the two static flags that survive between runs, builds MainActivity
 * and runs the service it started, as a new process would. The first test checks that a first run
 * fills every table, applies the server's sync actions and records them in the sync table, then
 * hides the progress panel. After the server's rows and sync list change, a second run fetches the
 * changed rows and applies only the new actions. The second test checks that with no active
 * network nothing is requested or stored. waitUntil and waitForLastRequest are shared with other
 * tests, which wait for background work in the same way.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import channelapi.ChannelApiStub;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * A new stub is started before each test and stopped after it, so one test's edits never reach
     * the next.
     */
    private ChannelApiStub api;

    @Before
    public void startApi() throws Exception {
        api = new ChannelApiStub("stubs/api-data.json");
    }

    @After
    public void stopApi() throws InterruptedException {
        // Waiting for the requests to stop lets any still in flight finish before the stub stops.
        waitForLastRequest(api);
        api.stop();
    }

    /** Lets the main thread run until the app has made no request of the API for a second. */
    static void waitForLastRequest(ChannelApiStub api) throws InterruptedException {
        // last[0] is the request count last seen and last[1] the time it last changed; an array is
        // used because the lambda can only capture effectively final locals. The clock starts now,
        // so even with no requests the wait lasts at least one second.
        long[] last = {0, System.currentTimeMillis()};
        waitUntil(30_000, () -> {
            if (api.requests.get() != last[0]) {
                last[0] = api.requests.get();
                last[1] = System.currentTimeMillis();
            }
            // For example, if the count stays at 40 for more than 1000 ms, the wait ends; it gives
            // up after thirty seconds.
            return System.currentTimeMillis() - last[1] > 1000;
        });
    }

    /** Starts the app as a new process would, and runs the service it started as the host would. */
    private static MainActivity startApp() {
        // Both flags are static, so they still hold the first run's values; without the reset a
        // second run would not behave as a fresh start.
        MainActivity.is_update = false;
        Update_data.is_finish_update = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(service_update_data.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);
        return activity;
    }

    /** Lets the main thread run until done holds, for the given time at most. */
    static boolean waitUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // When the time runs out, the loop stops and the final check returns false rather than
        // throwing, so callers choose whether to assert it.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the tasks that background threads posted to the main thread; the 20 ms
            // sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void fillsTheTablesAppliesSyncActionsAndLaterTakesChangedRows() throws Exception {
        // Adds 150 episodes, ids 100 to 249, with cat 2 to the server's table. The expected 153 is
        // these 150 plus episodes 1, 2 and 4, since the sync row programs_episodes:0:3 deletes
        // episode 3.
        for (int id = 100; id < 250; id++) {
            api.tables.getJSONArray("programs_episodes").put(new JSONObject()
                    .put("id", id).put("title", "Episode " + id).put("cat", 2).put("img", ""));
        }
        startApp();
        // All three conditions are waited for together, so the check does not pass on the finish
        // flag alone while rows are still being written.
        assertTrue(waitUntil(60_000, () -> Update_data.is_finish_update
                && Rows.column("select count(*) from programs_episodes").equals("153")
                && Rows.column("select status from programs where id = 4").equals("0")));
        assertEquals("1,2,3,4", Rows.column("select id from programs order by id"));
        assertEquals("1,2,4,100", Rows.column("select id from programs_episodes order by id limit 4"));
        assertEquals("Watch us live,New season", Rows.column("select title from slider order by id"));
        assertEquals("1,2,3", Rows.column("select id from contents order by id"));
        // The local sync table keeps each applied action as table, action code and row id, in id
        // order.
        assertEquals("programs:3:4,programs_episodes:0:3", Rows.column("select tablename || ':' || action || ':' || row_id from sync order by id"));
        // At the end of the sync the panel is hidden and the first bar stands at 100.
        assertEquals(View.GONE, MainActivity.layout_update.getVisibility());
        assertEquals(View.GONE, MainActivity.show_hide_update.getVisibility());
        assertEquals(100, MainActivity.update_pro1.getProgress());

        // The edits are made while holding the lock on api.tables, the object the stub serves
        // from.
        synchronized (api.tables) {
            // Index 1 of the programs array is program 2, as the later read of id 2 shows; sync
            // row 3, action 1 on row 2, asks for that changed row.
            api.tables.getJSONArray("programs").getJSONObject(1).put("name", "Africa Tonight");
            api.tables.getJSONArray("sync").put(new JSONObject()
                    .put("id", 3).put("table", "programs").put("action", "1").put("row_id", "2"));
            // Action 2 on program 4 sets its status to 1, which the last assertion reads.
            api.tables.getJSONArray("sync").put(new JSONObject()
                    .put("id", 4).put("table", "programs").put("action", "2").put("row_id", "4"));
            // a later table's change, past programs_episodes, which has none
            api.tables.getJSONArray("contents").getJSONObject(0).put("title", "Festival closes");
            // Sync ids 3 to 5 follow the first run's two rows, and this one is for contents, a
            // table after programs_episodes.
            api.tables.getJSONArray("sync").put(new JSONObject()
                    .put("id", 5).put("table", "contents").put("action", "1").put("row_id", "1"));
        }
        startApp();
        assertTrue(waitUntil(60_000, () -> Rows.column("select name from programs where id = 2").equals("Africa Tonight")
                && Rows.column("select title from contents where id = 1").equals("Festival closes")));
        // Five rows: the first run's two plus the three new ones.
        assertEquals("5", Rows.column("select count(*) from sync"));
        // only the new actions apply: the first run's hiding of program 4 is not replayed
        assertEquals("1", Rows.column("select status from programs where id = 4"));
    }

    @Test
    public void withNoNetworkNothingIsFetched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network means no connection, which should stop the service before any
        // request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startApp();
        // The result is ignored: the three seconds only give a wrongly started sync time to make a
        // request.
        waitUntil(3_000, () -> api.requests.get() > 0);
        assertEquals(0, api.requests.get());
        assertEquals("0", Rows.column("select count(*) from programs"));
    }
}
