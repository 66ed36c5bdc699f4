/*
 * Drives AdEventTracker with hand-built ad JSON and checks both the listener calls and the events
 * that reach a StandInServer. start() launches an agent, waits until its config is ready and
 * returns its ad event sender. Every agent it starts is kept in agents so that stop() can stop
 * each reporter. received() waits until an event name has arrived and then digs that event out of
 * the server's batches. The install test stops its first agent and starts a second one, as an app
 * would on its next launch.
 */
package com.dralatec.traceback.attribution;

import static com.dralatec.traceback.example.ExampleApp.eventNames;
import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.Agent;
import com.dralatec.traceback.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Agent> agents = new ArrayList<>();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // A sticky broadcast is still delivered to receivers registered later, so anything the
        // agents register when they start also gets it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() {
        for (Agent agent : agents) {
            agent.getEventReporter().stop();
        }
        server.stop();
    }

    /**
     * Returns only once the config is ready, so the tests send ad calls only after that point.
     */
    private AdEventTracker start() throws Exception {
        Agent agent = Agent.start(app, "test-app-key", server.getUrl());
        agents.add(agent);
        waitFor(() -> agent.getConfigManager().isReady());
        return agent.getAdEventSender();
    }

    private static JSONObject ad(String key, long time) throws Exception {
        // adtype 1 reaches the listener as INTERSTITIAL, and ad_key ties calls about the same ad
        // together.
        return new JSONObject().put("integration", "example_sdk").put("adtype", 1).put("ad_key", key).put("ts", time);
    }

    /**
     * Waits for the name, then returns the first event with that name across all batches in
     * arrival order. It throws AssertionError naming the event if no batch holds it.
     */
    private JSONObject received(String name) throws Exception {
        waitFor(() -> eventNames(server).contains(name));
        for (String batch : server.getBatches()) {
            JSONArray events = new JSONObject(batch).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString("name").equals(name)) {
                    return events.getJSONObject(i);
                }
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aFullScreenAdDisplayedThenClosedCarriesItsDisplayTimeAndTellsTheListener() throws Exception {
        AdEventTracker tracker = start();
        List<String> heard = new ArrayList<>();
        tracker.setAdListener(new AdListener() {
            public void adDisplayed(String sdk, Advertising.AdType type) {
                heard.add("displayed " + sdk + " " + type);
            }

            public void adClosed(String sdk, Advertising.AdType type) {
                heard.add("closed " + sdk + " " + type);
            }
        });
        long shown = System.currentTimeMillis();
        // k1 is shown twice and closed 1500 ms after the first showing. time_shown_ms is 1500 and
        // not 1400, so time is measured from the first display, and the repeat yields no second
        // ad_displayed.
        tracker.onAdDisplayed(ad("k1", shown));
        tracker.onAdDisplayed(ad("k1", shown + 100));
        tracker.onAdClosed(ad("k1", shown + 1500));

        assertEquals(1500, received("ad_closed").getLong("time_shown_ms"));
        assertEquals(List.of("ad_displayed", "ad_closed"), eventNames(server));
        assertEquals(List.of("displayed example_sdk INTERSTITIAL", "closed example_sdk INTERSTITIAL"), heard);
    }

    @Test
    public void aStoreLinkOfAnAppNotInstalledIsRememberedAndItsInstallReported() throws Exception {
        AdEventTracker tracker = start();
        // A click on a store link for a package that is not installed. ad_obscured then names the
        // package from the link's id parameter, carries no installed field, and ad_tapped carries
        // it as advtr.
        tracker.onAdClicked(ad("k2", System.currentTimeMillis()).put("link_url", STORE_LINK));
        // Lets 5 ms of main-looper time pass between the click and the hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        tracker.onAdHidden(ad("k2", System.currentTimeMillis()).put("dest_url", STORE_LINK));
        JSONObject hidden = received("ad_obscured");
        assertEquals("com.example.game", hidden.getString("store_pkg"));
        assertFalse(hidden.has("installed"));
        assertEquals("com.example.game", received("ad_tapped").getString("advtr"));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The game is now installed in the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The first agent is stopped and dropped, so only the restarted one below sends events.
        agents.remove(0).getEventReporter().stop();
        tracker = start(); // the app's next launch: the user comes back from the store
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The same store link after the install yields app_installed, and ad_is_shown carries
        // installed true.
        tracker.onAdShown(ad("k3", System.currentTimeMillis()).put("dest_url", STORE_LINK));
        activity.pause().stop(); // sends what is queued at once

        assertEquals("com.example.game", received("app_installed").getString("store_pkg"));
        assertTrue(received("ad_is_shown").getBoolean("installed"));
    }

    @Test
    public void errorsGivenToErrorReporterArriveAtTheServer() throws Exception {
        start();
        // The error is sent as sdk_error, with the text as msg and a stack that holds the
        // exception's message. The message call below is sent as sdk_message, with its last
        // argument as detail.
        ErrorReporter.logThrowable("Example", "could not read the ad", new IllegalStateException("boom"), false);
        ErrorReporter.logMessageString("Example", "page error", "AdPage", "line 3");

        JSONObject error = received("sdk_error");
        assertEquals("could not read the ad", error.getString("msg"));
        assertTrue(error.getString("stack").contains("boom"));
        assertEquals("line 3", received("sdk_message").getString("detail"));
    }
}
