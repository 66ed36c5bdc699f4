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

    private static final long DECODE_SEED = -447537869921284208L;
    // Encoded text from which the log tag and messages are decoded
    private static char[] encodedText;

    private WebChromeClient delegate;
    private WebChromeClient guardedDelegate;

    static {
        try {
            char[] chars = new char[1013];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1013);
            encodedText = chars;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public WebChromeClientForwarder(WebChromeClient delegate, WebChromeClient guardedDelegate) {
        this.delegate = delegate;
        this.guardedDelegate = guardedDelegate;
    }

    @Override
    final public WebChromeClient getWrappedWebChromeClient() {
         return delegate;
    }

    @Override
    final public void onProgressChanged(WebView view, int newProgress) {
        try {
            guardedDelegate.onProgressChanged(view, newProgress);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(38, '\u97aa', 31).intern(), e, false);
        }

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

    @Override
    final public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            guardedDelegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decode(31, '\0', 0).intern(), decode(35, '\u5633', 257).intern(), e, false);
        }

        if (delegate != null) {
            return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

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

    @Override
    final public Bitmap getDefaultVideoPoster() {
        try {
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

    @Override
    final public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        try {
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
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (encodedText[offset + index] ^ index * DECODE_SEED ^ key);
        }
        return new String(chars);
    }
}
