/*
 * Plugs an example ad network into the agent. initialize creates the Ads side, setConfig passes
 * the session on so Ads adds its ad listener, and shutdown clears the view handlers, so initialize
 * has to run before the other two. setupListeners names the AdView class to watch and gives two
 * listeners: one replaces the view's click listener and reports a DISPLAYED event, the other only
 * logs. clicksHeard counts native clicks and clicks posted from the ad's page together.
 */
package com.dralatec.traceback.example;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.DralatecConnector;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.ViewAdListener;
import com.dralatec.traceback.attribution.AbstractAdsConnector;
import com.dralatec.traceback.attribution.BaseConnector;
import com.dralatec.traceback.attribution.EventTypes;
import com.dralatec.traceback.attribution.SessionId;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connector of an ad network of the example's own, whose ads are {@link AdView}s: it hears
 * each such view once it is shown, reports it displayed and follows its clicks, and those its page posts.
 */
public class SampleConnector extends BaseConnector {
    /** The network's ad view: a WebView that shows the ad's page. */
    public static class AdView extends WebView {
        public AdView(Context context) {
            super(context);
            loadData("<a href='https://shop.example'>Sample ad</a>", "text/html", null);
        }
    }

    /**
     * Static and atomic so callers outside the instance can read it from any thread. Native and
     * page clicks share it, so ExampleApp waits for 1 and then for 2.
     */
    static final AtomicInteger clicksHeard = new AtomicInteger();
    /**
     * Null until initialize runs; setConfig and shutdown dereference it.
     */
    private Ads ads;

    public SampleConnector(Context context, IAgent agent) {
        super(context, agent);
    }

    /** The connector's ad side: registers the ad view on its creation. */
    static class Ads extends AbstractAdsConnector {
        Ads(DralatecConnector connector) {
            super(connector);
        }

        @Override
        public void setupListeners() {
            JSONObject descriptor = new JSONObject();
            try {
                // org.json's put throws only for a null key or a non-finite number, so with these
                // string values the catch below is never reached.
                descriptor.put("integrationKey", "sample").put("adViewClassName", AdView.class.getName());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            setupViewAdsHandler(descriptor, new ViewAdListener() {
                @Override
                public void onViewAttached(JSONObject adJson, Object view, Object activity) {
                    System.out.println("connector thread heard the ad view attached: " + adJson);
                    // Gives the view a listener that counts each click in clicksHeard.
                    replaceOnClickListener((View) view, clicked -> System.out.println(
                            "connector's click listener ran, click " + clicksHeard.incrementAndGet()));
                    try {
                        // put returns the same object, so adJson itself gains the integration key
                        // before it is sent as a DISPLAYED event.
                        sendEvent(EventTypes.DISPLAYED, adJson.put(EVENT_KEY_INTEGRATION, "sample"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void onAdClickedFromJs(JSONObject adJson, Object view, Object extra, Object activity) {
                    // Page clicks go into the same counter as native clicks.
                    System.out.println("connector thread heard a click from the ad's page: " + adJson
                            + ", click " + clicksHeard.incrementAndGet());
                }
            }, new ViewAdListener() {
                @Override
                public void onViewAttached(JSONObject adJson, Object view, Object activity) {
                    System.out.println("main thread heard the ad view attached in " + activity);
                }
            });
        }

        /**
         * Left empty; the ad listener is added through takeSession when the session arrives.
         */
        @Override
        public void register() {
        }

        void takeSession(SessionId config) {
            // The listener is tied to the SessionId that setConfig received.
            addAdListener(config);
        }
    }

    @Override
    public void initialize() {
        ads = new Ads(this);
    }

    @Override
    public void setConfig(SessionId config) {
        // The base class takes the config before the Ads side gets it.
        super.setConfig(config);
        ads.takeSession(config);
    }

    @Override
    public void shutdown() {
        // Only the view handlers are cleared; the ads field stays set.
        ads.clearViewAdsHandlers();
    }

    @Override
    public String getConnectorName() {
        return "sample";
    }

    @Override
    public String getConnectorDisplayName() {
        return "Sample Network";
    }

    @Override
    public String getConnectorVersion() {
        return "1.0";
    }

    @Override
    public String getSdkVersion() {
        return "3.2";
    }

    @Override
    public String getMinAgentVersion() {
        return "1.0";
    }

    @Override
    public String getMinSdkVersion() {
        return "3.0";
    }

    @Override
    public String getMaxSdkVersion() {
        return "3.9";
    }

    @Override
    public String getFullSdkVersion() {
        return "3.2.1";
    }

    /** The network runs no JavaScript. */
    @Override
    public String getJs() {
        return null;
    }
}
