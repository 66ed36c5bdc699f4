package com.dralatec.traceback.attribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BroadcastHelper {

    private static Map<String, Object> objectStore = new HashMap<>();
    private static Map<String, Integer> listenerCounts = new HashMap<>();
    private static Map<String, Integer> eventKeyCounts = new HashMap<>();

    // Sends an event out to whatever receivers are listening
    public static void sendEvent(Context context, String event, JSONObject data, Object... serializedObjects) {
        Intent intent = new Intent(event);
        intent.putExtra(StringTable.eventDataKey, data.toString());
        if(serializedObjects != null) {
            for(int i = 0; i < serializedObjects.length; i++) {
                intent.putExtra(StringTable.objectKeyPrefix + i, storeObject(serializedObjects[i], event));
            }
        }

        DatabaseHelper.forContext(context).sendBroadcast(intent);
    }

    // Stores an object, returning a key
    private static synchronized String storeObject(Object value, String event) {
        String uniqueKey = UUID.randomUUID().toString();
        objectStore.put(uniqueKey, value);
        eventKeyCounts.put(event + unscramble("").intern() + uniqueKey, listenerCounts.get(event));
        return uniqueKey;
    }

    // Retrieves an object from the datastore based on it's key
    private static synchronized Object retrieveObject(String key) {
        return (key != null) ? (objectStore.get(key)) : (null);
    }

    // Binds listener objects
    public static void registerEvent(Context context, String event, LocalEvent listenerObj) {

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                final String separator = decodeText(1, '\0', 84).intern();

                String tag = decodeText(32, '\u31ed', 0).intern();
                LogUtils.LogDebug(tag,
                        decodeText(15, '\uf1ba', 32).intern() + intent.getAction()
                                + decodeText(13, '\uab85', 47).intern()
                                + intent.getExtras());

                JSONObject eventData = new JSONObject();
                List<String> cacheKeys = new ArrayList<>();
                List<Object> serializedObjects = new ArrayList<>();
                try {
                    int i;
                    String finalData = intent.getStringExtra(StringTable.eventDataKey);
                    if(finalData != null) {
                        eventData = new JSONObject(finalData);
                    }

                    String serializedKey;
                    for(i = 0; ((serializedKey =
                            intent.getStringExtra(StringTable.objectKeyPrefix
                                    + i)) != null); i++) {
                        cacheKeys.add(serializedKey);
                        Object returnObj = retrieveObject(serializedKey);
                        serializedObjects.add(returnObj);
                        LogUtils.LogDebug(tag,
                                decodeText(13, '\u6db0', 60).intern()
                                        + returnObj
                                        + decodeText(11, '\0', 73).intern()
                                        + serializedKey);
                    }
                    synchronized(BroadcastHelper.class) {
                        // Update the number of receivers for this receptor; decrement it
                        for(String k : cacheKeys) {
                            Integer allocations = eventKeyCounts.get(
                                    intent.getAction() + separator + k);
                            if(allocations == null || allocations == 1) { // Remove it from the datastore
                                objectStore.remove(k);
                                eventKeyCounts.remove(event + separator + k);
                            } else { // Decrement the receiver count
                                eventKeyCounts.put(event + separator + k, allocations - 1);
                            }
                        }
                    }
                } catch(JSONException e) {
                    LogUtils.LogError(tag, decodeText(39, '\0', 85).intern()
                            + event);
                    LogUtils.LogError(tag,
                        decodeText(8, '\uaef7', 124).intern()
                                + e.getLocalizedMessage());
                }

                try {
                    listenerObj.onEvent(eventData, serializedObjects.toArray());
                } catch(Throwable e) {
                    try {
                        String eventAction = event;
                        if(eventAction.contains(separator)) {
                            eventAction =
                                    eventAction.substring(eventAction.indexOf(separator) + 1);
                        }

                        ErrorReporter.logMessage(tag,
                                decodeText(21, '\u15bd', 132).intern() + event,
                                decodeText(6, '\0', 153).intern()
                                        + eventAction
                                        + decodeText(1, '\u6a16', 159).intern(),
                                e);

                        LogUtils.LogError(tag,
                                decodeText(21, '\u15bd', 132).intern()
                                + eventAction);
                        LogUtils.LogError(tag,
                                decodeText(8, '\0', 160).intern(), e);
                    } catch(Exception ignore) {
                        // failures while reporting the listener error are ignored
                    }
                }
            }

        };

        listenerObj.setBroadcastReceiver(receiver);
        DatabaseHelper.forContext(context).registerReceiver(receiver, new IntentFilter(event));
        synchronized(BroadcastHelper.class) {
            Integer receivers;
            if((receivers = listenerCounts.get(event)) == null) {
                receivers = 0;
            }
            listenerCounts.put(event, receivers + 1);
        }
    }

    // Unregisters the event listener
    public static void unregisterEvent(Context context, LocalEvent listenerObj) {
        DatabaseHelper.forContext(context).unregisterReceiver(listenerObj.getBroadcastReceiver());
    }

    private static final long textMask = -8529075737835500500L;
    private static final char[] textTable = {};

    // Rebuilds a string from a slice of the packed character table
    private static String decodeText(int length, char key, int offset) {
        char[] chars = new char[length];
        for(int i = 0; i < length; i++) {
            chars[i] = (char) (textTable[offset + i] ^ i * textMask ^ key);
        }
        return new String(chars);
    }

    private static final char keyCharOne = '\ue31d';
    private static final char keyCharTwo = '\u245d';
    private static final char keyCharThree = '\ua485';
    private static final char keyCharFour = '\u922a';

    @SuppressWarnings("all")
    private static String unscramble(String garbledMessage) {
        char[] garbledChars = (garbledMessage != null ? garbledMessage.toCharArray(): null);
        char[] encryptedChars = new char[garbledChars.length];
        char[] holder = new char[2];
        int i = 0;
        while(i < garbledChars.length) {
            holder[0] = garbledChars[i];
            holder[1] = garbledChars[i+1];
            CharPermuter.decipher(holder, keyCharTwo, keyCharOne, keyCharThree, keyCharFour);
            encryptedChars[i] = holder[0];
            encryptedChars[i + 1] = holder[1];
            i++;
            i++;
        }

        char[] returnedEncryption = encryptedChars;
        int first = returnedEncryption[0];

        return new String(returnedEncryption, 1, first);
    }
}
