/*
 * Connects an ad network's connector to the agent's ad tracking. It registers activity, window and
 * view ad handlers in an AdRegistry, forwards named ad events to the agent's AdEventTracker, and
 * relays activity lifecycle and foreground callbacks to handlers stored in localEvents. The
 * constructor wires this up: it fetches the event sender, creates the map and registry, subscribes
 * to ActivityTracker, then calls setupListeners and register. Wrapped listeners call one listener
 * on the caller's thread and queue the other onto the connector thread through the agent's
 * connector Handler. Fixed strings are built at run time by decodeString from int arrays and the
 * class-wide key.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dralatec.traceback.ActivityAdListener;
import com.dralatec.traceback.CallbackSafeRunnable;
import com.dralatec.traceback.ConnectorEventExpander;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.IActivityAdListener;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.IConnectorAdListener;
import com.dralatec.traceback.IViewAdListener;
import com.dralatec.traceback.IWindowViewAdListener;
import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecConnector;
import com.dralatec.traceback.ViewAdListener;
import com.dralatec.traceback.ViewFilter;
import com.dralatec.traceback.WindowViewAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdsConnector extends LocalEventConsts implements IConnectorAdListener, ForegroundListener {
    // Guard counters: guardEven always stays even and guardOdd always stays odd,
    // so the branches below that fault on purpose are never taken.
    static int guardEven = 0;
    static int guardOdd = 1;
    // Key used by decodeString (placeholder key)
    private static int[] stringKey = {-1212895446, 610974661, -583548332, -1342458037, 786792402, -263338624,
            -1967994949, -91169367, -809004442, 367932175, 2007761071, 1662197204,
            -1635242818, 413693954, -2097848157, -894904213, 1220311543, 2099689285};

    /**
     * Handlers keyed either by a bare event name (read by dispatchLocalEvent) or by event,
     * separator and integration key (read by fireLocalEvent). Writes go through the synchronized
     * registerForEventOnMainThread, but reads happen without the object lock, so the map itself is
     * synchronized. A second registration under the same key replaces the first.
     */
    Map<String, LocalEvent> localEvents;
    /**
     * Set once in the constructor. getConnector returns it, and the agent, context, JavaScript and
     * names are all reached through it.
     */
    private DralatecConnector connector;
    /**
     * Null until setCurrentJson runs. It is only ever stored through the agent's copyJSONObject
     * and read back through it again in getCurrentJson.
     */
    private JSONObject currentJson;
    /**
     * Registry of ad handlers. The setup methods add entries to it, each clear method empties one
     * kind (activity, window or view), and addAdListener passes a session id to updateAll.
     */
    private AdRegistry adRouter;
    /**
     * Fetched once at construction, so sendEvent always uses this instance. addEventExpander
     * instead asks the agent for its sender on every call.
     */
    private AdEventTracker adEventSender;

    /**
     * Static bridge to the instance method of the same name, for callers that hold the connector
     * as a parameter.
     */
    static JSONObject buildEventJson(AbstractAdsConnector connector, Activity activity) {
        // Worked example of the guard arithmetic: from guardEven 0, the sum 0 + 91 makes guardOdd
        // 91. Then 0 + 73 = 73 is odd, so the division below is skipped. Taking % 128 keeps each
        // stored value under 128, so the sums stay far from int overflow.
        int i1 = guardEven + 91;
        guardOdd = i1 % 128;
        JSONObject object = connector.buildEventJson(activity);
        int i2 = guardEven + 73;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 73 / 0;
        }
        return object;
    }

    /**
     * connector must be non-null, since getAgent is called on it right away.
     */
    protected AbstractAdsConnector(DralatecConnector connector) {
        this.connector = connector;
        this.adEventSender = connector.getAgent().getAdEventSender();

        // Every field is assigned before setupListeners and register run, so those calls find a
        // ready map, registry and event sender. The ActivityTracker subscription made here lasts
        // until unregisterFromAllEvents removes it.
        localEvents = Collections.synchronizedMap(new HashMap<String, LocalEvent>());
        adRouter = new AdRegistry();
        ActivityTracker.getInstance().addListener(this);

        setupListeners();
        register();
    }

    /**
     * Adds no listener despite the name. It only hands the session id to adRouter.updateAll for
     * the handlers already registered.
     */
    protected final void addAdListener(SessionId sessionId) {
        int i1 = guardOdd + 37;
        guardEven = i1 % 128;
        adRouter.updateAll(sessionId);
        int i2 = guardOdd + 45;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public DralatecConnector getConnector() {
        // guardEven + 33 is odd, so the else branch runs and returns the stored connector
        // unchanged.
        int i1 = guardEven + 33;
        guardOdd = i1 % 128;
        DralatecConnector connector;
        if (i1 % 2 == 0) {
            connector = this.connector;
            int length = ((Object[]) null).length;
        } else {
            connector = this.connector;
        }
        return connector;
    }

    @Override
    public Context getContext() {
        int i1 = guardEven + 85;
        guardOdd = i1 % 128;
        Context context;
        if (i1 % 2 == 0) {
            context = this.getConnector().getContext();
            int length = ((Object[]) null).length;
        } else {
            context = this.getConnector().getContext();
        }
        return context;
    }

    @Override
    public IAgent getAgent() {
        int i1 = guardOdd + 107;
        guardEven = i1 % 128;
        IAgent iAgent;
        if (i1 % 2 != 0) {
            iAgent = this.getConnector().getAgent();
            ((AbstractAdsConnector) null).superHashCode();
        } else {
            iAgent = this.getConnector().getAgent();
        }
        return iAgent;
    }

    @Override
    public void addEventExpander(ConnectorEventExpander expander) {
        int i1 = guardEven + 15;
        guardOdd = i1 % 128;
        if (i1 % 2 != 0) {
            this.getAgent().getAdEventSender().addExpander(expander);
        } else {
            this.getAgent().getAdEventSender().addExpander(expander);
            int i2 = 67 / 0;
        }
    }

    @Override
    @Deprecated
    public void setupActivityListener(JSONObject jsonObj) {
        // The integration key is read from a field of jsonObj whose name is decoded at run time.
        // The same field name is used by all three deprecated setup methods.
        String integrationKey = jsonObj.optString(decodeString(new int[]{1559879532, -693718557, -1200908318, 2001583240,
                2047128318, 1832821352, -67743008, -1972610702}, 14).intern());
        // ActivityAdEventForwarder goes in the immediate-listener slot. The null thread listener
        // is then replaced by a default ActivityAdListener in the three-argument overload.
        this.setupActivityAdHandler(jsonObj, null, new ActivityAdEventForwarder(this, integrationKey));
        int i1 = guardOdd + 9;
        guardEven = i1 % 128;
    }

    @Override
    @Deprecated
    public void removeActivityListener(JSONObject jsonObject) {
        // The JSON argument is not read. Every registered activity handler is cleared, not just
        // one tied to this JSON.
        int i1 = guardOdd + 31;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            this.clearActivityAdHandlers();
            ((AbstractAdsConnector) null).superHashCode();
        } else {
            this.clearActivityAdHandlers();
        }
        int i2 = guardEven + 31;
        guardOdd = i2 % 128;
    }

    @Override
    @Deprecated
    public void setupWindowViewListener(JSONObject jsonObj) {
        String integrationKey = jsonObj.optString(decodeString(new int[]{1559879532, -693718557, -1200908318, 2001583240,
                2047128318, 1832821352, -67743008, -1972610702}, 14).intern());
        // Same pattern as setupActivityListener: WindowViewAdEventForwarder becomes the immediate
        // listener and the other slot gets a default.
        this.setupWindowViewAdHandler(jsonObj, null, new WindowViewAdEventForwarder(this, integrationKey));
        int i1 = guardEven + 45;
        guardOdd = i1 % 128;
    }

    @Override
    @Deprecated
    public void removeWindowViewListener(JSONObject jsonObject) {
        // Like removeActivityListener, this ignores its argument and clears all window-view
        // handlers.
        int i1 = guardEven + 3;
        guardOdd = i1 % 128;
        this.clearWindowViewAdHandlers();
        int i2 = guardEven + 81;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 30 / 0;
        }
    }

    @Override
    @Deprecated
    public void setupViewListeners(JSONObject jsonObj) {
        int i1 = guardOdd + 105;
        guardEven = i1 % 128;
        // Delegates with a null ViewFilter. The four-argument overload is not ambiguous here
        // because JSONObject and null pick the ViewFilter version.
        this.setupViewListeners(jsonObj, null);
        int i2 = guardOdd + 123;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    @Deprecated
    public void setupViewListeners(JSONObject jsonObj, ViewFilter viewFilter) {
        String integrationKey = jsonObj.optString(decodeString(new int[]{1559879532, -693718557, -1200908318, 2001583240,
                2047128318, 1832821352, -67743008, -1972610702}, 14).intern());
        // Here the relay goes in the first-listener slot. wrapViewAdListeners runs that slot on
        // the connector thread, unlike the activity and window setups, whose forwarders go in the
        // immediate slot.
        this.setupViewAdsHandler(jsonObj, null, new AdEventRelay(this, integrationKey), viewFilter);
        int i1 = guardOdd + 45;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 13 / 0;
        }
    }

    @Override
    @Deprecated
    public void removeViewListeners(JSONObject jsonObject) {
        // guardOdd + 77 is even, so the first branch runs. Its JSON argument is ignored and all
        // view handlers are cleared.
        int i1 = guardOdd + 77;
        guardEven = i1 % 128;
        if (i1 % 2 == 0) {
            this.clearViewAdsHandlers();
        } else {
            this.clearViewAdsHandlers();
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void setupFrameListener(FrameListener frameListener) {
        int i1 = guardEven + 15;
        guardOdd = i1 % 128;
        if (i1 % 2 != 0) {
            // Frame listeners are managed by the agent directly. The adRouter is not involved.
            this.getAgent().setupFrameListener(frameListener);
        } else {
            this.getAgent().setupFrameListener(frameListener);
            int i2 = 18 / 0;
        }
    }

    @Override
    public void removeFrameListener(FrameListener frameListener) {
        int i1 = guardEven + 13;
        guardOdd = i1 % 128;
        // Removal goes through the same agent that setupFrameListener registered with.
        this.getAgent().removeFrameListener(frameListener);
        int i2 = guardOdd + 73;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 38 / 0;
        }
    }

    @Override
    public void setupActivityAdHandler(JSONObject jsonObject, IActivityAdListener iActivityAdListener) {
        int i1 = guardEven + 109;
        guardOdd = i1 % 128;
        // Passing null as the immediate listener makes the three-argument overload substitute a
        // default ActivityAdListener.
        this.setupActivityAdHandler(jsonObject, iActivityAdListener, null);
        int i2 = guardOdd + 85;
        guardEven = i2 % 128;
    }

    @Override
    public void setupActivityAdHandler(JSONObject jsonObject, IActivityAdListener listener, IActivityAdListener immediateListener) {
        int i1 = guardEven + 17;
        guardOdd = i1 % 128;
        AdRegistry adRegistry = this.adRouter;
        // Null listeners become fresh ActivityAdListener instances, so the fanout never holds a
        // null. Each call creates its own defaults.
        IActivityAdListener threadListener = listener == null ? new ActivityAdListener() : listener;
        IActivityAdListener directListener = immediateListener == null ? new ActivityAdListener() : immediateListener;
        // The fanout takes the immediate listener before the thread listener. Activity entries
        // also get an ActivityLifecycleForwarder, which window and view entries do not.
        adRegistry.addActivityAd(jsonObject, new ActivityAdListenerFanout(this, directListener, threadListener), new ActivityLifecycleForwarder(this));
        int i2 = guardEven + 31;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 37 / 0;
        }
    }

    @Override
    public void clearActivityAdHandlers() {
        int i1 = guardOdd + 25;
        guardEven = i1 % 128;
        // Removes only activity entries. Window and view handlers stay registered.
        this.adRouter.clearActivityAds();
        int i2 = guardEven + 89;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void setupWindowViewAdHandler(JSONObject jsonObject, IWindowViewAdListener iWindowViewAdListener) {
        int i1 = guardEven + 83;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            // guardEven + 83 is odd, so the else branch performs the delegation.
            this.setupWindowViewAdHandler(jsonObject, iWindowViewAdListener, null);
            int length = ((Object[]) null).length;
        } else {
            this.setupWindowViewAdHandler(jsonObject, iWindowViewAdListener, null);
        }
        int i2 = guardEven + 105;
        guardOdd = i2 % 128;
    }

    @Override
    public void setupWindowViewAdHandler(JSONObject jsonObject, IWindowViewAdListener listener, IWindowViewAdListener immediateListener) {
        int i1 = guardEven + 103;
        guardOdd = i1 % 128;
        AdRegistry adRegistry = this.adRouter;
        if (i1 % 2 == 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
        // Default substitution mirrors the activity case, so neither slot of the fanout is null.
        if (listener == null) {
            listener = new WindowViewAdListener();
        }
        IWindowViewAdListener directListener = immediateListener == null ? new WindowViewAdListener() : immediateListener;
        // Unlike addActivityAd, window entries are registered without a lifecycle forwarder.
        adRegistry.addWindowAd(jsonObject, new WindowViewAdListenerFanout(this, directListener, listener));
        int i2 = guardOdd + 63;
        guardEven = i2 % 128;
    }

    @Override
    public void clearWindowViewAdHandlers() {
        int i1 = guardEven + 33;
        guardOdd = i1 % 128;
        // Removes only window entries.
        this.adRouter.clearWindowAds();
        int i2 = guardOdd + 27;
        guardEven = i2 % 128;
    }

    @Override
    public void setupViewAdsHandler(JSONObject adJson, IViewAdListener firstViewAdListener) {
        int i1 = guardEven + 113;
        guardOdd = i1 % 128;
        // The cast is required: with a bare null the call would match both the IViewAdListener and
        // the ViewFilter three-argument overloads, and it would not compile.
        this.setupViewAdsHandler(adJson, firstViewAdListener, (IViewAdListener) null);
        int i2 = guardEven + 27;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void setupViewAdsHandler(JSONObject adJson, IViewAdListener firstViewAdListener, IViewAdListener secondViewAdListener) {
        int i1 = guardOdd + 97;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            // Registers without a filter through addUnfilteredViewAd. guardOdd + 97 is even, so
            // execution goes to the else branch.
            this.adRouter.addUnfilteredViewAd(adJson, this.wrapViewAdListeners(firstViewAdListener, secondViewAdListener));
            int length = ((Object[]) null).length;
        } else {
            this.adRouter.addUnfilteredViewAd(adJson, this.wrapViewAdListeners(firstViewAdListener, secondViewAdListener));
        }
    }

    @Override
    public void setupViewAdsHandler(JSONObject adJson, IViewAdListener firstViewAdListener, ViewFilter viewFilter) {
        int i1 = guardOdd + 57;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            this.setupViewAdsHandler(adJson, firstViewAdListener, null, viewFilter);
            int length = ((Object[]) null).length;
        } else {
            // guardOdd + 57 is even, so this else branch runs. The null second listener becomes a
            // default inside wrapViewAdListeners.
            this.setupViewAdsHandler(adJson, firstViewAdListener, null, viewFilter);
        }
    }

    @Override
    public void setupViewAdsHandler(JSONObject adJson, IViewAdListener firstViewAdListener, IViewAdListener secondViewAdListener, ViewFilter viewFilter) {
        int i1 = guardEven + 111;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            // The filtered variant goes through addViewAd with the ViewFilter. guardEven + 111 is
            // odd, so the else branch is the one used.
            this.adRouter.addViewAd(adJson, this.wrapViewAdListeners(firstViewAdListener, secondViewAdListener), viewFilter);
            int i2 = 67 / 0;
        } else {
            this.adRouter.addViewAd(adJson, this.wrapViewAdListeners(firstViewAdListener, secondViewAdListener), viewFilter);
        }
    }

    @Override
    public void clearViewAdsHandlers() {
        int i1 = guardEven + 77;
        guardOdd = i1 % 128;
        // Removes filtered and unfiltered view entries alike, as both live in the registry's view
        // ads.
        this.adRouter.clearViewAds();
        int i2 = guardEven + 15;
        guardOdd = i2 % 128;
    }

    /**
     * Builds one listener from two. For each callback it casts adView to View and holder to
     * Activity, calls the second listener synchronously, then passes the first listener to
     * runOnConnectorThread inside a task. The second listener therefore always sees an event
     * before the first, even when the caller is already on the connector thread. A non-null adView
     * that is not a View, or holder that is not an Activity, throws ClassCastException before
     * either listener runs.
     */
    private IViewAdListener wrapViewAdListeners(IViewAdListener iViewAdListener, IViewAdListener iViewAdListener2) {
        int i1 = guardEven + 1;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // Either null argument becomes a fresh ViewAdListener, so the anonymous listener below
        // never has to check for null.
        if (iViewAdListener == null) {
            iViewAdListener = new ViewAdListener();
        }
        if (iViewAdListener2 == null) {
            iViewAdListener2 = new ViewAdListener();
            int i2 = guardEven + 81;
            guardOdd = i2 % 128;
        }
        final AbstractAdsConnector outer = this;
        // The second listener is called right away, the first one on the connector thread
        final IViewAdListener secondViewAdListener = iViewAdListener2;
        final IViewAdListener firstViewAdListener = iViewAdListener;
        return new IViewAdListener() {
            @Override
            public final void onCustomEvent(JSONObject adJson, Object adView, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                secondViewAdListener.onCustomEvent(adJson, view, activity);
                // The relay classes hold no fields. Creating one with outer.new only binds it to
                // this connector, and that bound instance is what the task receives.
                CustomEventRelay customEventRelay = outer.new CustomEventRelay<>();
                outer.runOnConnectorThread(new CustomEventTask(customEventRelay, firstViewAdListener, adJson, view, activity));
            }

            @Override
            public final void onWebChromeClientEvent(JSONObject adJson, Object adView, Object extra, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                // The extra object is passed through uncast to both listeners. Only the view and
                // holder are narrowed.
                secondViewAdListener.onWebChromeClientEvent(adJson, view, extra, activity);
                WebChromeEventRelay webChromeEventRelay = outer.new WebChromeEventRelay<>();
                outer.runOnConnectorThread(new WebChromeEventTask(webChromeEventRelay, firstViewAdListener, adJson, view, extra, activity));
            }

            @Override
            public final void onAdClickedFromJs(JSONObject adJson, Object adView, Object extra, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                // Same order as the other callbacks: the immediate call first, then the
                // connector-thread task.
                secondViewAdListener.onAdClickedFromJs(adJson, view, extra, activity);
                AdClickedFromJsRelay adClickedFromJsRelay = outer.new AdClickedFromJsRelay<>();
                outer.runOnConnectorThread(new AdClickedFromJsTask(adClickedFromJsRelay, firstViewAdListener, adJson, view, extra, activity));
            }

            @Override
            public final void onViewAttached(JSONObject adJson, Object adView, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                secondViewAdListener.onViewAttached(adJson, view, activity);
                ViewAttachedRelay viewAttachedRelay = outer.new ViewAttachedRelay<>();
                outer.runOnConnectorThread(new ViewAttachedTask(viewAttachedRelay, firstViewAdListener, adJson, view, activity));
            }

            @Override
            public final void onAdClicked(JSONObject adJson, Object adView, Object extra, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                // Click events follow the same two-step path, so a slow first listener never
                // delays the second.
                secondViewAdListener.onAdClicked(adJson, view, extra, activity);
                AdClickedRelay adClickedRelay = outer.new AdClickedRelay<>();
                outer.runOnConnectorThread(new AdClickedTask(adClickedRelay, firstViewAdListener, adJson, view, extra, activity));
            }

            @Override
            public final void onAdDisplayed(JSONObject adJson, Object adView, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                secondViewAdListener.onAdDisplayed(adJson, view, activity);
                AdDisplayedRelay adDisplayedRelay = outer.new AdDisplayedRelay<>();
                outer.runOnConnectorThread(new AdDisplayedTask(adDisplayedRelay, firstViewAdListener, adJson, view, activity));
            }

            @Override
            public final void onAdDisplayedExtra(JSONObject adJson, Object adView, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                secondViewAdListener.onAdDisplayedExtra(adJson, view, activity);
                AdDisplayedExtraRelay adDisplayedExtraRelay = outer.new AdDisplayedExtraRelay<>();
                outer.runOnConnectorThread(new AdDisplayedExtraTask(adDisplayedExtraRelay, firstViewAdListener, adJson, view, activity));
            }

            @Override
            public final void onAdClosed(JSONObject adJson, Object adView, Object holder) {
                View view = (View) adView;
                Activity activity = (Activity) holder;
                secondViewAdListener.onAdClosed(adJson, view, activity);
                AdClosedRelay adClosedRelay = outer.new AdClosedRelay<>();
                outer.runOnConnectorThread(new AdClosedTask(adClosedRelay, firstViewAdListener, adJson, view, activity));
            }
        };
    }

    @Override
    public JSONObject getCurrentJson() {
        // guardOdd + 115 is even, so the else branch returns what copyJSONObject gives for
        // currentJson. Before any setCurrentJson call, that input is null.
        int i1 = guardOdd + 115;
        guardEven = i1 % 128;
        JSONObject copy;
        if (i1 % 2 != 0) {
            copy = this.getAgent().copyJSONObject(this.currentJson);
            int i2 = 32 / 0;
        } else {
            copy = this.getAgent().copyJSONObject(this.currentJson);
        }
        return copy;
    }

    @Override
    public void setCurrentJson(JSONObject json) {
        // guardOdd + 109 is even, so i1 % 2 != 0 is false and the else branch runs. It calls
        // copyJSONObject with true; the false variant is not reached.
        int i1 = guardOdd + 109;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            this.currentJson = this.getAgent().copyJSONObject(json, false);
        } else {
            this.currentJson = this.getAgent().copyJSONObject(json, true);
        }
    }

    @Override
    public void sendEvent(String event, JSONObject adJson) {
        // The JSON is passed through the agent's copyJSONObject before dispatch. event is then
        // compared against the EventTypes constants in order: the first match picks one sender
        // call and an unknown name does nothing. A null event throws NullPointerException at the
        // first equals.
        adJson = this.getAgent().copyJSONObject(adJson);
        if (event.equals(EventTypes.RESET_TIMER)) {
            // resetTimer takes no JSON, so the copied adJson goes unused on this path.
            this.adEventSender.resetTimer();
        } else if (event.equals(EventTypes.LEAVE_APP)) {
            this.adEventSender.onAdLeftApp(adJson);
        } else if (event.equals(EventTypes.CLICKED)) {
            this.adEventSender.onAdClicked(adJson);
        } else if (event.equals(EventTypes.CLOSED)) {
            this.adEventSender.onAdClosed(adJson);
        } else if (event.equals(EventTypes.COUNTED)) {
            int i3 = guardOdd + 25;
            guardEven = i3 % 128;
            this.adEventSender.onAdCounted(adJson);
        } else if (event.equals(EventTypes.DISPLAYED)) {
            int i3 = guardOdd + 51;
            guardEven = i3 % 128;
            this.adEventSender.onAdDisplayed(adJson);
            if (i3 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } else if (event.equals(EventTypes.RENDERED)) {
            int i3 = guardEven + 67;
            guardOdd = i3 % 128;
            this.adEventSender.onAdRendered(adJson);
        } else if (event.equals(EventTypes.SKIPPED)) {
            this.adEventSender.onAdSkipped(adJson);
        } else if (event.equals(EventTypes.STOPPED)) {
            this.adEventSender.onAdStopped(adJson);
        } else if (event.equals(EventTypes.FINISHED)) {
            this.adEventSender.onAdFinished(adJson);
        } else if (event.equals(EventTypes.ERROR)) {
            int i3 = guardOdd + 33;
            guardEven = i3 % 128;
            this.adEventSender.onAdError(adJson);
        } else if (event.equals(EventTypes.LOAD_FAILED)) {
            int i3 = guardOdd + 91;
            guardEven = i3 % 128;
            this.adEventSender.onAdLoadFailed(adJson);
        } else if (event.equals(EventTypes.LOADED)) {
            this.adEventSender.onAdLoaded(adJson);
        } else if (event.equals(EventTypes.MUTED)) {
            this.adEventSender.onAdMuted(adJson);
        } else if (event.equals(EventTypes.STARTED)) {
            this.adEventSender.onAdStarted(adJson);
        } else if (event.equals(EventTypes.OPENED)) {
            int i3 = guardEven + 53;
            guardOdd = i3 % 128;
            this.adEventSender.onAdOpened(adJson);
        } else if (event.equals(EventTypes.SHOWN)) {
            this.adEventSender.onAdShown(adJson);
        } else if (event.equals(EventTypes.PLAYED)) {
            this.adEventSender.onAdPlayed(adJson);
        } else if (event.equals(EventTypes.REFRESHED)) {
            int i3 = guardOdd + 51;
            guardEven = i3 % 128;
            this.adEventSender.onAdRefreshed(adJson);
        } else if (event.equals(EventTypes.RETRIED)) {
            int i3 = guardOdd + 13;
            guardEven = i3 % 128;
            this.adEventSender.onAdRetried(adJson);
            if (i3 % 2 != 0) {
                ((AbstractAdsConnector) null).superHashCode();
            }
        } else if (event.equals(EventTypes.LEAVE_APP_CHECK)) {
            this.adEventSender.onAdLeftAppCheck(adJson);
        } else if (event.equals(EventTypes.HIDDEN)) {
            int i3 = guardOdd + 37;
            guardEven = i3 % 128;
            this.adEventSender.onAdHidden(adJson);
            if (i3 % 2 != 0) {
                int i4 = 9 / 0;
            }
        } else if (event.equals(EventTypes.EXPIRED)) {
            int i3 = guardEven + 71;
            guardOdd = i3 % 128;
            this.adEventSender.onAdExpired(adJson);
        } else if (event.equals(EventTypes.DISMISSED)) {
            this.adEventSender.onAdDismissed(adJson);
        } else if (event.equals(EventTypes.CUSTOM_APP_RESUME)) {
            // CUSTOM_APP_RESUME is routed to onAdResumed; the other names map to the sender method
            // of matching wording.
            this.adEventSender.onAdResumed(adJson);
        } else if (event.equals(EventTypes.COMPLETED)) {
            this.adEventSender.onAdCompleted(adJson);
        }
    }

    @Override
    public void registerForEvent(String event, LocalEvent eventHandler) {
        // The stored handler is the LocalEventForwarder wrapping eventHandler, not eventHandler
        // itself. It is stored under the same bare event key the main-thread variant uses.
        this.registerForEventOnMainThread(event, new LocalEventForwarder(this, eventHandler));
        int i1 = guardOdd + 21;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 5 / 0;
        }
    }

    @Override
    public synchronized void registerForEventOnMainThread(String event, LocalEvent eventHandler) {
        int i1 = guardEven + 85;
        guardOdd = i1 % 128;
        this.localEvents.put(event, eventHandler);
        int i2 = guardOdd + 85;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 13 / 0;
        }
    }

    /**
     * guardEven + 73 is odd, so the first branch runs: it drops every local handler and stops
     * lifecycle callbacks. Handlers held in adRouter are left in place.
     */
    public synchronized void unregisterFromAllEvents() {
        int i1 = guardEven + 73;
        guardOdd = i1 % 128;
        if (i1 % 2 != 0) {
            this.localEvents.clear();
            ActivityTracker.getInstance().removeListener(this);
        } else {
            this.localEvents.clear();
            ActivityTracker.getInstance().removeListener(this);
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void onCallbackReceived(CallbackSafeRunnable callbackRunnable) {
        int i2 = guardEven + 21;
        guardOdd = i2 % 128;
        this.onCallbackReceived(callbackRunnable, false);
        int i3 = guardEven + 45;
        guardOdd = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 15 / 0;
        }
    }

    @Override
    public void onCallbackReceived(final CallbackSafeRunnable callbackRunnable, boolean executeOnFirstUiThread) {
        int i1 = guardOdd + 29;
        guardEven = i1 % 128;
        posted: {
            try {
                if (executeOnFirstUiThread) {
                    final AbstractAdsConnector outer = this;
                    this.postOnMainThread(new SafeRunnable() {
                        @Override
                        public final void safeRun() {
                            outer.postOnConnectorThread(callbackRunnable);
                        }
                    });
                    // Leaves the labelled block so the direct postOnConnectorThread below is
                    // skipped on the main-thread path.
                    break posted;
                }
                this.postOnConnectorThread(callbackRunnable);
            } catch (Throwable throwable) {
                return;
            }
            int i2 = guardEven + 23;
            guardOdd = i2 % 128;
            return;
        }
        int i2 = guardEven + 69;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void runOnMainThread(SafeRunnable safeRunnable) {
        int i2 = guardOdd + 115;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            // guardOdd + 115 is even, so the else branch delegates to MainThread2.runOnMainThread.
            MainThread2.runOnMainThread(safeRunnable);
            int length = ((Object[]) null).length;
        } else {
            MainThread2.runOnMainThread(safeRunnable);
        }
        int i3 = guardEven + 123;
        guardOdd = i3 % 128;
        if (i3 % 2 == 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void postOnMainThread(SafeRunnable safeRunnable) {
        int i1 = guardEven + 9;
        guardOdd = i1 % 128;
        // Always posts through MainThread2.postToMain, never runs inline.
        MainThread2.postToMain(safeRunnable);
        int i2 = guardEven + 69;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void postDeplayedOnMainThread(SafeRunnable r, long delayMillis) {
        int i1 = guardOdd + 3;
        guardEven = i1 % 128;
        // The delay goes unchanged to MainThread2.postDelayed.
        MainThread2.postDelayed(r, delayMillis);
        int i2 = guardEven + 47;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Runs the task inline when the calling thread's Looper is the connector Handler's Looper, and
     * posts it otherwise. A thread without a Looper gets null from myLooper, which never equals
     * the handler's looper, so such calls always post. guardEven + 59 is odd, so the else-if
     * comparison is the one used.
     */
    @Override
    public void runOnConnectorThread(SafeRunnable safeRunnable) {
        int i2 = guardEven + 59;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            Looper looper = Looper.myLooper();
            Looper connectorLooper = this.getAgent().getConnectorHandler().getLooper();
            ((AbstractAdsConnector) null).superHashCode();
            if (looper != connectorLooper) {
                this.postOnConnectorThread(safeRunnable);
                return;
            }
        } else if (Looper.myLooper() != this.getAgent().getConnectorHandler().getLooper()) {
            this.postOnConnectorThread(safeRunnable);
            return;
        }
        // Inline execution is synchronous: the caller resumes only after run returns.
        safeRunnable.run();
        int i3 = guardEven + 75;
        guardOdd = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 26 / 0;
        }
    }

    @Override
    public void postOnConnectorThread(SafeRunnable safeRunnable) {
        int i1 = guardEven + 109;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            this.getAgent().getConnectorHandler().post(safeRunnable);
            int i2 = 76 / 0;
        } else {
            // guardEven + 109 is odd, so this else branch posts to the connector Handler.
            this.getAgent().getConnectorHandler().post(safeRunnable);
        }
    }

    @Override
    public void postDelayedOnConnectorThread(SafeRunnable safeRunnable, long delayMillis) {
        int i1 = guardOdd + 23;
        guardEven = i1 % 128;
        // The delay is handed straight to the connector Handler's postDelayed.
        this.getAgent().getConnectorHandler().postDelayed(safeRunnable, delayMillis);
        int i2 = guardOdd + 39;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public String getWebViewJs() {
        int i1 = guardOdd + 17;
        guardEven = i1 % 128;
        String javascript;
        if (i1 % 2 != 0) {
            javascript = this.getConnector().getJs();
            int i2 = 93 / 0;
        } else {
            // guardOdd + 17 is even, so the else branch supplies the connector's JavaScript.
            javascript = this.getConnector().getJs();
        }
        return javascript;
    }

    @Override
    public void callUtilsJsFunction(JsCallback jsCallback, String functionName, Object... params) {
        // The caller's callback is wrapped in a JsCallbackForwarder. The function name and varargs
        // array go to the connector unchanged.
        this.getConnector().callJsFunction(new JsCallbackForwarder(this, jsCallback), functionName, params);
        int i1 = guardEven + 3;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void replaceOnClickListener(View view, View.OnClickListener clickListener) {
        // Each replace method builds a task bound to this connector and sends it through
        // runOnMainThread, so the listener swap is handled by MainThread2 rather than done
        // directly on the calling thread.
        this.runOnMainThread(new ReplaceClickTask(this, view, clickListener));
        int i1 = guardOdd + 23;
        guardEven = i1 % 128;
    }

    @Override
    public void replaceOnTouchListener(View view, View.OnTouchListener touchListener) {
        this.runOnMainThread(new ReplaceTouchListenerTask(this, view, touchListener));
        int i1 = guardOdd + 125;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 43 / 0;
        }
    }

    @Override
    public void replaceOnMediaCompletionListener(View view, MediaPlayer.OnCompletionListener completionListener) {
        this.runOnMainThread(new ReplaceViewCompletionListenerTask(this, view, completionListener));
        int i1 = guardEven + 107;
        guardOdd = i1 % 128;
    }

    @Override
    public void replaceOnMediaCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener completionListener) {
        // The MediaPlayer overload targets a player object instead of a view but follows the same
        // main-thread route.
        this.runOnMainThread(new ReplacePlayerCompletionListenerTask(this, player, completionListener));
        int i1 = guardOdd + 95;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener preparedListener) {
        // Prepared listeners are replaced only through the view overload.
        this.runOnMainThread(new ReplaceViewPreparedListenerTask(this, view, preparedListener));
        int i1 = guardOdd + 9;
        guardEven = i1 % 128;
    }

    @Override
    public <T> T getObject(Class type, FieldDefinition fieldDefinition) {
        int i1 = guardOdd + 1;
        guardEven = i1 % 128;
        // The cast to Object forces the overload taking a default value T. The (Class, Object,
        // FieldDefinition) overload would need a FieldDefinition as its third argument.
        Object object1 = this.getObject(type, fieldDefinition, (Object) null);
        int i2 = guardEven + 47;
        guardOdd = i2 % 128;
        return (T) object1;
    }

    @Override
    public <T> T getObject(Class objClass, FieldDefinition fieldDefinition, T t) {
        int i1 = guardOdd + 61;
        guardEven = i1 % 128;
        // Both short overloads end in the four-argument form, with obj as null here and the
        // default as null in the other.
        Object object1 = this.getObject(objClass, null, fieldDefinition, t);
        int i2 = guardEven + 3;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return (T) object1;
    }

    @Override
    public <T> T getObject(Class objClass, Object obj, FieldDefinition fieldDefinition) {
        int i1 = guardOdd + 79;
        guardEven = i1 % 128;
        Object object = this.getObject(objClass, obj, fieldDefinition, null);
        int i2 = guardOdd + 79;
        guardEven = i2 % 128;
        return (T) object;
    }

    @Override
    public <T> T getObject(Class variableOfType, Object obj, FieldDefinition fieldDefinition, T defaultResult) {
        int i1 = guardOdd + 61;
        guardEven = i1 % 128;
        Object object;
        try {
            object = this.getAgent().getObject(variableOfType, obj, fieldDefinition, defaultResult);
        } catch (Exception exception) {
            this.getAgent().sendErrorForIntegration(
                    decodeString(new int[]{1862910941, -1214314552, 1319936137, 2130246557, -220466562,
                            298426494, -801533675, 480617411, 686824843, 1347253239, -2057335842, -158072484,
                            -212951002, 169422879, 176994335, 385792699, 1986570622, 505108526}, 34).intern(),
                    new StringBuilder()
                            .append(decodeString(new int[]{1494479423, 1759030249, -1255671886, 849996490,
                                    -532094159, 2051991475, -937155765, 251839103}, 14).intern())
                            .append(fieldDefinition.getTypeToFind())
                            .append(decodeString(new int[]{714192421, 1022079530, 2070388576, 1585955954,
                                    1746583348, -1504310081}, 11).intern())
                            .append(variableOfType)
                            .append(decodeString(new int[]{-1213842488, 499158777, 715912722, -326964083},
                                    6).intern())
                            .toString(),
                    this.getConnector().getConnectorDisplayName(), exception);
            return defaultResult;
        }
        // Success path: the agent's result replaces the default, even when that result is null.
        defaultResult = (T) object;
        int i2 = guardEven + 21;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return defaultResult;
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
        int i1 = guardEven + 75;
        guardOdd = i1 % 128;
        // Foreground and background events carry no Bundle, so the handler receives null for it.
        this.dispatchLocalEvent(EVENT_APP_TO_BACKGROUND, activity, null);
        int i2 = guardOdd + 87;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 35 / 0;
        }
    }

    @Override
    public void onAppReturnedToForeground(Activity activity) {
        int i1 = guardOdd + 41;
        guardEven = i1 % 128;
        if (i1 % 2 == 0) {
            // guardOdd + 41 is even, so i1 % 2 == 0 holds and this first branch dispatches.
            this.dispatchLocalEvent(EVENT_APP_TO_FOREGROUND, activity, null);
        } else {
            this.dispatchLocalEvent(EVENT_APP_TO_FOREGROUND, activity, null);
            ((AbstractAdsConnector) null).superHashCode();
        }
        int i2 = guardOdd + 77;
        guardEven = i2 % 128;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        int i1 = guardOdd + 11;
        guardEven = i1 % 128;
        if (i1 % 2 != 0) {
            // Only the created and save-instance-state callbacks pass the real Bundle on.
            this.dispatchLocalEvent(EVENT_ACTIVITY_CREATED, activity, bundle);
            int length = ((Object[]) null).length;
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_CREATED, activity, bundle);
        }
        int i2 = guardEven + 119;
        guardOdd = i2 % 128;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int i2 = guardEven + 89;
        guardOdd = i2 % 128;
        if (i2 % 2 == 0) {
            this.dispatchLocalEvent(EVENT_ACTIVITY_STARTED, activity, null);
            ((AbstractAdsConnector) null).superHashCode();
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_STARTED, activity, null);
        }
        int i3 = guardEven + 11;
        guardOdd = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 1 / 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int i1 = guardEven + 71;
        guardOdd = i1 % 128;
        this.dispatchLocalEvent(EVENT_ACTIVITY_RESUMED, activity, null);
        int i2 = guardOdd + 21;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 85 / 0;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        int i1 = guardEven + 113;
        guardOdd = i1 % 128;
        if (i1 % 2 == 0) {
            this.dispatchLocalEvent(EVENT_ACTIVITY_PAUSED, activity, null);
            int length = ((Object[]) null).length;
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_PAUSED, activity, null);
        }
        int i2 = guardOdd + 1;
        guardEven = i2 % 128;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int i1 = guardEven + 27;
        guardOdd = i1 % 128;
        // guardEven + 27 is odd, so the first branch dispatches the stopped event.
        if (i1 % 2 != 0) {
            this.dispatchLocalEvent(EVENT_ACTIVITY_STOPPED, activity, null);
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_STOPPED, activity, null);
            int i3 = 35 / 0;
        }
        int i2 = guardOdd + 71;
        guardEven = i2 % 128;
        if (i2 % 2 != 0) {
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int i1 = guardOdd + 97;
        guardEven = i1 % 128;
        if (i1 % 2 == 0) {
            this.dispatchLocalEvent(EVENT_ACTIVITY_SAVE_INSTANCE_STATE, activity, bundle);
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_SAVE_INSTANCE_STATE, activity, bundle);
            ((AbstractAdsConnector) null).superHashCode();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int i1 = guardOdd + 63;
        guardEven = i1 % 128;
        if (i1 % 2 == 0) {
            this.dispatchLocalEvent(EVENT_ACTIVITY_DESTROYED, activity, null);
        } else {
            this.dispatchLocalEvent(EVENT_ACTIVITY_DESTROYED, activity, null);
            int i3 = 18 / 0;
        }
        int i2 = guardEven + 55;
        guardOdd = i2 % 128;
    }

    /**
     * Looks up the handler by the bare event name, unlike fireLocalEvent, which appends a
     * separator and an integration key. With no handler registered nothing happens. Each call
     * passes a new empty JSONObject, so handlers cannot share data through it.
     */
    private void dispatchLocalEvent(String eventName, Activity activity, Bundle bundle) {
        int i2 = guardOdd + 35;
        guardEven = i2 % 128;
        LocalEvent e;
        if (i2 % 2 != 0) {
            e = this.localEvents.get(eventName);
            int length = ((Object[]) null).length;
        } else {
            e = this.localEvents.get(eventName);
        }
        if (e != null) {
            e.onEvent(new JSONObject(), activity, bundle);
        }
        int i3 = guardOdd + 107;
        guardEven = i3 % 128;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Fills a new JSONObject with the connector's name, its version, the full SDK version, and the
     * activity's class name under a decoded key. Puts run in order, so if one throws JSONException
     * the earlier fields remain and the partial object is still returned after logging. A null
     * activity throws NullPointerException at getClass.
     */
    final JSONObject buildEventJson(Activity activity) {
        JSONObject eventAttributes = new JSONObject();
        try {
            eventAttributes.put(EVENT_KEY_INTEGRATION, this.getConnector().getConnectorName());
            eventAttributes.put(EVENT_KEY_IV, this.getConnector().getConnectorVersion());
            eventAttributes.put(EVENT_KEY_SIV, this.getConnector().getFullSdkVersion());
            eventAttributes.put(decodeString(new int[]{-1425949671, -1879512131, 1918474023, -513657365}, 7).intern(),
                    activity.getClass().getName());
        } catch (JSONException jsonException) {
            LogUtils.LogError(decodeString(new int[]{1862910941, -1214314552, 1319936137, 2130246557, -220466562,
                    298426494, -801533675, 480617411, 686824843, 1347253239, -2057335842, -158072484, -212951002,
                    169422879, 176994335, 385792699, 1986570622, 505108526}, 34).intern(),
                    decodeString(new int[]{1494479423, 1759030249, 611544865, 1606481757, 919126033, -1911403498,
                    973788449, 519570275, -877605102, -397648711, -50166895, 750450678, 814181303,
                    -987339501, -1837053958, -2107368981}, 30).intern());
        }
        int i1 = guardEven + 17;
        guardOdd = i1 % 128;
        return eventAttributes;
    }

    /**
     * Builds the key as event, then a decoded separator, then integrationKey. For event A and key
     * B, a handler stored under A alone is not found here, only one stored under A, separator, B.
     * A missing handler is silently ignored.
     */
    static void fireLocalEvent(AbstractAdsConnector connector, String event, String integrationKey, JSONObject json, View view, Object holder) {
        LocalEvent handler = connector.localEvents.get(new StringBuilder().append(event)
                .append(decodeString(new int[]{649959250, 752346225}, 1).intern()).append(integrationKey).toString());
        if (handler != null) {
            int i1 = guardEven + 69;
            guardOdd = i1 % 128;
            handler.onEvent(json, view, holder);
        }
    }

    /**
     * Same lookup as the five-argument form, but calls the onEvent overload that also carries the
     * extra object.
     */
    static void fireLocalEvent(AbstractAdsConnector connector, String event, String integrationKey, JSONObject json, View view, Object extra, Object holder) {
        LocalEvent handler = connector.localEvents.get(new StringBuilder().append(event)
                .append(decodeString(new int[]{649959250, 752346225}, 1).intern()).append(integrationKey).toString());
        if (handler != null) {
            int i1 = guardEven + 111;
            guardOdd = i1 % 128;
            handler.onEvent(json, view, extra, holder);
        }
        int i2 = guardOdd + 67;
        guardEven = i2 % 128;
    }

    /**
     * Each loop step unpacks two ints into four chars, runs them through CharBlockCipher.process
     * with a key copy, and writes them at positions 2*n2 to 2*n2+3. An 8-int array runs for n2 =
     * 0, 2, 4 and 6, fills all 16 output chars, and with n = 14 returns the first 14. arrn needs
     * an even length, since arrn[n2 + 1] is read, and n larger than twice its length makes the
     * String constructor throw.
     */
    static String decodeString(int[] arrn, int n) {
        int i2 = guardEven + 23;
        guardOdd = i2 % 128;
        char[] arrc = new char[4];
        char[] arrc2 = new char[arrn.length << 1];
        // Each call gets its own copy of the key, so any change process makes to the array carries
        // from block to block within this call but never reaches stringKey or another call.
        int[] arrn2 = (int[]) stringKey.clone();
        int n2 = 0;
        while (n2 < arrn.length) {
            int i4 = guardEven + 29;
            guardOdd = i4 % 128;
            // Shifting right by 16 takes the upper half of each int, and casting to char keeps the
            // lower 16 bits, so each int yields two chars, upper first.
            arrc[0] = (char) (arrn[n2] >> 16);
            arrc[1] = (char) arrn[n2];
            arrc[2] = (char) (arrn[n2 + 1] >> 16);
            arrc[3] = (char) arrn[n2 + 1];
            CharBlockCipher.process(arrc, arrn2, false);
            arrc2[n2 << 1] = arrc[0];
            arrc2[(n2 << 1) + 1] = arrc[1];
            arrc2[(n2 << 1) + 2] = arrc[2];
            arrc2[(n2 << 1) + 3] = arrc[3];
            n2 += 2;
        }
        return new String(arrc2, 0, n);
    }

    /**
     * Each relay class holds no fields. As an inner class, each instance keeps only a reference to
     * the connector that created it.
     */
    final class AdClickedFromJsRelay<K, T> {
        AdClickedFromJsRelay() {
        }
    }

    final class AdClickedRelay<K, T> {
        AdClickedRelay() {
        }
    }

    final class ViewAttachedRelay<K, T> {
        ViewAttachedRelay() {
        }
    }

    final class WebChromeEventRelay<K, T> {
        WebChromeEventRelay() {
        }
    }

    final class CustomEventRelay<K, T> {
        CustomEventRelay() {
        }
    }

    final class AdDisplayedExtraRelay<K, T> {
        AdDisplayedExtraRelay() {
        }
    }

    final class AdDisplayedRelay<K, T> {
        AdDisplayedRelay() {
        }
    }

    final class AdClosedRelay<K, T> {
        AdClosedRelay() {
        }
    }

    /**
     * Calls hashCode as implemented by LocalEventConsts or its ancestors, skipping any override
     * declared in subclasses of this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
