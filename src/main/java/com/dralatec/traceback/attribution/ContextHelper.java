package com.dralatec.traceback.attribution;

import android.content.Context;
import android.webkit.WebView;

import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.JsContext;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the hidden WebView that runs JavaScript for the SDK, and the callbacks of the
 * calls whose result the page has not handed back yet (through {@link JsInterface},
 * keyed by call id). The WebView lives on the main thread: create the helper there.
 */
public final class ContextHelper implements JsContext {
    private final Map<String, JsCallback> pending = new HashMap<String, JsCallback>();
    private WebView webView;
    /**
     * Exactly one of webView and webViewError is set by the constructor.
     */
    private String webViewError;

    public ContextHelper(Context context) {
        try {
            WebView view = new WebView(context);
            // Without JavaScript, neither the wrapCall script nor the TracebackJs interface would
            // run.
            view.getSettings().setJavaScriptEnabled(true);
            // This name must match the one the wrapCall script calls.
            view.addJavascriptInterface(new JsInterface(this), "TracebackJs");
            // the interface shows in the page loaded after it was added
            view.loadUrl("about:blank");
            this.webView = view;
        } catch (RuntimeException e) {
            // no WebView on this device: every call reports this text
            this.webViewError = String.valueOf(e);
        }
    }

    static Map<String, JsCallback> getPending(ContextHelper helper) {
        return helper.pending;
    }

    static String getWebViewError(ContextHelper helper) {
        return helper.webViewError;
    }

    static WebView getWebView(ContextHelper helper) {
        return helper.webView;
    }

    // The script evaluates js in the page's global scope and hands String(value), or the
    // error marker and the error, back under callId.
    static String wrapCall(String callId, String js) {
        // JSONObject.quote turns js and callId into JavaScript string literals, so quotes or
        // newlines in them cannot break the script. The result is always a string, e.g. undefined
        // comes back as "undefined".
        return "(function(){var r;try{r=String((0,eval)(" + JSONObject.quote(js) + "));}"
                + "catch(e){r=\"__tb_js_error__:\"+e;}"
                + "TracebackJs.returnResultToJava(" + JSONObject.quote(callId) + ",r);})()";
    }

    void execute(SafeRunnable task) {
        MainThread2.runOnMainThread(task);
    }

    void post(SafeRunnable task) {
        MainThread2.postToMain(task);
    }

    @Override
    public void callFunction(JsCallback callback, String functionName, Object... args) {
        // Turns args into JSON and strips the brackets: ("a", 2) gives ["a",2], which becomes
        // f("a",2), and no args give f(). So every arg must be representable as JSON.
        String list = new JSONArray(Arrays.asList(args)).toString();
        execute(new Dispatch(this, functionName + "(" + list.substring(1, list.length() - 1) + ")", callback));
    }
}
