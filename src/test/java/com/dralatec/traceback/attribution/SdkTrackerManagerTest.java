/*
 * Drives the agent's attribution tracking end to end against a StandInServer. Attribution is
 * loaded into the Adjust, Singular, AppsFlyer and Tenjin SDK classes before or after the agent
 * starts, and the attr_data events the server receives are checked for their source code,
 * attribution map and SDK id. Each test pumps the main looper until an exact number of such events
 * has arrived. Teardown clears every SDK's attribution so one test's values don't leak into the
 * next.
 */
package com.dralatec.traceback.attribution;

import static com.dralatec.traceback.example.ExampleApp.events;
import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.appsflyer.AppsFlyerLib;
import com.dralatec.traceback.Agent;
import com.dralatec.traceback.server.StandInServer;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.singular.sdk.Singular;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkTrackerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Agent agent;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // The broadcast is sticky, so it still reaches receivers the agent registers later and the
        // device reads as online.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() {
        // agent is set by start(), which every test calls. The reporter is stopped before the
        // server it posts to.
        agent.getEventReporter().stop();
        server.stop();
        // Each SDK's attribution goes back to null so a later test does not pick up these values.
        Adjust.getDefaultInstance().setAttribution(null);
        Singular.setAttributionData(null);
        AppsFlyerTracker.handleAttribution(app, null);
        TenjinSDK.getInstance(app, "not-connected"); // later tests find an unconnected Tenjin
    }

    private void start() {
        agent = Agent.start(app, "test-app-key", server.getUrl());
        // Idling runs any work Agent.start queued on the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setAdjust(String campaign) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.campaign = campaign;
        attribution.adid = "adjust-id";
        Adjust.getDefaultInstance().setAttribution(attribution);
    }

    /** The attribution events the server took, in order. */
    private List<JSONObject> attributions() throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events(server)) {
            if (event.getString("name").equals("attr_data")) {
                found.add(event);
            }
        }
        return found;
    }

    /** Waits with the clock running: events queued before the config came leave after its default delay. */
    private List<JSONObject> waitForAttributions(int count) throws Exception {
        // Each turn moves the main looper's clock on by 10 s, on top of the 100 ms waitFor adds
        // itself, so delayed sends come due quickly. The wait ends only on an exact count, so an
        // extra event makes it time out instead of pass.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            return attributions().size() == count;
        });
        return attributions();
    }

    /**
     * Flattens the event's att object into a string map so whole maps can be compared.
     */
    private static Map<String, String> att(JSONObject event) throws Exception {
        return JsonHelper.toStringMap(event.getJSONObject("att"));
    }

    @Test
    public void twoSourcesDeliverAndTwoEventsArriveEachWithItsCodeAndData() throws Exception {
        server.setTenjinUser("{\"ad_network\":\"unity\",\"campaign_id\":\"c-42\"}");
        // The Tenjin user JSON is served by the StandInServer, and TenjinTracker is pointed at its
        // /v0/user path before the SDK connects.
        TenjinTracker.setUserUrl(server.getUrl() + "/v0/user?");
        TenjinSDK.getInstance(app, "tenjin-key").connect();
        setAdjust("spring");
        start();
        List<JSONObject> events = waitForAttributions(2);
        // The two events can arrive in either order, so they are told apart by src, with "aj"
        // marking the one carrying Adjust's campaign.
        JSONObject adjust = events.get(0).getString("src").equals("aj") ? events.get(0) : events.get(1);
        JSONObject tenjin = events.get(adjust == events.get(0) ? 1 : 0);
        assertEquals(Map.of("campaign", "spring", "adid", "adjust-id"), att(adjust));
        // sdid carries each SDK's own id: Adjust's adid here and Tenjin's key below.
        assertEquals("adjust-id", adjust.getString("sdid"));
        assertEquals("tj", tenjin.getString("src"));
        assertEquals(Map.of("ad_network", "unity", "campaign_id", "c-42"), att(tenjin));
        assertEquals("tenjin-key", tenjin.getString("sdid"));
    }

    @Test
    public void theSameAttributionTwiceSendsOneEvent() throws Exception {
        setAdjust("spring");
        start();
        // Tracking again with the same spring attribution must add no event. Only the change to
        // summer adds one, so exactly two arrive.
        agent.getAttribution().startTracking(app);
        shadowOf(Looper.getMainLooper()).idle();
        setAdjust("summer");
        agent.getAttribution().startTracking(app);
        List<JSONObject> events = waitForAttributions(2);
        assertEquals("spring", att(events.get(0)).get("campaign"));
        assertEquals("summer", att(events.get(1)).get("campaign"));
    }

    @Test
    public void anAbsentSdkAddsNoSource() throws Exception {
        setAdjust("spring");
        Singular.setAttributionData(new JSONObject().put("network", "ads"));
        start();
        // After start, Adjust and Singular each give one event.
        waitForAttributions(2); // the agent's own sources are done
        setAdjust("summer");
        Singular.setAttributionData(new JSONObject().put("network", "other"));
        // Overriding adjustClass to load a class that does not exist makes this tracker act as if
        // Adjust were absent. Its startTracking then reports only Singular's changed data, so the
        // summer Adjust change sends nothing and the third event is Singular's.
        new SdkTrackerManager.ReflectiveSdkClasses(app, agent.getEventReporter()) {
            @Override
            protected Class adjustClass() throws ClassNotFoundException {
                return Class.forName("com.adjust.sdk.Absent");
            }
        }.startTracking(app);
        JSONObject singular = waitForAttributions(3).get(2);
        assertEquals("sg", singular.getString("src"));
        assertEquals(Map.of("network", "other"), att(singular));
    }

    @Test
    public void singularAndAppsFlyerRetryUntilTheirSdkIsReady() throws Exception {
        // Attribution comes only after start, so both events arrive only if the Singular and
        // AppsFlyer sources keep trying until their data is there.
        start();
        Singular.setAttributionData(new JSONObject().put("network", "ads"));
        // AppsFlyer data enters through the agent's handleAttribution callback, not through the
        // SDK class, and its sdid is expected to be the AppsFlyer UID.
        agent.getAttribution().handleAttribution(app, new JSONObject().put("media_source", "tiktok"));
        List<JSONObject> events = waitForAttributions(2);
        JSONObject appsFlyer = events.get(0).getString("src").equals("af") ? events.get(0) : events.get(1);
        JSONObject singular = events.get(appsFlyer == events.get(0) ? 1 : 0);
        assertEquals(Map.of("media_source", "tiktok"), att(appsFlyer));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), appsFlyer.getString("sdid"));
        assertEquals("sg", singular.getString("src"));
        assertEquals(Map.of("network", "ads"), att(singular));
    }
}
