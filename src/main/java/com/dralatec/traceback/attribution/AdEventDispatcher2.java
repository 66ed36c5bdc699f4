package com.dralatec.traceback.attribution;

import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdEventDispatcher2<K, T> implements IAdListener<K, T> {
    private static int sCounter = 0;
    private static int sFlag = 1;
    private static long key = -8491095057916189301L;
    private static char[] sTable = {
            '\u006f', '\ua5e5', '\u4b57', '\uf0c5', '\u9668', '\u3bde', '\ue131', '\u86bd', '\u2c34', '\ud182',
            '\u7717', '\u1c9c', '\uc2e0', '\u2d6f', '\u88e1', '\u6638', '\uddcb', '\ubb4b', '\u16ca', '\ucc3c',
            '\uabaf', '\u0137', '\ufc94', '\u5a05', '\u3193', '\uefaa', '\u4564', '\u20ec', '\u9e5f', '\u75cc',
            '\ud354', '\u8ebb', '\uadfd', '\u086f', '\ue681', '\u5d77', '\u3bff', '\u9620', '\u4c96', '\u2b16',
            '\u8186', '\u7c37', '\udab2', '\u5888', '\ufd05', '\u138e', '\ua82e', '\ucef1', '\u6329', '\ub9d3',
            '\ude59', '\u74c6', '\u8975', '\u2ff6', '\u4460', '\u9a59', '\u3086', '\u550f', '\uebbd', '\u006d',
            '\ua6a7', '\ufb5f', '\u7eb4', '\udb3a', '\u35e3', '\u8e17', '\ue895', '\u450d', '\u9fe4', '\uf87d',
            '\u52e9', '\u006f', '\ua5e5', '\u4b40', '\uf0c8', '\u9649', '\u3bc0', '\ue103', '\u86b9', '\u2c2c',
            '\ud182', '\u770d', '\u1c91', '\uc2e1', '\u686b', '\u0077', '\ua5ee', '\u4b74', '\uf081', '\u964f',
            '\u3bdf', '\ue130', '\u86a2', '\u2c35', '\ud186', '\u2302', '\u8688', '\u6838', '\ud3b9', '\ub532',
            '\u18ae', '\uc240', '\ua5cd', '\u0f70', '\uf2f8', '\u5466', '\u3ffa', '\ue19d', '\ueeb4', '\u4b19',
            '\ua597', '\u1e22', '\u78a9', '\ud535', '\u0fc3', '\u684e', '\uc2d3', '\u3f23', '\u99ef', '\uf27d',
            '\u2c44', '\u8683', '\ue313', '\u5db6', '\ub624', '\u10be', '\u4d48', '\ua7d4', '\u004e', '\u0020',
            '\ua5b1', '\u4b36', '\ub957', '\u1cfb', '\uf26e', '\u49dc', '\u2f58', '\u82c2', '\u5873', '\u3fa8',
            '\u9526', '\u68d2', '\uce1e', '\ua58c', '\u7bf1', '\ud13e', '\ub4e8', '\u0a5b', '\ue1cc', '\u4747',
            '\u1ab8', '\uf02e', '\u57ed', '\u2d1d', '\u8086', '\u6615', '\u3c6a'};
    private IAdListener<K, T> listener;
    private IAdListener<K, T> noOpListener = new IAdListener<K, T>() {
        @Override
        public final void onAdDisplayed(final JSONObject json, final K view, final T holder) {
        }

        @Override
        public final void onAdDisplayedExtra(final JSONObject json, final K view, final T holder) {
        }

        @Override
        public final void onAdClickedFromJs(final JSONObject json, final K view, final Object extra, final T holder) {
        }

        @Override
        public final void onAdClicked(final JSONObject json, final K view, final Object extra, final T holder) {
        }

        @Override
        public final void onAdClosed(final JSONObject json, final K view, final T holder) {
        }

        @Override
        public final void onViewAttached(final JSONObject payload, final K view, final T holder) {
        }

        @Override
        public final void onWebChromeClientEvent(final JSONObject payload, final K view, final Object extra, final T holder) {
        }

        @Override
        public final void onCustomEvent(final JSONObject json, final K view, final T holder) {
        }

    };

    public final void setListener(final IAdListener<K, T> listener) {
        sCounter = (sFlag + 61) % 128;
        switch (sCounter % 2 != 0 ? '[' : '\u001c') {
            case '[': {
                this.listener = listener;
                int trap = 88 / 0;
                break;
            }
            default:
                this.listener = listener;
                break;
        }
        sFlag = (sCounter + 33) % 128;
    }

    @Override
    public void onAdDisplayed(final JSONObject json, final K view, final T holder) {
        final JSONObject enrichedJson = this.addCommonFields(json, holder);
        this.logEvent(unscrambleString(0, 13, '\u0000').intern(), enrichedJson);
        IAdListener<K, T> adListener;
        switch (this.listener != null ? '\u0001' : '\0') {
            default:
                adListener = this.noOpListener;
                break;
            case '\u0001':
                sFlag = (sCounter + 95) % 128;
                adListener = this.listener;
                sCounter = (sFlag + 1) % 128;
                break;
        }
        adListener.onAdDisplayed(enrichedJson, view, holder);
    }

    @Override
    public void onAdDisplayedExtra(final JSONObject json, final K view, final T holder) {
        sCounter = (sFlag + 67) % 128;
        final JSONObject enrichedJson;
        IAdListener<K, T> adListener;
        switch (sCounter % 2 != 0 ? '\'' : '(') {
            default:
                enrichedJson = this.addCommonFields(json, holder);
                this.logEvent(unscrambleString(114, 95, '\u2d0e').intern(), enrichedJson);
                switch ((this.listener == null) ? '\u0001' : '\0') {
                    default:
                        adListener = this.listener;
                        break;
                    case '\u0001':
                        adListener = this.noOpListener;
                        break;
                }
                break;
            case '(':
                enrichedJson = this.addCommonFields(json, holder);
                this.logEvent(unscrambleString(13, 19, '\u2d0e').intern(), enrichedJson);
                switch ((this.listener == null) ? 0 : '\u0001') {
                    default:
                        adListener = this.listener;
                        break;
                    case '\0':
                        adListener = this.noOpListener;
                        break;
                }
                break;
        }
        adListener.onAdDisplayedExtra(enrichedJson, view, holder);
        sFlag = (sCounter + 47) % 128;
    }

    @Override
    public void onAdClickedFromJs(final JSONObject json, final K view, final Object extra, final T holder) {
        final JSONObject enrichedJson = this.addCommonFields(json, holder);
        this.logEvent(unscrambleString(32, 11, '\uadb7').intern(), enrichedJson);
        IAdListener<K, T> adListener;
        switch (this.listener != null ? 'J' : '\u001e') {
            default:
                sFlag = (sCounter + 9) % 128;
                adListener = this.listener;
                sCounter = (sFlag + 111) % 128;
                break;
            case '\u001e':
                adListener = this.noOpListener;
                break;
        }
        adListener.onAdClickedFromJs(enrichedJson, view, extra, holder);
    }

    @Override
    public void onAdClicked(final JSONObject json, final K view, final Object extra, final T holder) {
        sCounter = (sFlag + 93) % 128;
        final JSONObject enrichedJson = this.addCommonFields(json, holder);
        this.logEvent(unscrambleString(43, 19, '\u58fd').intern(), enrichedJson);
        IAdListener<K, T> adListener;
        switch (this.listener != null ? '\u0001' : '\0') {
            default:
                adListener = this.noOpListener;
                break;
            case '\u0001':
                adListener = this.listener;
                sFlag = (sCounter + 111) % 128;
                break;
        }
        adListener.onAdClicked(enrichedJson, view, extra, holder);
    }

    @Override
    public void onAdClosed(final JSONObject json, final K view, final T holder) {
        sFlag = (sCounter + 49) % 128;
        final JSONObject enrichedJson = this.addCommonFields(json, holder);
        this.logEvent(unscrambleString(62, 9, '\u7ed5').intern(), enrichedJson);
        IAdListener<K, T> adListener;
        switch (this.listener != null ? '\u0001' : '\0') {
            default:
                adListener = this.noOpListener;
                break;
            case '\u0001':
                sFlag = (sCounter + 35) % 128;
                switch (sFlag % 2 == 0 ? '\u0001' : '[') {
                    case '[':
                        adListener = this.listener;
                        adListener.onAdClosed(enrichedJson, view, holder);
                        return;
                    default:
                        adListener = this.listener;
                        ((AdEventDispatcher2) null).superHashCode();
                        adListener.onAdClosed(enrichedJson, view, holder);
                        return;
                }
        }
        adListener.onAdClosed(enrichedJson, view, holder);
    }

    @Override
    public void onViewAttached(final JSONObject payload, final K view, final T holder) {
        JSONObject eventPayload = this.addCommonFields(payload, holder);
        this.logEvent(unscrambleString(71, 14, '\u0000').intern(), eventPayload);
        IAdListener<K, T> listenerToUse;
        switch (this.listener == null ? '\u0001' : '\0') {
            default:
                sFlag = (sCounter + 87) % 128;
                listenerToUse = this.listener;
                break;
            case '\u0001':
                listenerToUse = this.noOpListener;
                sCounter = (sFlag + 15) % 128;
                break;
        }
        listenerToUse.onViewAttached(eventPayload, view, holder);
    }

    @Override
    public void onWebChromeClientEvent(final JSONObject payload, final K view, final Object extra, final T holder) {
        final JSONObject enrichedPayload = this.addCommonFields(payload, holder);
        this.logEvent(unscrambleString(85, 10, '\u0000').intern(), enrichedPayload);
        IAdListener<K, T> listener;
        switch (this.listener != null ? '\u0001' : '\0') {
            default:
                listener = this.noOpListener;
                sFlag = (sCounter + 107) % 128;
                break;
            case '\u0001':
                sFlag = (sCounter + 69) % 128;
                switch (sFlag % 2 != 0 ? '\u0001' : '\0') {
                    default: {
                        listener = this.listener;
                        int length = ((Object[]) null).length;
                        break;
                    }
                    case '\u0001':
                        listener = this.listener;
                        break;
                }
                break;
        }
        listener.onWebChromeClientEvent(enrichedPayload, view, extra, holder);
    }

    @Override
    public void onCustomEvent(final JSONObject json, final K view, final T holder) {
        sFlag = (sCounter + 33) % 128;
        IAdListener<K, T> adListener;
        JSONObject enrichedJson;
        switch (sFlag % 2 == 0 ? 'L' : '\u001e') {
            default:
                enrichedJson = this.addCommonFields(json, holder);
                this.logEvent(unscrambleString(95, 13, '\u236d').intern(), enrichedJson);
                switch (this.listener != null ? '\r' : 'E') {
                    default:
                        adListener = this.listener;
                        break;
                    case 'E':
                        adListener = this.noOpListener;
                        sCounter = (sFlag + 11) % 128;
                        break;
                }
                break;
            case 'L':
                enrichedJson = this.addCommonFields(json, holder);
                this.logEvent(unscrambleString(15, 101, '\u236d').intern(), enrichedJson);
                switch (this.listener != null ? '\u0000' : '\u0001') {
                    default:
                        adListener = this.listener;
                        break;
                    case '\u0001':
                        adListener = this.noOpListener;
                        sCounter = (sFlag + 11) % 128;
                        break;
                }
                break;
        }
        adListener.onCustomEvent(enrichedJson, view, holder);
        sFlag = (sCounter + 99) % 128;
        if (sFlag % 2 == 0) {
            int trap = 64 / 0;
        }
    }

    private void logEvent(final String event, final JSONObject payload) {
        LogUtils.LogDebug(unscrambleString(108, 21, '\ueee0').intern(), this.getClass().getName() + unscrambleString(129, 3, '\u0000').intern() + event, payload);
        sCounter = (sFlag + 55) % 128;
    }

    private JSONObject addCommonFields(final JSONObject eventData, final T holder) {
        sCounter = (sFlag + 77) % 128;
        try {
            switch (eventData.has(StringTable.adKey) ? '#' : '>') {
                case '#':
                    break;
                default:
                    sCounter = (sFlag + 41) % 128;
                    switch (sCounter % 2 != 0 ? '!' : '\u001f') {
                        case '\u001f':
                            eventData.put(StringTable.adKey, this.getAdKey(holder));
                            break;
                        case '!': {
                            eventData.put(StringTable.adKey, this.getAdKey(holder));
                            int length = ((Object[]) null).length;
                            break;
                        }
                    }
                    break;
            }
        }
        catch (JSONException ex) {
            LogUtils.LogError(unscrambleString(108, 21, '\ueee0').intern(), unscrambleString(132, 25, '\ub911').intern(), ex);
            return eventData;
        }
        if (eventData.has(StringTable.timestamp)) {
            return eventData;
        }
        sCounter = (sFlag + 17) % 128;
        try {
            switch (sCounter % 2 != 0 ? '&' : '\f') {
                case '\f':
                    eventData.put(StringTable.timestamp, RequestSigner.getTimeMillis());
                    return eventData;
                default: {
                    eventData.put(StringTable.timestamp, RequestSigner.getTimeMillis());
                    int trap = 49 / 0;
                    return eventData;
                }
            }
        }
        catch (JSONException ex2) {
            LogUtils.LogError(unscrambleString(108, 21, '\ueee0').intern(), unscrambleString(132, 25, '\ub911').intern(), ex2);
            return eventData;
        }
    }

    protected abstract String getAdKey(final T holder);

    // Decodes an entry of the obfuscated string table
    private static String unscrambleString(final int offset, final int length, final char mask) {
        char[] buffer;
        switch (sCounter = (sFlag + 29) % 128) {
            default:
                buffer = new char[length];
                break;
        }
        for (char charCursor = 0; charCursor < length; ++charCursor) {
            sCounter = (sFlag + 45) % 128;
            buffer[charCursor] = (char) (sTable[offset + charCursor] ^ (long) charCursor * key ^ mask);
        }
        return new String(buffer);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
