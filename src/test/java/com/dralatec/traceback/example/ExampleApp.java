package com.dralatec.traceback.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.Agent;
import com.dralatec.traceback.attribution.AdEventTracker;
import com.dralatec.traceback.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import net.singular.sdk.Singular;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An app that uses the SDK, run under Robolectric against the stand-in server:
 * mvn -B test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the device is online

        // The attribution the app's Adjust and Singular SDKs (stand-ins) got from their servers:
        AdjustAttribution adjust = new AdjustAttribution();
        adjust.network = "Facebook Installs";
        adjust.campaign = "spring_sale";
        adjust.adid = "a1b2c3d4e5f6";
        Adjust.getDefaultInstance().setAttribution(adjust);
        Singular.setAttributionData(new JSONObject().put("network", "Google Ads").put("campaign", "brand_search"));

        // What the app's Application.onCreate does:
        Agent agent = Agent.start(app, "example-app-key", server.getUrl());

        // setup() creates, starts and resumes the activity and makes it visible.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> agent.getConfigManager().isReady());
        System.out.println("config taken: " + agent.getConfigManager().getPayload());

        // The app hands the agent the connectors of its ad networks, then shows an ad of one of them.
        agent.addConnector(new SampleConnector(app, agent));
        SampleConnector.AdView adView = new SampleConnector.AdView(activity.get());
        adView.setOnClickListener(view -> System.out.println("app's click listener ran"));
        activity.get().setContentView(adView);
        // The connector reports ad_displayed once the ad view is on screen.
        waitFor(() -> eventNames(server).contains("ad_displayed"));
        // indexOf finds the first ad_displayed in sq order.
        System.out.println("displayed event received: " + events(server).get(eventNames(server).indexOf("ad_displayed")));
        // A click on the ad view is heard by the connector once.
        adView.performClick();
        waitFor(() -> SampleConnector.clicksHeard.get() == 1);
        // The ad's page posts a click: Robolectric runs no page JS, so this is what its bridge script logs.
        adView.getWebChromeClient().onConsoleMessage(new ConsoleMessage("__tb_bridge__:jsclck?{\"url\":\"https://shop.example\"}",
                "ad.html", 1, ConsoleMessage.MessageLevel.LOG));
        // The message logged by the bridge script counts as the second click.
        waitFor(() -> SampleConnector.clicksHeard.get() == 2);

        long now = SystemClock.uptimeMillis(); // the player taps the screen at (120, 200)
        // Only a down event is sent. The next tracked event carries this last touch.
        activity.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120f, 200f, 0));
        agent.getEventReporter().trackEvent("level_started", new JSONObject().put("level", 1));
        agent.getEventReporter().trackEvent("level_won", new JSONObject().put("level", 1).put("score", 420));

        // The app listens to the ads; a connector reports an interstitial shown for 3 s, then closed.
        AdEventTracker ads = agent.getAdEventSender();
        ads.setAdListener(new AdListener() {
            public void adDisplayed(String sdk, Advertising.AdType type) {
                System.out.println("AdListener heard: displayed " + sdk + " " + type);
            }

            public void adClosed(String sdk, Advertising.AdType type) {
                System.out.println("AdListener heard: closed " + sdk + " " + type);
            }
        });
        long shown = System.currentTimeMillis();
        JSONObject interstitial = new JSONObject().put("integration", "example_network")
                .put("adtype", 1 /* Advertising.AdType.INTERSTITIAL */).put("ad_key", "ad-1");
        // Each call gets its own copy, because interstitial is changed again for the close, with
        // ts 3 s later.
        ads.onAdDisplayed(new JSONObject(interstitial.put("ts", shown).toString()));
        ads.onAdClosed(new JSONObject(interstitial.put("ts", shown + 3000).toString()));

        // Stopping the activity ends the session, which sends session_end.
        activity.pause().stop(); // the app goes to the background
        waitFor(() -> eventNames(server).size() == 9); // session_start, two attributions, ad_displayed, the four events, session_end

        for (String batch : server.getBatches()) {
            System.out.println("batch received: " + new JSONObject(batch).toString(2));
            JSONArray events = new JSONObject(batch).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString("name").equals("level_started")) {
                    System.out.println("last touch in the next event: " + events.getJSONObject(i).get("touch"));
                }
            }
        }
        for (JSONObject event : events(server)) {
            if (event.getString("name").equals("attr_data")) {
                // opt yields null instead of throwing when a source sent no sdid.
                System.out.println("attribution received: " + event.getString("src") + " " + event.getJSONObject("att") + " " + event.opt("sdid"));
            }
        }
        agent.getEventReporter().stop();
        server.stop();
    }

    /** Runs the main looper, 100 ms of its clock a turn, until the condition holds; the SDK's other threads run on their own. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time. Each turn sleeps 10 ms so the SDK's threads can
        // progress, then moves the looper clock 100 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The events the stand-in took, in the order the SDK made them. */
    public static List<JSONObject> events(StandInServer server) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String batch : server.getBatches()) {
            JSONArray array = new JSONObject(batch).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        }
        // Batch order need not match the order the events were made, so events are sorted by their
        // sq number. An event without sq counts as 0.
        events.sort(Comparator.comparingLong(event -> event.optLong("sq")));
        return events;
    }

    /** The names of the events the stand-in took, in the order the SDK made them. */
    public static List<String> eventNames(StandInServer server) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events(server)) {
            names.add(event.getString("name"));
        }
        return names;
    }
}
