package com.dralatec.traceback.attribution;

import android.webkit.WebView;

import com.dralatec.traceback.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsBridgeHandler implements WebViewListener {
    private static int sSeedA = 0;
    private static int sSeedB = 1;
    private static long key = -3749480747736299068L;
    private AdState bridge;
    private static char[] sTable = {
            '\u0069', '\u09aa', '\u13e2', '\u1d29', '\u2773', '\u30a0', '\ub460', '\ubdbd', '\ua7e6', '\ua927',
            '\u936e', '\u84bf', '\u006a', '\u09b7', '\u13eb', '\u1d20', '\u2773', '\u30bf', '\u9b33', '\u92e1',
            '\u88ab', '\u8668', '\ubc2f', '\uabe9', '\u006c', '\u09ab', '\u13ef', '\u1d2b', '\u2775', '\u30a6',
            '\u006c', '\u09ab', '\u13ef', '\u1d18', '\u2771', '\u30b3', '\u613c', '\u68ef', '\u72a3', '\u7c58',
            '\u463a', '\u51ea', '\u7cef', '\u7536', '\u6f61', '\u61ab', '\u5bf9', '\u4c3a', '\u0064', '\u09a1',
            '\u13fc', '\u1d2d', '\u2779', '\u30b8', '\u0077', '\u09a1', '\u13ea', '\u0054', '\u09b6', '\u13e9',
            '\u1d2f', '\u2775', '\u30b6', '\u3af9', '\u443f', '\u4e4b', '\u57c4', '\u61df', '\u6b09', '\u7552',
            '\u7ed4', '\u88d9', '\u9218', '\u9c60', '\ua666', '\uafba', '\ub9e5', '\uc334', '\ucd73', '\ud6bd',
            '\u93a7', '\u9a74', '\u8038', '\u8ee1', '\ub4a0', '\ua336', '\ua938', '\ud7eb', '\udd8b', '\uc44a',
            '\uf20e', '\uf8c7', '\ue69c', '\ued51', '\u1b5a', '\u01dd', '\u0fee', '\u35af', '\u3c69', '\u2a25',
            '\u50b2', '\u5e9c', '\u4549', '\u7311', '\u79ec', '\u67dc', '\u6e0a', '\u7d7d', '\u749b', '\u6ed8',
            '\u601c', '\u5a41', '\u4d9e', '\u4786', '\u3911', '\u337b', '\u2ab4', '\u1cf2', '\u1672', '\u0879',
            '\u03af', '\uf5e4', '\uef62', '\ue11d', '\udb52', '\ud284', '\uc4dd', '\ube03', '\ub04f', '\uabc6',
            '\u9dc7', '\u9728', '\u897f', '\u80b8', '\u7ae6', '\u6c60'};

    JsBridgeHandler(AdState listener) {
        this.bridge = listener;
    }

    @Override
    public final void handleJsMessage(WebView webView, String messageParam, String payloadRaw) {
        sSeedA = (sSeedB + 71) % 128;
        final String messageType;
        final String payload;
        switch (sSeedA % 2 != 0 ? '<' : '=') {
            case '=':
                messageType = payloadRaw.substring(0, payloadRaw.indexOf('?'));
                payload = payloadRaw.substring(payloadRaw.indexOf('?') + 1);
                if (messageType.equals(unscrambleString(0, 6, '\u0000').intern())) {
                    sSeedB = (sSeedA + 69) % 128;
                    AdState.injectBridge(this.bridge, webView);
                    return;
                }
                break;
            default:
                messageType = payloadRaw.substring(0, payloadRaw.indexOf(17));
                payload = payloadRaw.substring(payloadRaw.indexOf(112) << 0);
                if (messageType.equals(unscrambleString(0, 87, '\u0000').intern())) {
                    sSeedB = (sSeedA + 69) % 128;
                    AdState.injectBridge(this.bridge, webView);
                    return;
                }
                break;
        }
        if (messageType.equals(unscrambleString(6, 6, '\ub40a').intern())) {
            final JSONObject jsonPayload = AdState.parseJson(payload);
            this.bridge.onJsPayload(jsonPayload, webView, this.bridge.getAdKey(webView));
            return;
        }
        if (messageType.equals(unscrambleString(12, 6, '\u0000').intern())) {
            sSeedA = (sSeedB + 13) % 128;
            final JSONObject jsonPayload = AdState.parseJson(payload);
            this.bridge.onAdClickedFromJs(jsonPayload, webView, AdState.getTag(this.bridge), this.bridge.getAdKey(webView));
            return;
        }
        if (messageType.equals(unscrambleString(18, 6, '\u9b50').intern())) {
            final JSONObject jsonPayload = AdState.parseJson(payload);
            jsonPayload.remove(StringTable.timestamp);
            this.bridge.onCustomEvent(jsonPayload, webView, this.bridge.getAdKey(webView));
            return;
        }
        if (messageType.equals(unscrambleString(24, 6, '\u0000').intern())) {
            final JSONObject jsonPayload = AdState.parseJson(payload);
            ErrorReporter.logMessageString(jsonPayload.optString(unscrambleString(30, 6, '\u0000').intern()), jsonPayload.optString(unscrambleString(36, 6, '\u6159').intern()), jsonPayload.optString(unscrambleString(42, 6, '\u7c80').intern()), jsonPayload.optString(unscrambleString(48, 6, '\u0000').intern()));
        }
    }

    @Override
    public final void onPageCommit(WebView webView, String url, boolean clicked) {
        sSeedB = (sSeedA + 17) % 128;
        if (!AdState.commitsAreClicks(this.bridge)) {
            return;
        }
        if (AdState.getUrlPrefixes(this.bridge) != null) {
            sSeedB = (sSeedA + 77) % 128;
            if (!AdState.getUrlPrefixes(this.bridge).isEmpty()) {
                // Only URLs that start with one of the configured prefixes are reported
                final Iterator iterator = AdState.getUrlPrefixes(this.bridge).iterator();
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                } while (!url.startsWith((String) iterator.next()));
                sSeedB = (sSeedA + 23) % 128;
                if (sSeedB % 2 == 0) {
                    this.sendClickEvent(webView, url, clicked);
                    int trap = 40 / 0;
                    return;
                }
                this.sendClickEvent(webView, url, clicked);
                return;
            }
        }
        this.sendClickEvent(webView, url, clicked);
    }

    @Override
    public final void injectScript(WebView view) {
        sSeedB = (sSeedA + 29) % 128;
        AdState.injectBridge(this.bridge, view);
        sSeedA = (sSeedB + 103) % 128;
    }

    private void sendClickEvent(final WebView webView, final String url, final boolean clicked) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.async, url);
            jsonObject.put(StringTable.markers, unscrambleString(54, 3, '\u0000').intern());
            jsonObject.put(StringTable.request, webView.getOriginalUrl());
            if (clicked) {
                sSeedA = (sSeedB + 93) % 128;
                jsonObject.put(StringTable.initial, true);
                sSeedB = (sSeedA + 79) % 128;
            }
        } catch (JSONException ex) {
            LogUtils.LogError(unscrambleString(57, 23, '\u0000').intern(), unscrambleString(80, 27, '\u93c2').intern() + ex.getLocalizedMessage());
        }
        this.bridge.onAdClicked(jsonObject, webView, AdState.getTag(this.bridge), this.bridge.getAdKey(webView));
    }

    @Override
    public final void sendChromeClientEvent(final WebView view, final String message) {
        try {
            final JSONObject eventData = new JSONObject();
            eventData.put(StringTable.terminal, message);
            eventData.put(StringTable.range, StringTable.levels);
            final JSONObject event = new JSONObject();
            event.put(StringTable.resolution, eventData);
            this.bridge.onWebChromeClientEvent(event, view, this, this.bridge.getAdKey(view));
        }
        catch (Exception e) {
            ErrorReporter.logThrowable(unscrambleString(57, 23, '\u0000').intern(), unscrambleString(107, 29, '\u7d3e').intern(), e, false);
            return;
        }

        sSeedA = (sSeedB + 25) % 128;
    }

    // Decodes an entry of the obfuscated string table
    private static String unscrambleString(final int offset, final int length, final char mask) {
        sSeedA = (sSeedB + 107) % 128;
        final char[] buffer;
        int index;
        switch (sSeedA % 2 != 0 ? '\f' : '\u0015') {
            case '\f':
                buffer = new char[length];
                index = 1;
                break;
            default:
                buffer = new char[length];
                index = 0;
                break;
        }
        while (index < length) {
            sSeedB = (sSeedA + 79) % 128;
            buffer[index] = (char) (JsBridgeHandler.sTable[offset + index] ^ (long) index * JsBridgeHandler.key ^ mask);
            index++;
        }
        return new String(buffer);
    }
}
