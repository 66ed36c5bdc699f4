/*
 * Tracks the display and close of ads whose content lives in WebViews, keeping either one AdState
 * per ad or one shared AdState, as the options decide. showAd finds or lazily creates the state
 * and reconfigures it from the current options. It then collects the ad's WebViews through
 * attachWebViews and reports the display with the first WebView, or with null when none is found
 * yet. When no WebView is found, or a refresh is forced, a WebViewWaiter is registered for layout
 * changes on the ad's view. closeAd, bindWebViews and getAdKey read the same state, so they expect
 * showAd to have created it first.
 */
package com.dralatec.traceback.attribution;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class AbstractWebAdListener<T> extends AdEventDispatcher2 {
    /**
     * Per-ad states, used when keyedByView is set; weak keys let an entry go once the ad object is
     * no longer strongly reachable elsewhere.
     */
    private Map<T, AdState> states;
    /**
     * Single state shared by all ads when keyedByView is off.
     */
    private AdState state;
    /**
     * Read on each showAd call, so changes made through setOptions or setTag apply to the next
     * display, not to one already shown.
     */
    AbstractWebAdListener<T>.AdOptions options;
    
    public AbstractWebAdListener() {
        this.states = new WeakHashMap<T, AdState>();
        this.options = new AdOptions();
    }
    
    abstract IAdListener<WebView, T> createListener();
    
    abstract AdState createState();
    
    abstract View findView(final T ad);
    
    abstract void attachWebViews(final T ad, final List<WebView> webViews);
    
    @Override
    public void onAdDisplayed(final JSONObject jsonObject, final Object view, final Object holder) {
        super.onAdDisplayedExtra(jsonObject, (WebView)view, holder);
    }
    
    final void setOptions(final AdOptions options) {
        this.options = options;
    }
    
    final void setTag(final String adId) {
        this.options.adId = adId;
    }
    
    void showAd(final T ad, final String adInfo) {
        this.showAd(new JSONObject(), ad, adInfo);
    }
    
    final void showAd(final JSONObject jsonObject, final T ad, final String adInfo) {
        // True only when tag checking is on and adType is neither null nor empty; for example,
        // checkTag true with adType null gives false.
        final boolean commitsAreClicks = this.options.checkTag && !TextUtils.isEmpty(this.options.adType);
        AdState state;
        if (this.options.keyedByView) {
            state = this.states.get(ad);
        }
        else {
            state = this.state;
        }
        // The state is created on the first display, per ad or overall, and the listener is
        // attached only then; later displays reuse both.
        if (state == null) {
            state = this.createState();
            if (this.options.keyedByView) {
                this.states.put(ad, state);
            }
            else {
                this.state = state;
            }
            state.setListener(this.createListener());
        }
        // Reset before configure so values from a previous display do not carry into this one.
        state.reset();
        state.configure(this.options.adId, this.options.adType, this.options.extras, commitsAreClicks, this.options.retainViews, this.options.allowReuse);
        // bindWebViews may replace this tag with the WebView hash when trackEvents is set.
        state.setTag(adInfo);
        if (!this.options.attachToView) {
            super.onAdDisplayed(jsonObject, null, ad);
            return;
        }
        final ArrayList<WebView> list = new ArrayList<WebView>();
        this.attachWebViews(ad, list);
        // With forceLayoutRefresh, a waiter is registered even when WebViews were found, so later
        // layout changes can still reach this ad.
        if (list.size() == 0 || this.options.forceLayoutRefresh) {
            final View view = this.findView(ad);
            if (view != null) {
                view.addOnLayoutChangeListener(new WebViewWaiter(this, ad));
            }
            if (list.size() == 0) {
                super.onAdDisplayed(jsonObject, null, ad);
                return;
            }
        }
        this.bindWebViews(ad, list);
        super.onAdDisplayed(jsonObject, list.get(0), ad);
    }
    
    void closeAd(final T ad) {
        // Requires an existing state for this ad, or the shared state, and only showAd creates
        // one.
        this.onAdClosed(new JSONObject(), (this.options.keyedByView ? this.states.get(ad) : this.state).getView(), ad);
    }
    
    final void bindWebViews(final T ad, final List<WebView> list) {
        (this.options.keyedByView ? this.states.get(ad) : this.state).setWebViews(list);
        // The tag becomes the hexadecimal hash code of the first WebView (a hash of 255 gives
        // "ff"), so the list must not be empty.
        if (this.options.trackEvents) {
            (this.options.keyedByView ? this.states.get(ad) : this.state).setTag(Integer.toHexString(list.get(0).hashCode()));
        }
    }
    
    @Override
    protected final String getAdKey(final Object ad) {
        // Delegates key derivation to the state, chosen the same way as in showAd.
        return (this.options.keyedByView ? this.states.get(ad) : this.state).getKey(ad);
    }
    
    /**
     * Fluent holder of display settings; each setter returns the same instance so calls can be
     * chained.
     */
    public class AdOptions
    {
        private AbstractWebAdListener owner;
        boolean forceLayoutRefresh;
        private String adId;
        private String adType;
        private List<String> extras;
        private boolean trackEvents;
        private boolean retainViews;
        private boolean checkTag;
        private boolean attachToView;
        private boolean allowReuse;
        private boolean keyedByView;
        
        public AdOptions(final AbstractWebAdListener owner) {
            this.owner = owner;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setAdId(final String adId) {
            this.adId = adId;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setAdType(final String adType) {
            this.adType = adType;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setExtras(final List<String> extras) {
            this.extras = extras;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setTrackEvents(final boolean trackEvents) {
            this.trackEvents = trackEvents;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setRetainViews(final boolean retainViews) {
            this.retainViews = retainViews;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setCheckTag(final boolean checkTag) {
            this.checkTag = checkTag;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setForceLayoutRefresh(final boolean forceLayoutRefresh) {
            this.forceLayoutRefresh = forceLayoutRefresh;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setAttachToView(final boolean attachToView) {
            this.attachToView = attachToView;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setAllowReuse(final boolean allowReuse) {
            this.allowReuse = allowReuse;
            return this;
        }
        
        public final AbstractWebAdListener<T>.AdOptions setKeyedByView(final boolean keyedByView) {
            this.keyedByView = keyedByView;
            return this;
        }
        
        public AdOptions() {}
    }
}
