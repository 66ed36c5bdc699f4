/*
 * Checks how the SDK picks up ads shown in WebViews and what it reports for them. Each test starts
 * its own agent against a StandInServer and registers an ad handler through ConnectorTest.Ads. It
 * then builds a WebView in a Robolectric activity and feeds it, by hand, what the ad page would
 * send: bridge messages through the WebView's current WebChromeClient, or progress and page-commit
 * calls through its clients. Listener callbacks and event-reporter callbacks all append to the
 * shared heard list, which the tests then wait on or compare. A test that wants its own
 * WebViewClient must set appViewClient before it calls showActivityAd.
 */
package com.dralatec.traceback;

import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dralatec.traceback.server.StandInServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Web ads. Robolectric runs no page JavaScript: the tests post what the bridge script would log. */
@RunWith(RobolectricTestRunner.class)
public class WebAdTest {
    /**
     * Its class name is passed as adViewClassName, so a view of this type counts as an ad; the
     * first test checks that adding one to the screen is reported as a display.
     */
    public static class AdWebView extends WebView {
        public AdWebView(Context context) {
            super(context);
        }
    }

    /**
     * Named as adActivityName by the page-error test only.
     */
    public static class WebAdActivity extends Activity {
    }

    // an activity ad of its own: the ad entries of earlier tests stay registered, and the first to bind a WebView keeps it
    public static class OtherWebAdActivity extends Activity {
    }

    /**
     * Used only by the page-commit test, for the same reason as OtherWebAdActivity.
     */
    public static class ThirdWebAdActivity extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the callbacks add to it while waitFor reads it in its polling checks.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private Agent agent;
    private ConnectorTest.Ads ads;
    /**
     * Stays null unless a test assigns it before showActivityAd, which hands it to the WebView it
     * builds.
     */
    private WebViewClient appViewClient;

    @Before
    public void start() throws Exception {
        // A fresh server and agent for every test, so events from one test never land in another's
        // server.
        server = new StandInServer();
        agent = Agent.start(app, "key", server.getUrl());
        ads = new ConnectorTest.Ads(new ConnectorTest.Network(app, agent));
    }

    @After
    public void stop() {
        // Each test's agent gets its own reporter, which is stopped here so it does not keep
        // running after the test.
        agent.getEventReporter().stop();
        server.stop();
    }

    // What the page's bridge script does for TracebackAd.post(type, data)
    private static void post(WebView webView, String type, String data) {
        webView.getWebChromeClient().onConsoleMessage(new ConsoleMessage("__tb_bridge__:" + type + "?" + data,
                "https://ad.example/ad.js", 1, ConsoleMessage.MessageLevel.LOG));
    }

    // An activity ad's WebView, with the app's own WebChromeClient, once the activity resumed; the
    // ad is of a known type (an interstitial), so its page commits are clicks
    private WebView showActivityAd(Class<? extends Activity> adActivity, IActivityAdListener listener,
                                   WebChromeClient appClient) throws Exception {
        // The listener may be null, as in the page-error test, where only the event reporter is
        // checked.
        ads.setupActivityAdHandler(new JSONObject().put("integrationKey", "net")
                .put("adActivityName", adActivity.getName()).put("adtype", 1), null, listener);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(adActivity).create();
        WebView webView = new WebView(controller.get());
        // The app's clients are set before the activity resumes. Afterwards getWebChromeClient()
        // returns a client that reports to the listener and still forwards to this one, as the
        // progress test shows.
        webView.setWebChromeClient(appClient);
        webView.setWebViewClient(appViewClient);
        controller.get().setContentView(webView);
        controller.start().resume();
        return webView;
    }

    @Test
    public void theDisplayAndAClickThePagePostsReachTheViewAdsListenerWithTheAdsKeyTimeAndActivity() throws Exception {
        ads.setupViewAdsHandler(new JSONObject().put("integrationKey", "net")
                .put("adViewClassName", AdWebView.class.getName()), new ViewAdListener() {
            @Override
            public void onAdDisplayed(JSONObject adJson, Object view, Object activity) {
                // A display adds one entry and a click adds three, so four entries means both were
                // heard and the display is at index 0.
                heard.add(List.of(view, activity));
            }

            @Override
            public void onAdClickedFromJs(JSONObject adJson, Object view, Object extra, Object activity) {
                heard.add(adJson);
                heard.add(view);
                heard.add(activity);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // Runs the posted main-thread work, once after the content view is set and again after the
        // WebView is added, so that the display is seen before the click is posted.
        shadowOf(Looper.getMainLooper()).idle();
        AdWebView webView = new AdWebView(activity);
        content.addView(webView);
        shadowOf(Looper.getMainLooper()).idle();
        post(webView, "jsclck", "{\"url\":\"https://shop.example\"}");
        waitFor(() -> heard.size() == 4);
        assertEquals(List.of(webView, activity), heard.get(0));
        JSONObject json = (JSONObject) heard.get(1);
        assertEquals("https://shop.example", json.getString("url"));
        // The ad key is the WebView's hashCode in hex; a hashCode of 255, for example, would give
        // "ff". ts must lie within ten seconds of now.
        assertEquals(Integer.toHexString(webView.hashCode()), json.getString("ad_key"));
        assertTrue(Math.abs(System.currentTimeMillis() - json.getLong("ts")) < 10000);
        assertSame(webView, heard.get(2));
        assertSame(activity, heard.get(3));
    }

    @Test
    public void aPageErrorIsSentAsAnErrorEvent() throws Exception {
        agent.getEventReporter().addListener(event -> heard.add(event.optString("name") + " " + event.optString("msg")
                + " " + event.optString("detail")));
        WebView webView = showActivityAd(WebAdActivity.class, null, null);
        // The expected line below joins the event's name, msg and detail: sdk_message, then
        // errMsg, then detail.
        post(webView, "logger", "{\"logTag\":\"page\",\"errMsg\":\"x is not defined\","
                + "\"origin\":\"https://ad.example/ad.js\",\"detail\":\"line 3\"}");
        waitFor(() -> heard.contains("sdk_message x is not defined line 3"));
    }

    @Test
    public void theAppsWebChromeClientStillGetsEachCallThatTheSdkReports() throws Exception {
        WebView webView = showActivityAd(OtherWebAdActivity.class, new ActivityAdListener() {
            @Override
            public void onWebChromeClientEvent(JSONObject adJson, Object view, Object extra, Object activity) {
                heard.add(adJson.optJSONObject("web_chrome").optString("message") + " in " + activity);
            }
        }, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                heard.add("app's client: " + newProgress);
            }
        });
        // Called on the SDK's wrapper, not on the app's client directly.
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        // The listener hears the call before the app's client does. The activity's text equals the
        // WebView's context because the WebView was built on that activity.
        assertEquals(List.of("progress 100 in " + webView.getContext(), "app's client: 100"), heard);
        // the page that finished loading got the bridge script
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("TracebackAd"));
    }

    // A main-frame request that a user's tap led to
    private static WebResourceRequest tap(String url) {
        // Main frame, not a redirect, and with a gesture: a request the user's tap started.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aPageCommitThatATapLedToIsAClickFromTheWeb() throws Exception {
        // Set before showActivityAd, because that method reads the field.
        appViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return request.getUrl().getHost().equals("app.example"); // the app opens its own links itself
            }
        };
        WebView webView = showActivityAd(ThirdWebAdActivity.class, new ActivityAdListener() {
            @Override
            public void onAdClicked(JSONObject adJson, Object view, Object extra, Object activity) {
                heard.add(adJson);
            }
        }, null);
        WebViewClient client = webView.getWebViewClient();
        // The app takes app.example links itself, and the SDK's client still returns the app's
        // true.
        assertTrue(client.shouldOverrideUrlLoading(webView, tap("https://app.example/")));
        // This commit still reaches onAdClicked, but without user_click true, because the only tap
        // before it was one the app's own client took.
        client.onPageCommitVisible(webView, "https://ad.example/next");
        client.shouldOverrideUrlLoading(webView, tap("https://shop.example/"));
        client.onPageCommitVisible(webView, "https://shop.example/");
        assertFalse(((JSONObject) heard.get(0)).optBoolean("user_click"));
        JSONObject click = (JSONObject) heard.get(1);
        assertEquals("https://shop.example/", click.getString("link_url"));
        assertEquals("web", click.getString("origin"));
        assertTrue(click.getBoolean("user_click"));
    }
}
