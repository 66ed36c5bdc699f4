package com.dralatec.traceback.attribution;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dralatec.traceback.WebChromeClientWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web ad and the WebViews that show it. Each WebView gets a {@link JsBridgeHandler}, fed by the
 * SDK's WebChromeClient and WebViewClient, which wrap the app's own: what the page posts, its page
 * commits and what the clients are told become the ad's events, handed to the listener with the
 * ad's key and time and with the object the ad shows in ({@link #findTarget}: its Activity, or
 * its window's root View).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
abstract class AdState extends AdEventDispatcher2 {
    /** Starts a console message of the page that is a bridge message, "type?json". */
    static final String BRIDGE_PREFIX = "__tb_bridge__:";
    // Gives the page TracebackAd.post(type, data), and posts the page's script errors as "logger"
    private static final String BRIDGE_SCRIPT = "(function(){if(window.TracebackAd)return;"
            + "var p=function(t,d){console.log(\"" + BRIDGE_PREFIX + "\"+t+\"?\"+JSON.stringify(d||{}));};"
            + "window.TracebackAd={post:p};window.addEventListener(\"error\",function(e){p(\"logger\","
            + "{logTag:\"page\",errMsg:String(e.message),origin:String(e.filename||location.href),"
            + "detail:\"line \"+e.lineno});});})()";

    private List<WebView> webViews = new ArrayList<WebView>();
    private String adId;
    private String adType;
    private String tag;
    private List<String> urlPrefixes;
    private boolean commitsAreClicks;
    // When set, reset keeps the bound WebViews and clears only the tag.
    private boolean retainViews;
    private boolean allowReuse;

    abstract Object findTarget(WebView webView);

    final void reset() {
        tag = null;
        if (!retainViews) {
            webViews = new ArrayList<WebView>();
        }
    }

    final void configure(String adId, String adType, List<String> urlPrefixes, boolean commitsAreClicks,
                         boolean retainViews, boolean allowReuse) {
        this.adId = adId;
        this.adType = adType;
        this.urlPrefixes = urlPrefixes;
        this.commitsAreClicks = commitsAreClicks;
        this.retainViews = retainViews;
        this.allowReuse = allowReuse;
    }

    final void setTag(String tag) {
        this.tag = tag;
    }

    // The first WebView given, or null before any are set.
    final WebView getView() {
        return webViews.isEmpty() ? null : webViews.get(0);
    }

    /**
     * Takes the WebViews and wraps their WebChromeClient and WebViewClient; one bound to an ad
     * already stays so, unless reuse is allowed.
     */
    final void setWebViews(List<WebView> views) {
        // The list keeps every given view, including those skipped below as already bound.
        webViews = new ArrayList<WebView>(views);
        for (WebView webView : views) {
            WebChromeClient client = webView.getWebChromeClient();
            // A wrapper means this WebView is already hooked. Without reuse it is left as it is;
            // with reuse the app's own client is taken out, so the new forwarder never wraps a
            // wrapper.
            if (client instanceof WebChromeClientWrapper) {
                if (!allowReuse) {
                    continue;
                }
                client = ((WebChromeClientWrapper) client).getWrappedWebChromeClient();
            }
            // One handler per WebView, shared by its chrome and view clients, so both report to
            // this ad.
            JsBridgeHandler handler = new JsBridgeHandler(this);
            webView.setWebChromeClient(new WebChromeClientForwarder(client, new BridgeClient(webView, handler)));
            webView.setWebViewClient(new WebViewClientForwarder(webView.getWebViewClient(), handler));
            // Injected now for a page already loaded; BridgeClient injects again at progress 100,
            // and the script returns early where TracebackAd already exists.
            handler.injectScript(webView);
        }
    }

    /** The ad's key: its id, type and tag (the target's identity when it has no tag). */
    final String getKey(Object target) {
        // Parts are prefixed in turn, so the key reads id, type, tag. Example: adId "42", adType
        // "banner", no tag, identity hash 1a2b3c gives "42_banner_1a2b3c"; empty parts are
        // skipped.
        String key = TextUtils.isEmpty(tag) ? Integer.toHexString(System.identityHashCode(target)) : tag;
        for (String part : new String[] {adType, adId}) {
            if (!TextUtils.isEmpty(part)) {
                key = part + "_" + key;
            }
        }
        return key;
    }

    @Override
    protected String getAdKey(Object target) {
        return getKey(target);
    }

    /** The object the ad in this WebView shows in, which the ad's events carry. */
    final Object getAdKey(WebView webView) {
        return findTarget(webView);
    }

    /** Data the page posts about the ad. */
    final void onJsPayload(JSONObject json, WebView webView, Object target) {
        onAdDisplayedExtra(json, webView, target);
    }

    static List<String> getUrlPrefixes(AdState state) {
        return state.urlPrefixes;
    }

    // A malformed payload gives an empty object instead of throwing.
    static JSONObject parseJson(String payload) {
        try {
            return new JSONObject(payload);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static void injectBridge(AdState state, WebView webView) {
        // The script's result is not wanted, hence the null callback.
        webView.evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    static boolean commitsAreClicks(AdState state) {
        return state.commitsAreClicks;
    }

    static Object getTag(AdState state) {
        return state.tag;
    }

    /** The SDK's client on an ad's WebView: reports the page's progress and console, hands on its bridge messages. */
    private static final class BridgeClient extends WebChromeClient {
        private final WebView webView;
        private final WebViewListener listener;

        BridgeClient(WebView webView, WebViewListener listener) {
            this.webView = webView;
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Every step is reported as a chrome-client event, e.g. "progress 40".
            listener.sendChromeClientEvent(view, "progress " + progress);
            // A new page lacks window.TracebackAd, so the bridge is injected again once loading
            // completes.
            if (progress == 100) {
                listener.injectScript(view);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            String text = message.message();
            // The handler gets the message without the prefix: "type?json", e.g. "logger?{...}".
            if (text.startsWith(BRIDGE_PREFIX)) {
                listener.handleJsMessage(webView, message.sourceId(), text.substring(BRIDGE_PREFIX.length()));
            } else {
                listener.sendChromeClientEvent(webView, text);
            }
            // True marks every console message as handled, bridge or not.
            return true;
        }
    }
}
