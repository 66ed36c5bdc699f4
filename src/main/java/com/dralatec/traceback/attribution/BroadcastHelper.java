/*
 * Passes events within one process as broadcast Intents sent through DatabaseHelper, with a JSON
 * payload as a string extra and arbitrary objects passed by reference. sendEvent parks each object
 * in the static objectStore under a random UUID and puts only that key in the Intent. The receiver
 * built in registerEvent looks the objects up again and hands them to the LocalEvent.
 * listenerCounts tracks receivers per event and eventKeyCounts tracks how many deliveries each
 * stored object still awaits, so the last receiver removes it. All three maps are guarded by the
 * BroadcastHelper class monitor.
 */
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

    // Maps a UUID key to its object; entries exist only while some receiver has yet to take them.
    private static Map<String, Object> objectStore = new HashMap<>();
    // Maps an event action to the number of receivers added by registerEvent and not yet removed
    // by unregisterEvent.
    private static Map<String, Integer> listenerCounts = new HashMap<>();
    // Maps the event, a separator and the UUID key, joined into one string, to the deliveries
    // still expected for that stored object.
    private static Map<String, Integer> eventKeyCounts = new HashMap<>();

    // Sends an event out to whatever receivers are listening
    public static void sendEvent(Context context, String event, JSONObject data, Object... serializedObjects) {
        // data must be non-null because its toString is taken. Objects go in under the prefix
        // followed by 0, 1, 2 and so on, the unbroken sequence the receiver reads until the first
        // missing index.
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
        Integer receivers = listenerCounts.get(event);
        if (receivers != null && receivers > 0) { // no receiver would ever take it out again
            objectStore.put(uniqueKey, value);
            eventKeyCounts.put(event + unscramble("\u103d\u3c05").intern() + uniqueKey, receivers);
        }
        return uniqueKey;
    }

    // Retrieves an object from the datastore based on it's key
    private static synchronized Object retrieveObject(String key) {
        return (key != null) ? (objectStore.get(key)) : (null);
    }

    // Binds listener objects
    public static void registerEvent(Context context, String event, LocalEvent listenerObj) {

        // Each call builds its own receiver, which captures event and listenerObj.
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                final String separator = decodeText(1, '\0', 84).intern();

                String tag = decodeText(32, '\u31ed', 0).intern();
                LogUtils.LogDebug(tag,
                        decodeText(15, '\uf1ba', 32).intern() + intent.getAction()
                                + decodeText(13, '\uab85', 47).intern()
                                + intent.getExtras());

                // These defaults let the listener still run, with an empty object and no extras,
                // when the data extra is missing or parsing fails.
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
                    // Stops at the first index with no extra, so the i-th element matches the i-th
                    // object given to sendEvent. An object that was never stored arrives as null.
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
                            // With a count of 2, the first receiver leaves 1 and the second
                            // removes the object. A missing count, as for objects that were never
                            // stored, also leads to removal.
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
                    // A parse failure lands here before any object key is read, so the listener
                    // gets empty data and no objects.
                    LogUtils.LogError(tag, decodeText(39, '\0', 85).intern()
                            + event);
                    LogUtils.LogError(tag,
                        decodeText(8, '\uaef7', 124).intern()
                                + e.getLocalizedMessage());
                }

                // Listener failures of any kind are caught so one receiver cannot break delivery;
                // only Exceptions raised while reporting them are ignored.
                try {
                    listenerObj.onEvent(eventData, serializedObjects.toArray());
                } catch(Throwable e) {
                    try {
                        String eventAction = event;
                        // separator is one char long, so indexOf plus 1 starts right after it,
                        // leaving only the text after the first separator.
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

        // The listener keeps its receiver so that unregisterEvent can find it later.
        listenerObj.setBroadcastReceiver(receiver);
        DatabaseHelper.forContext(context).registerReceiver(receiver, new IntentFilter(event));
        // Counting this receiver makes storeObject keep objects for later sends to this event.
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
        IntentFilter filter = DatabaseHelper.forContext(context).unregisterReceiver(listenerObj.getBroadcastReceiver());
        if (filter != null) {
            synchronized(BroadcastHelper.class) {
                listenerCounts.put(filter.getAction(0), listenerCounts.get(filter.getAction(0)) - 1);
            }
        }
    }

    // Multiplied by the char index in decodeText, so at index 0 this term is zero.
    private static final long textMask = -8529075737835500500L;
    private static final char[] textTable = {
        '\u31a1', '\ubdae', '\u29d6', '\u9508', '\u0131', '\u8d73', '\u7897', '\ue4b6', '\u50ec', '\udc05',
        '\u4836', '\u3468', '\ua38e', '\u2fa5', '\u9ba5', '\u071c', '\uf35b', '\u7f64', '\uea9b', '\u56dd',
        '\uc2bd', '\u4e15', '\u3a4c', '\ua66a', '\u15bd', '\u81c0', '\u0de1', '\uf92a', '\u6555', '\ud178',
        '\u5cab', '\uc8de', '\uf1e8', '\u7df3', '\ue981', '\u555b', '\uc163', '\u4d10', '\ub8d7', '\u24ea',
        '\u90fa', '\u1c53', '\u8874', '\uf43b', '\u63c4', '\ueff2', '\u5bf2', '\uaba5', '\u27de', '\ub3b4',
        '\u0f75', '\u9b5d', '\u1779', '\ue2e8', '\u7ec9', '\uca91', '\u467b', '\ud25c', '\uae12', '\u39b5',
        '\u6df6', '\ue1f3', '\u759d', '\uc95a', '\u5d64', '\ud14c', '\u24d7', '\ub8e6', '\u0cba', '\u8059',
        '\u146b', '\u6820', '\uff80', ' ', '\u8c59', '\u1836', '\ua4e0', '\u30d5', '\ubcae', '\u4928',
        '\ud55f', '\u6105', '\uedf5', '\u7998', '.', 'F', '\u8c4d', '\u1831', '\ua4e8', '\u30d5',
        '\ubcb8', '\u4928', '\ud540', '\u610f', '\uedac', '\u79c8', '\u0585', '\u9262', '\u1e4f', '\uaa0d',
        '\u36b4', '\uc2b4', '\u4e84', '\udb7d', '\u6764', '\uf33a', '\u7fcf', '\u0b87', '\u97ba', '\u2400',
        '\ub028', '\u3c19', '\uc8d0', '\u54b1', '\ue0dc', '\u6d47', '\uf932', '\u85a0', '\u11c9', '\u9dae',
        '\u2a61', '\ub65e', '\u4228', '\ucea8', '\uaea5', '\u22be', '\ub6ce', '\u0a00', '\u9e28', '\u1245',
        '\ue7c5', '\u7be3', '\u15f8', '\u99e3', '\u0d97', '\ub156', '\u257f', '\ua941', '\u5cdc', '\uc0e7',
        '\u74fd', '\uf85d', '\u6c6c', '\u102a', '\u87d9', '\u0be4', '\ubfbb', '\u234c', '\ud70f', '\u5b71',
        '\uceca', '\u729f', '\ue6ed', 'E', '\u8c5a', '\u183d', '\ua4ea', '\u30c4', '\ubcf4', '\u6a3f',
        'D', '\u8c49', '\u182c', '\ua4e5', '\u30d9', '\ubcb0', '\u497b', '\ud50e'
    };

    // Rebuilds a string from a slice of the packed character table
    private static String decodeText(int length, char key, int offset) {
        char[] chars = new char[length];
        for(int i = 0; i < length; i++) {
            chars[i] = (char) (textTable[offset + i] ^ i * textMask ^ key);
        }
        return new String(chars);
    }

    // unscramble passes these four chars to CharPermuter.decipher in a fixed order.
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
