/*
 * Robolectric tests of the connector layer: a minimal AbstractAdsConnector over a minimal
 * BaseConnector, driven by real activities, views and media players. They check that view-ad,
 * activity-ad, local-event, broadcast, frame and replaced-listener callbacks arrive, and arrive on
 * the agent's connector thread where the test checks it. Each test starts a fresh Agent against a
 * local server, and stops its event reporter and the server afterwards. Handlers write into the
 * shared heard list, which tests poll with waitFor rather than sleeping.
 */
package com.dralatec.traceback;

import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dralatec.traceback.attribution.AbstractAdsConnector;
import com.dralatec.traceback.attribution.BaseConnector;
import com.dralatec.traceback.attribution.BroadcastHelper;
import com.dralatec.traceback.attribution.MultiConnector;
import com.dralatec.traceback.attribution.SessionId;
import com.dralatec.traceback.server.StandInServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    /**
     * Its class name is what viewAd's adViewClassName points the connector at.
     */
    public static class AdView extends View {
        public AdView(Context context) {
            super(context);
        }
    }

    public static class AdActivity extends Activity {
    }

    /**
     * Connector with fixed names and versions; config() exposes the inherited config field so the
     * multi-connector test can compare instances.
     */
    static class Network extends BaseConnector {
        Network(Context context, IAgent agent) {
            super(context, agent);
        }

        SessionId config() {
            return config;
        }

        public void initialize() { }
        public void shutdown() { }
        public String getConnectorName() { return "net"; }
        public String getConnectorDisplayName() { return "Net"; }
        public String getConnectorVersion() { return "1.0"; }
        public String getSdkVersion() { return "2.0"; }
        public String getMinAgentVersion() { return "1"; }
        public String getMinSdkVersion() { return "1"; }
        public String getMaxSdkVersion() { return "9"; }
        public String getFullSdkVersion() { return "2.0.1"; }
        public String getJs() { return null; }
    }

    /**
     * Its setupListeners and register do nothing, so each test calls the setup method it needs
     * directly.
     */
    static class Ads extends AbstractAdsConnector {
        Ads(DralatecConnector connector) {
            super(connector);
        }

        public void setupListeners() { }
        public void register() { }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because handlers write from the connector thread while the test thread reads.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private Agent agent;
    private Ads ads;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        agent = Agent.start(app, "key", server.getUrl());
        ads = new Ads(new Network(app, agent));
    }

    @After
    public void stop() {
        agent.getEventReporter().stop();
        server.stop();
    }

    private boolean onConnectorThread() {
        // Compares loopers to tell whether a callback runs on the connector handler's thread;
        // handlers record "wrong thread" otherwise, so a failed assertion shows the cause.
        return Looper.myLooper() == agent.getConnectorHandler().getLooper();
    }

    private JSONObject viewAd() throws Exception {
        // Uses the same "net" that Network gives as its connector name.
        return new JSONObject().put("integrationKey", "net").put("adViewClassName", AdView.class.getName());
    }

    private AdView showAdView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // Runs the main looper's queued work before the AdView is added to the content.
        shadowOf(Looper.getMainLooper()).idle();
        AdView adView = new AdView(activity);
        content.addView(adView);
        return adView;
    }

    @Test
    public void aViewAdIsHeardOnTheConnectorThreadWhenItsViewIsAttached() throws Exception {
        ads.setupViewAdsHandler(viewAd(), new ViewAdListener() {
            @Override
            public void onViewAttached(JSONObject adJson, Object view, Object activity) {
                // Adds the view and then its activity, so each view's activity is the entry after
                // it.
                heard.add(onConnectorThread() ? view : "wrong thread");
                heard.add(activity);
            }
        });
        AdView adView = showAdView(); // the views of earlier tests' activities are heard too
        waitFor(() -> heard.contains(adView));
        // The entry after adView must be the activity the view was built with.
        assertSame(adView.getContext(), heard.get(heard.indexOf(adView) + 1));
    }

    @Test
    public void anActivityAdsResumeAndPauseAreSent() throws Exception {
        // The trim removes the trailing space of events with no actName, such as "session_start".
        agent.getEventReporter().addListener(event -> heard.add((event.optString("name") + " " + event.optString("actName")).trim()));
        ads.setupActivityAdHandler(new JSONObject().put("integrationKey", "net")
                .put("adActivityName", AdActivity.class.getName()), null);
        // Only AdActivity should give ad events; the plain Activity adds none, so exactly three
        // entries are expected.
        Robolectric.buildActivity(AdActivity.class).setup().pause();
        Robolectric.buildActivity(Activity.class).setup().pause();
        String name = " " + AdActivity.class.getName();
        waitFor(() -> heard.size() == 3);
        assertEquals(List.of("session_start", "ad_resume" + name, "ad_obscured" + name), heard);
    }

    @Test
    public void aLocalEventReachesItsHandler() throws Exception {
        // The event key is the webview-attached constant followed by ".net".
        ads.registerForEvent(LocalEventConsts.EVENT_INTG_WEBVIEW_ATTACHED + ".net", new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                heard.add(onConnectorThread() ? args[0] : "wrong thread");
            }
        });
        // Attaching an AdView is expected to raise that event on the connector thread, with the
        // view as its first argument.
        ads.setupViewListeners(viewAd());
        AdView adView = showAdView();
        waitFor(() -> heard.contains(adView));
    }

    @Test
    public void aBroadcastReachesItsHandlerWithTheObjectsSent() throws Exception {
        BroadcastHelper.registerEvent(app, "net.ping", new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                heard.add(json.optString("n") + args[0]);
            }
        });
        // The JSON and the object both reach the handler: "1" followed by this test's toString.
        BroadcastHelper.sendEvent(app, "net.ping", new JSONObject().put("n", "1"), this);
        waitFor(() -> heard.size() == 1);
        assertEquals("1" + this, heard.get(0));
    }

    @Test
    public void aBroadcastsObjectsAreReleasedOnceEachRegisteredHandlerHadThem() throws Exception {
        // Reads the private static store of objects sent with broadcasts; its size now is the
        // baseline.
        Map<String, Object> store = ReflectionHelpers.getStaticField(BroadcastHelper.class, "objectStore");
        int stored = store.size();
        // With no handler registered, sending must leave nothing in the store.
        BroadcastHelper.sendEvent(app, "net.unheard", new JSONObject(), this);
        assertEquals(stored, store.size());
        LocalEvent gone = new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) { }
        };
        BroadcastHelper.registerEvent(app, "net.pair", gone);
        BroadcastHelper.registerEvent(app, "net.pair", new LocalEvent() {
            @Override
            public void onEvent(JSONObject json, Object... args) {
                heard.add(args[0]);
            }
        });
        // With one of the two handlers unregistered, the object must be released once the
        // remaining handler has it.
        BroadcastHelper.unregisterEvent(app, gone);
        BroadcastHelper.sendEvent(app, "net.pair", new JSONObject(), this);
        waitFor(() -> heard.size() == 1);
        assertEquals(stored, store.size());
    }

    @Test
    public void aFrameListenerIsCalledWhileTheAppIsInTheForegroundOnly() {
        ShadowChoreographer.setPaused(true); // a frame when the looper's clock passes the next 15 ms
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        FrameListener listener = () -> heard.add("frame");
        ads.setupFrameListener(listener);
        try {
            frames();
            // Five frames ran, but only more than three calls are required.
            assertTrue(heard.size() > 3);
            // back in the foreground before the frame already asked for: still one call a frame
            activity.pause().stop().restart().resume();
            frames();
            int before = heard.size();
            frames();
            // Five 16 ms steps give exactly five calls, one a frame, with no extra call from the
            // earlier resume.
            assertEquals(before + 5, heard.size());
            // A round of frames after stopping lets any frame already asked for run, so the next
            // round must add nothing.
            activity.pause().stop();
            frames();
            int frames = heard.size();
            frames();
            assertEquals(frames, heard.size());
        } finally {
            // an unpaused Choreographer runs a frame loop without end: later tests would never idle
            ads.removeFrameListener(listener);
            // Lets any frame already asked for run after the listener is removed.
            frames();
        }
    }

    private static void frames() {
        // Each 16 ms step passes one frame tick, so one call gives five frames.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aMultiConnectorHandsItsConfigToEachOfItsConnectors() {
        Network first = new Network(app, agent);
        Network second = new Network(app, agent);
        MultiConnector multi = new MultiConnector(app, agent) {
            public String getFullSdkVersion() { return "1"; }
            public String getJs() { return null; }
        };
        multi.addConnector(first);
        multi.addConnector(second);
        // Adding the multi-connector to the agent hands both children the very same config object,
        // whose id matches the agent's status.
        agent.addConnector(multi);
        assertNotNull(first.config());
        assertEquals(agent.getConfigManager().getStatus().getId(), first.config().getId());
        assertSame(first.config(), second.config());
    }

    @Test
    public void aReplacedClickListenerRunsTheAppsAndTheConnectors() throws Exception {
        View view = new View(app);
        view.setOnClickListener(v -> heard.add("app"));
        // Both listeners must run; the results are sorted because they run on different threads.
        ads.replaceOnClickListener(view, v -> heard.add(onConnectorThread() ? "connector" : "wrong thread"));
        view.performClick();
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("app", "connector"), heard.stream().sorted().toList());
    }

    @Test
    public void aReplacedTouchListenerRunsTheAppsAndTheConnectors() throws Exception {
        View view = new View(app);
        view.setOnTouchListener((v, event) -> heard.add("app"));
        ads.replaceOnTouchListener(view, (v, event) -> heard.add(onConnectorThread() ? "connector at " + event.getX() : "wrong thread"));
        CountDownLatch dispatched = new CountDownLatch(1);
        // Blocks the connector thread until after dispatch, so the connector's listener runs only
        // once the event has been moved to (9, 9), yet must still see x 3.0.
        agent.getConnectorHandler().post(() -> { try { dispatched.await(); } catch (InterruptedException e) { } });
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0);
        assertTrue(view.dispatchTouchEvent(event));
        event.setLocation(9, 9); // the platform reuses an event once it is dispatched
        dispatched.countDown();
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("app", "connector at 3.0"), heard.stream().sorted().toList());
    }

    @Test
    public void aReplacedCompletionListenerRunsTheAppsAndTheConnectors() throws Exception {
        MediaPlayer player = new MediaPlayer();
        // the platform's own field, which MediaPlayer.setOnCompletionListener sets on a device
        ReflectionHelpers.setField(player, "mOnCompletionListener", (MediaPlayer.OnCompletionListener) p -> heard.add("app"));
        // The replacement reads and rewrites this field, so calling the field's listener
        // afterwards must run both.
        ads.replaceOnMediaCompletionListener(player, p -> heard.add(onConnectorThread() ? "connector" : "wrong thread"));
        MediaPlayer.OnCompletionListener listener = ReflectionHelpers.getField(player, "mOnCompletionListener");
        listener.onCompletion(player);
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("app", "connector"), heard.stream().sorted().toList());
    }
}
