/*
 * Relays WebView chrome callbacks to two WebChromeClient instances held by one object. Each
 * overridden callback first calls guardedDelegate inside a try block; any Exception it throws goes
 * to ErrorReporter.logThrowable with a pair of strings from decode. It then calls delegate, or the
 * WebChromeClient base implementation when delegate is null, and only that second call supplies
 * the return value. The strings come from one shared static char table, which is filled when the
 * class initializes, before any instance can call decode. The guarded call always comes before the
 * delegate call, so delegate sees the callback even after the guarded client fails.
 */
package com.dralatec.traceback.attribution;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.dralatec.traceback.WebChromeClientWrapper;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

// Every callback goes to the guarded client first, whose exceptions are logged and swallowed,
// and then to the wrapped client, or to the default implementation when there is none.
final public class WebChromeClientForwarder extends WebChromeClient implements WebChromeClientWrapper {

    /**
     * Mixed into each decoded char as index * DECODE_SEED. For index 0 this product is zero, so a
     * segment's first char depends only on the stored char and the key.
     */
    private static final long DECODE_SEED = -447537869921284208L;
    // Encoded text from which the log tag and messages are decoded
    private static char[] encodedText;

    /**
     * Receives the second call in each callback and supplies every non-void result. It may be
     * null: each method then falls back to super, and getWrappedWebChromeClient returns null. It
     * is only assigned in the constructor.
     */
    private WebChromeClient delegate;
    /**
     * Receives the first call in each callback, and its results are discarded. Its call is never
     * checked for null. A null value makes every callback throw a NullPointerException, which the
     * surrounding catch (Exception) handles like any other failure before the delegate still runs.
     */
    private WebChromeClient guardedDelegate;

    static {
        // Runs once at class initialization, so encodedText is set before any decode call can read
        // it.
        try {
            // The 1013 chars are split into contiguous segments by the decode calls below. The
            // segments start at offsets 0, 31, 69 and so on, and the last one (offset 975, length
            // 38) ends exactly at 1013.
            char[] chars = new char[1013];
            // ISO-8859-1 turns each literal char (all at or below \377) into one byte.
            // asCharBuffer then reads those bytes in big-endian pairs, so 1013 chars need 2026
            // bytes; with fewer, get would throw BufferUnderflowException and class initialization
            // would fail.
            ByteBuffer.wrap(("\000T\217\342\037A\256\323>%\315\262]\001\354\223|\353\0140\233\367+U\272\242J\023\331\210i\002\371o\210\375\030E\247\3637,\306\271V\005\345\236u\364\0050\224\320$B\263\257C(\322\231\227\371"
                    + "\030~\210\3019:\251\211Z\026\312\243{?\353D\233\316\014*\274\374-\013\335\223N&\376\277n\316\037\032\217\3430t\240\312Q\025\301\244r\n\342X\222\325\003m\263\350$\017\324\211E9\365\231e\302"
                    + "\026[\206\3447}\247\217(\036\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\242u\345\005s\224\305"
                    + "$Y\263\266C5\322\204b$\362i\201\344\021L\240\325\203y\014\376\234A-\272\275\tN\226\336#o\277\377\304\217N\030\252\250|9\213\311\023Z\246\352?zN\013\232\233c$\364\264JE\225\325$"
                    + "f\210\366\317\206Y\027\357\247s0\234\300\037Q\256\341\023qI\002\325\222d\256<!\273\261\004\000\377\220Lc\323\363fB\372\322\201\242\0135\357\2059\024\316\344Vw\343\307zW\013&\337\266&\t\261"
                    + "\231\017h\320\370aK\315\333\212\253\034:\252\2126\035\331\355Z|\353\314K\\\000/\212\277,\016\267\236f\021\334\341`p\361\300\272P\r#\243\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356"
                    + "\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\243u\350\005\177\224\327$s\263\265C#\322\224b\037\362m\201\306\021I\240\32507<b\263\345#Z\222\241"
                    + "\002\022\361\215a8\320\244@\3370U\247\261\027g\206\220v\010\345\275U$\305U\264\201$x\233\357\013Q\372\216j?\331\211I\3309E\250\364\030B\217\204\177\022\356\245^.\316\\\275\367-x\234\344"
                    + "\014\006V`\331\347IX\370\243h\020\233\217\013:\272\246*\335ZW\315\263}e\354\222\034\n\217\277?&\257W\336\203Nz\361\355aS\220\214\000=\263\200#\301SF\302\362rw\345\226\0254\204\272"
                    + "4-\244W\327\314Gdm\206\342\001r\276\303ES\366\240i0\334\201@\021;a\261\366UF\203\327t\'\354\264Y\004\300\224\261\345eu\234\312\013Z\265\253j;\333\210w\0300h\264\371\000I\200"
                    + "\336f.\361\277s\017\312\237\266\3540|\206\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\263u\354"
                    + "\005\177\224\323$U\263\227C9\322\216b\024\362o\201\347\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016"
                    + "\345\272u\363\005Q\224\314$U\263\262C$\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\272u\363"
                    + "\005S\224\317$^\263\246C9\322\222b\035\350\345gb\367\335F&\326\225%\n\265\277\004#\224X\344\322s6\303\340R\027\242\2171:\201\243\021\322`\006\360\377Oh\337\326.\t\276\270\r\014\235E"
                    + "\355\366|d\314\351[\033\253\226:\"\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\272u\363\005R"
                    + "\224\305$V\263\257C\"\322\205b%\362n\201\374\021O\240\3210$QY\336\336Na\377\232o)\234\266\014\003\275\237-\344]n\312\212z\\\353\253\0333\210\2068\037\250n\331\272IC\366\324fj"
                    + "\227\265\007\004\264\277$\362Ty\305\317u_\342\256\022?\203\2163>\243k\320\356@K\361\330a+\356\251\036\017\217\253?\377\257u\334\336L[\351\260f7\366\210Gs\327\300$_\264\352\005v\225\r"
                    + "\345\207rc\302\265SB\243\3320o\200\366\020\207aS\361\252N=\336\203/\\\277\355\014A\234\006\354\222} \315\273ZF\252\327;N\213\362\033\233h2\370\263I#\331\340VR\246\3407{\207\006"
                    + "\027\240d*\364\251EF\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\267u\345\005\177\224\314$_"
                    + "\263\243C1\322\224b\031\362o\201\376\021p\240\32502\277\275O\t\336\203n\363\376y\215\317\035^\254\263<\003\313\210[\037\353wz\300\nR\231\337)-\270\240H\024\247\223(\024\270\253\tP\231\343"
                    + "j|\372\311KU\333.\253\244<@\214\226\035a\355\371~L\316\325^\244/p\277\211\000\036\220\240a\177\361\316Bw\322%\242\2773\014\203\237\024c\344\361uT\305\331U\257&>\266\260\007\025\227\362"
                    + "\030}\350\311yC\3113Y\271*\017\272\236\013s\233\330lI\374\324L\245\335\000\255\222>\037\216\355\037`\357\324\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9"
                    + "\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\240u\345\005b\224\315$Y\263\263C#\322\211b\037\362n\201\302\021E\240\30105\277\265O\023\336\204\000S\217\324\037k\256\220>#\315\274"
                    + "]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277V\016\345\240u\345\005b\224\315$Y\263\263C#\322\211b\037\362n\201\302\021E\240\30105\277\265"
                    + "O\023\336\204n\303\376q\215\316\035S\254\245<<\313\205[\024\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\277"
                    + "V\016\345\272u\363\005D\224\311$]\263\245C?\322\225b\004\370\363wt\347\313V0\306\2035\034\245\251\0245\204N\364\304c \323\366B\001\262\231!,\221\265\001\304p\020\340\351_~\317\300>\037"
                    + "\256\256\035\023\215O\375\336ls\334\377K\014\273\225*\r\232\265\n\323yC\351\341Xw\310\205\025\264\2323\n\214\273w+\304\330[H\356\371ri\t\031\203\216g>\261\257F_\336\314k|\362\354\203"
                    + "\235W\r\256\2629\"\207\323PC\342\360c`#\020\222\201!1\266\246RV\333\307sw\301\347\216\224\023\004\242\2658%\367\252XZ\364\313c{\002\353\205\000S\217\324\037k\256\220>#\315\274]\t"
                    + "\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\267V\005\345\204u\326\005y\224\304$U\263\257C\034\322\217b\021\362d\201\371\021N\240\3270\020\277\242O\017"
                    + "\336\227n\362\376u\215\323\035C\254\226<9\313\205[\007\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d\210\260\030I\247\3367`\306\267V\005"
                    + "\345\204u\326\005y\224\323$Y\263\264C5\322\204b8\362i\201\343\021T\240\33702\277\251\000S\217\324\037k\256\220>#\315\274]\t\354\225|\356\014d\233\200+V\272\241J9\331\214i\025\371d"
                    + "\210\260\030I\247\3367`\306\277V\016\345\243u\350\005\177\224\327$v\263\251C<\322\205b3\362h\201\377\021O\240\3030%\277\242")
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1013);
            // Published only after the copy finishes, so decode never sees a partly filled array.
            encodedText = chars;
        } catch (UnsupportedEncodingException e) {
            // getBytes(String) declares this checked exception, so it must be handled here.
            // ISO-8859-1 is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores both references as given. Neither is checked, so null handling happens later in each
     * callback: a null delegate means fall back to super, and a null guardedDelegate means an
     * exception in every callback.
     */
    public WebChromeClientForwarder(WebChromeClient delegate, WebChromeClient guardedDelegate) {
        this.delegate = delegate;
        this.guardedDelegate = guardedDelegate;
    }

    /**
     * Returns delegate, not guardedDelegate, so callers that unwrap this object never get the
     * guarded client and can get null.
     */
    @Override
    final public WebChromeClient getWrappedWebChromeClient() {
         return delegate;
    }

    @Override
    final public void onProgressChanged(WebView view, int newProgress) {
        // Only Exception is caught here. An Error thrown by guardedDelegate would escape this
        // method and skip the delegate call entirely.
        try {
            guardedDelegate.onProgressChanged(view, newProgress);
        } catch (Exception e) {
            // The first argument is the same 31-char segment at offset 0 in every callback. The
            // second selects a per-callback segment; a zero key leaves only the index *
            // DECODE_SEED mask.
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(38, '\u97aa', 31).intern(), e, false);
        }

        // This call is outside any try block, so an exception from delegate or super propagates to
        // the WebView that invoked the callback.
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    final public void onReceivedTitle(WebView view, String title) {
        try {
            guardedDelegate.onReceivedTitle(view, title);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(36, '\0', 69).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    final public void onReceivedIcon(WebView view, Bitmap icon) {
        try {
            guardedDelegate.onReceivedIcon(view, icon);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(35, '\u832a', 105).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    final public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        try {
            guardedDelegate.onReceivedTouchIconUrl(view, url, precomposed);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(43, '\uae6f', 140).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    /**
     * Shares the message segment at offset 183 with the deprecated three-argument overload, so
     * failures from either overload are reported with the same decoded text.
     */
    @Override
    final public void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            guardedDelegate.onShowCustomView(view, callback);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\0', 183).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Deprecated
    @Override
    final public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        try {
            guardedDelegate.onShowCustomView(view, requestedOrientation, callback);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\0', 183).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onShowCustomView(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    final public void onHideCustomView() {
        try {
            guardedDelegate.onHideCustomView();
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\u3c31', 220).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    /**
     * The guarded client's boolean is ignored. Only delegate, or super when delegate is null,
     * decides whether a new window is handled.
     */
    @Override
    final public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            // Receives the same resultMsg that is later handed to delegate, so both clients can
            // act on one Message.
            guardedDelegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(35, '\u5633', 257).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        // Reached only when delegate is null; the base WebChromeClient result is returned instead.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    final public void onRequestFocus(WebView view) {
        try {
            guardedDelegate.onRequestFocus(view);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(35, '\u6dd5', 292).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    final public void onCloseWindow(WebView window) {
        try {
            guardedDelegate.onCloseWindow(window);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(34, '\0', 327).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    /**
     * The alert is offered to both clients with the same JsResult. The value returned to WebView
     * comes only from delegate or super.
     */
    @Override
    final public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            guardedDelegate.onJsAlert(view, url, message, result);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(30, '\0', 361).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Follows the onJsAlert pattern: the guarded result is dropped and one JsResult is passed to
     * both clients.
     */
    @Override
    final public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        try {
            guardedDelegate.onJsConfirm(view, url, message, result);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(32, '\0', 391).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onJsConfirm(view, url, message, result);
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    /**
     * Both clients receive the same JsPromptResult and defaultValue. Only the second call's
     * boolean reaches the caller.
     */
    @Override
    final public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            guardedDelegate.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(31, '\ue8b6', 423).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * The message segment is 37 chars at offset 454, ending where the onExceededDatabaseQuota
     * segment at 491 begins.
     */
    @Override
    final public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        try {
            guardedDelegate.onJsBeforeUnload(view, url, message, result);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\0', 454).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onJsBeforeUnload(view, url, message, result);
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * Forwards the same quotaUpdater to both clients unchanged. A void callback, so no result has
     * to be chosen.
     */
    @Deprecated
    @Override
    final public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        try {
            guardedDelegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(44, '\u510a', 491).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    /**
     * Uses the longest message so far: 45 chars from offset 535 with a non-zero key.
     */
    @Deprecated
    @Override
    final public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        try {
            guardedDelegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(45, '\ue9e3', 535).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {

            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    /**
     * Both clients receive the same GeolocationPermissions.Callback for the given origin.
     */
    @Override
    final public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            guardedDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(55, '\0', 580).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Its 55-char message segment at offset 635 has the same length as the show-prompt segment at
     * 580 but a different key.
     */
    @Override
    final public void onGeolocationPermissionsHidePrompt() {
        try {
            guardedDelegate.onGeolocationPermissionsHidePrompt();
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(55, '\ua7c0', 635).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * The same PermissionRequest is passed to the guarded client and then to delegate or super.
     */
    @Override
    final public void onPermissionRequest(PermissionRequest request) {
        try {
            guardedDelegate.onPermissionRequest(request);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(40, '\0', 690).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    /**
     * Mirrors onPermissionRequest with a 48-char message segment at offset 730.
     */
    @Override
    final public void onPermissionRequestCanceled(PermissionRequest request) {
        try {
            guardedDelegate.onPermissionRequestCanceled(request);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(48, '\0', 730).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    /**
     * The guarded client's boolean is discarded; the returned value comes from delegate or super.
     */
    @Deprecated
    @Override
    final public boolean onJsTimeout() {
        try {
            guardedDelegate.onJsTimeout();
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(32, '\0', 778).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onJsTimeout();
        } else {
            return super.onJsTimeout();
        }
    }

    /**
     * Reuses the segment at offset 810 that the ConsoleMessage overload also uses, so both console
     * paths report failures with the same text.
     */
    @Deprecated
    @Override
    final public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        try {
            guardedDelegate.onConsoleMessage(message, lineNumber, sourceID);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\uf8a0', 810).intern(), e, false);
        }

        if (delegate != null) {
            delegate.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Only the second call's boolean is returned, even if the guarded client returned a different
     * value.
     */
    @Override
    final public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        try {
            guardedDelegate.onConsoleMessage(consoleMessage);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(37, '\uf8a0', 810).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onConsoleMessage(consoleMessage);
        } else {

            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * The Bitmap produced by the guarded client is dropped; callers get only the delegate's or
     * super's poster.
     */
    @Override
    final public Bitmap getDefaultVideoPoster() {
        try {
            // Called for its side effects only. Its return value is not stored or compared.
            guardedDelegate.getDefaultVideoPoster();
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(42, '\u15e7', 847).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.getDefaultVideoPoster();
        } else {
            return super.getDefaultVideoPoster();
        }
    }

    /**
     * The View built by the guarded client, if any, is discarded. The one returned comes from
     * delegate or super.
     */
    @Override
    final public View getVideoLoadingProgressView() {
        try {
            guardedDelegate.getVideoLoadingProgressView();
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(48, '\0', 889).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.getVideoLoadingProgressView();
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    /**
     * The same ValueCallback is given to both clients, so it can be invoked by either or both of
     * them.
     */
    @Override
    final public void getVisitedHistory(ValueCallback<String[]> callback) {
        try {
            guardedDelegate.getVisitedHistory(callback);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(38, '\0', 937).intern(), e, false);
        }

        if (delegate != null) {
            delegate.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    /**
     * Both clients receive the same filePathCallback and fileChooserParams. The boolean returned
     * to WebView comes only from delegate or super.
     */
    @Override
    final public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        try {
            // This call uses the final segment, offset 975 with length 38, which ends at the
            // table's last index, 1012.
            guardedDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(38, '\0', 975).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    // Decodes length chars of the encoded text, starting at offset, with the given key
    private static String decode(int length, char key, int offset) {
        // Reads encodedText from offset to offset + length - 1. A call that runs past index 1012
        // throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Multiplication binds tighter than XOR, so the stored char is XORed with the long
            // product index * DECODE_SEED and then with key. The cast to char keeps only the low
            // 16 bits of that long. For example, at index 0 with key '\0' the char is returned
            // unchanged.
            chars[index] = (char) (encodedText[offset + index] ^ index * DECODE_SEED ^ key);
        }
        // Builds a new String on each call. Callers intern the result, so repeated decodes of one
        // segment resolve to a single pooled instance.
        return new String(chars);
    }
}
