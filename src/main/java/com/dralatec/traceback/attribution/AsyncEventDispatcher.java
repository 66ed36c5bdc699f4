package com.dralatec.traceback.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.AnyThread;

import com.dralatec.traceback.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs all event-related work in a background thread, except for
 * callbacks that are routed through the main thread.
 * <p/>
 * Events are dispatched FIFO
 */
public final class AsyncEventDispatcher extends ConfigLoader {

    private static char[] charTable = {
            'A', '\200', 'w', 'y', 'z', 't', 'u', 'z',
            'j', 'l', '|', 'x', '\200', 'k', 'e', '=',
            '|', '\203', '\212', '\213', '\201', '\202', '7', 'u',
            'y', 'w', 'u', 'w', '|', ';', 'z', 'x',
            'z', '\203', '~', 'v', '0', 'o', 'u', 'n',
            'p', 'o', 'm', 'n', 's', 'X', 'E', 'b',
            'z', '}', 't', 'v', 'w', 'q', 'r', 'w',
            'A', 'Y', 'V', '\200', 'Y', 'X', 'z', 'w',
            'w', 'v', 'v', 'R', 'R', 'y', 'z', 'z',
            'z', '}', 'Y', 'Q', 'u', '}', 'Y', 'Q',
            's', 'q', 'O', 'Y', '\200', '}', 'V', 'Q',
            'w', '\177', '\201', 'h', 'j', '\200', 'x', '|',
            '|', 'Q', 'Q', 'u', ';', 'x', 'u', 'l',
            's', ';', '\205', '\213', '\204', '\206', '\205', '\203',
            '\204', '\211', 'n', '[', 'x', '\220', '\223', '\212',
            '\214', '\215', '\207', '\210', '\215', '=', '{', '}',
            '[', 'c', '\207', '\177', '[', '_', '\177', '\203',
            '\214', 'c', 'c', '\212', '\213', '\205', '~', ']',
            'c', '\212', '`', 'c', '\207', '\177', '[', '[',
            '\206', '\206', '\202', '\212', 't', 'r', '\213', '\211',
            '\201', '[', '`', '\207', '\212', 'c'
    };
    private Handler handler;
    private int sessionNumber;

    int sequence;

    /**
     * @param context       context to keep
     * @param requestState  request state passed to the superclass
     * @param sessionNumber session number added to every document
     */
    AsyncEventDispatcher(Context context, RequestState requestState, int sessionNumber) {
        super(context, requestState);
        this.sessionNumber = sessionNumber;
        sequence = 1;
        HandlerThread handlerThread = new HandlerThread(decodeString(new int[]{0, 15, 15, 8}, false, "\000\001\001\001\001\001\001\001\001\001\001\001\000\000\001").intern());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Dispatch this event on the background thread
     *
     * @param eventName  the name of the event
     * @param record     the payload, e.g., with key-value pairs
     * @param extras     extra parameters
     * @param newSession true if this event starts a new user session
     * @param callback   callback interface with onEvent(JSONObject result) method
     */
    public synchronized void dispatch(String eventName, JSONObject record,
                                      JSONObject extras,
                                      boolean newSession, EventCallback callback) {
        handler.post(new EventTask(this, record, eventName, extras, newSession, callback));
    }

    /**
     * Dispatch an array of events
     * @param data array of events
     * @param newSession true if this event starts a new user session
     * @param callback callback to send status back to caller
     */
    public void dispatchArray(JSONArray data, boolean newSession, final EventCallback callback) {
        handler.post(new ArrayTask(this, newSession, data, callback));
    }

    /**
     * @param customData    a json object containing extraneous event data
     * @param newSession    true if the event is start of a session
     * @param sdkEvent      true to add the last touch to the document
     * @param sentinelEvent true if the event name matches the sentinel name
     * @return the document built by the superclass with timing and
     * session fields added
     */
    @AnyThread
    @Override
    public JSONObject createSendableDocument(JSONObject customData,
                                             boolean newSession, boolean sdkEvent,
                                             boolean sentinelEvent) throws JSONException {

        long timestamp, elapsedTime;
        synchronized (this) {
            timestamp = RequestSigner.getTimeMillis();
            elapsedTime = RequestSigner.getElapsedRealtime();
        }

        JSONObject details = super.createSendableDocument(customData, newSession, sdkEvent, sentinelEvent);
        try
        {
            long lastRequestStart = details.optLong(StringTable.text42);
            if (lastRequestStart != 0)
            {
                details.put(decodeString(new int[]{15, 7, 24, 3}, true, "\001\000\001\001\001\001\001").intern(), timestamp);
                timestamp = lastRequestStart;
            }
            details.put(decodeString(new int[]{22, 7, 9, 2}, true, "\000\000\001\001\000\000\000").intern(), sessionNumber);
            details.put(StringTable.text42, timestamp);
            details.put(decodeString(new int[]{29, 7, 18, 0}, false, "\001\001\001\001\001\000\001").intern(), elapsedTime);
            if (sdkEvent) {
                addLastTouch(details);
            }
        }
        catch (JSONException exception)
        {
            LogUtils.LogError(decodeString(new int[]{36, 20, 12, 0}, false, "\000\000\001\000\000\001\001\000\000\001\000\001\000\001\001\001\001\001\001\001").intern(),
                    decodeString(new int[]{56, 44, 15, 36}, true, "\001\000\001\001\000\001\001\000\001\000\001\000\001\001\001\000\000\001\000\001\001\000\000\000\000\001\001\000\001\001\000\000\000\001\000\000\001\000\001\001\001\001\001\001").intern(), exception);
        }
        return details;
    }

    /**
     * Adds information about the last touched view to the passed JSON object.
     *
     * @param object the JSON object to add the view information to.
     */
    private synchronized void addLastTouch(JSONObject object) {
        ViewFinder viewFinder = TouchTracker.getInstance().getLastTouch();
        JSONObject viewJson = JsonHelper.toJson(viewFinder.getPosition(), viewFinder.getDepth(),
                viewFinder.getStartTime(), viewFinder.getEndTime());
        try {
            object.put(decodeString(new int[]{100, 5, 7, 2}, true, "\000\001\000\001\000").intern(), viewJson);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(new int[]{105, 20, 34, 0}, false, "\000\000\001\000\000\001\001\000\000\001\000\001\000\001\001\001\001\001\001\001").intern(),
                    decodeString(new int[]{125, 41, 25, 31}, false, "\000\001\000\000\000\000\001\001\000\001\000\001\000\000\001\000\000\001\000\000\001\001\000\000\001\001\001\001\001\001\000\001\000\000\001\000\000\000\001\001\000").intern(), e);
        }
    }

    public interface EventCallback {
        void onEvent(JSONObject result);
    }

    private static String decodeString(int[] keys, boolean reverse, String encodedOuter) {
        try {
            byte[] encodedBytes;
            if (encodedOuter != null)
                encodedBytes = encodedOuter.getBytes("ISO-8859-1");
            else
                encodedBytes = null;
            int pos = keys[0];
            int len = keys[1];
            int multiplier = keys[2];
            int offset = keys[3];
            char[] data = charTable;

            char[] sliced = new char[len];
            System.arraycopy(data, pos, sliced, 0, len);
            if (encodedBytes != null) {
                char[] scrambled = new char[len];
                char curVal, prevVal = 0;
                for (int p = 0; p < len; p++) {
                    if (encodedBytes[p] == 1) {
                        curVal = sliced[p];
                        scrambled[p] = (char) ((curVal << 1) + 1 - prevVal);

                    } else {
                        curVal = sliced[p];
                        scrambled[p] = (char) ((curVal << 1) - prevVal);

                    }
                    prevVal = scrambled[p];
                }
                sliced = scrambled;
            }
            if (offset > 0) {
                char[] intermediate = new char[len];
                System.arraycopy(sliced, 0, intermediate, 0, len);
                System.arraycopy(intermediate, 0, sliced, len - offset, offset);
                System.arraycopy(intermediate, offset, sliced, 0, len - offset);
            }
            if (reverse) {
                char[] intermediate = new char[len];
                for (int p = 0; p < len; p++) {
                    intermediate[p] = sliced[len - p - 1];
                }
                sliced = intermediate;
            }
            if (multiplier > 0) for (int p = 0; p < len; p++) {
                sliced[p] -= multiplier;
            }
            return new String(sliced);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

}
