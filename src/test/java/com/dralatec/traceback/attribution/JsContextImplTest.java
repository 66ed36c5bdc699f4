/*
 * Checks JsContextImpl, which runs calls on a ContextHelper's WebView by loading javascript: URLs
 * that hand their result back through a TracebackJs call id. The first callFunction loads SDK_JS,
 * and once the page answers with INIT, the function call itself is loaded. answer() plays the page
 * for whatever script was loaded last, then idles the main looper so the callback runs. A later
 * call skips the load once the namespace is up. Answers that start with __tb_js_error__: go to
 * onError, and a failed load makes the next call load SDK_JS again.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatec.traceback.JsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Robolectric's WebView runs no JavaScript: each test plays the page, handing a value
// back through the JS interface under the call id of the script the SDK loaded last.
@RunWith(RobolectricTestRunner.class)
public class JsContextImplTest {
    /**
     * Defines tb and ends with JSON.stringify of its name and id. INIT is the value a page would
     * get from it.
     */
    private static final String SDK_JS = "var tb={sum:function(a,b){return a+b;}};JSON.stringify({n:'tb',i:'v1'})";
    private static final String INIT = "{\"n\":\"tb\",\"i\":\"v1\"}";
    private final ContextHelper helper = new ContextHelper(RuntimeEnvironment.getApplication());
    private final JsContextImpl js = new JsContextImpl(helper, SDK_JS);
    private final List<String> results = new ArrayList<String>();
    private final List<String> errors = new ArrayList<String>();
    private final JsCallback callback = new JsCallback() {
        @Override
        public void onResult(String result) {
            results.add(result);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    };

    private String loaded() {
        return shadowOf(ContextHelper.getWebView(helper)).getLastLoadedUrl();
    }

    // The page answers the script loaded last; returns that script.
    private String answer(String value) {
        String url = loaded();
        // Picks out the call id from TracebackJs.returnResultToJava("id",r) in the loaded URL.
        Matcher callId = Pattern.compile("TracebackJs\\.returnResultToJava\\(\"([^\"]+)\",r\\)").matcher(url);
        assertTrue(url, url.startsWith("javascript:") && callId.find());
        JsInterface page = (JsInterface) shadowOf(ContextHelper.getWebView(helper)).getJavascriptInterface("TracebackJs");
        page.returnResultToJava(callId.group(1), value);
        // Delivery to the callback goes through the main looper, so it is idled before the test
        // checks the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    @Test
    public void aCallYieldsTheResultThePageHandsBack() {
        js.callFunction(callback, "sum", 1, 2);
        // The first answer goes to the load script, the second to tb.sum(1,2), whose arguments are
        // written as JSON literals.
        assertTrue(answer(INIT).contains(JSONObject.quote(SDK_JS)));
        assertTrue(answer("3").contains(JSONObject.quote("tb.sum(1,2)")));

        assertEquals(Arrays.asList("3"), results);
        assertEquals(Arrays.asList(), errors);
        // Both calls were answered, so the helper holds no pending call.
        assertTrue(ContextHelper.getPending(helper).isEmpty());
    }

    @Test
    public void aSecondCallReusesTheNamespace() {
        js.callFunction(callback, "sum", 1, 2);
        answer(INIT);
        answer("3");

        // The string is written as the JSON literal "a\"b" and null as null, giving
        // tb.sum("a\"b",null).
        js.callFunction(callback, "sum", "a\"b", null);
        String second = answer("a\"bnull");

        assertFalse(second.contains(JSONObject.quote(SDK_JS)));
        assertTrue(second, second.contains(JSONObject.quote("tb.sum(\"a\\\"b\",null)")));
        assertEquals(Arrays.asList("3", "a\"bnull"), results);
    }

    @Test
    public void scriptErrorsReachOnError() {
        js.callFunction(callback, "sum", 1, 2);
        // The load script failed, so onError receives it; only the end of the error text is
        // checked.
        answer("__tb_js_error__:SyntaxError: bad sdk");
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).endsWith("SyntaxError: bad sdk"));

        js.callFunction(callback, "nope");
        // After the failed load, the next call loads SDK_JS again.
        assertTrue(answer(INIT).contains(JSONObject.quote(SDK_JS)));
        // An error from the function call arrives without the __tb_js_error__: prefix.
        answer("__tb_js_error__:TypeError: tb.nope is not a function");

        assertEquals(Arrays.asList(errors.get(0), "TypeError: tb.nope is not a function"), errors);
        assertEquals(Arrays.asList(), results);
        assertTrue(ContextHelper.getPending(helper).isEmpty());
    }
}
