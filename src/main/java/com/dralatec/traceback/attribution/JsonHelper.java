package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for copying, merging, truncating and converting JSON objects.
 */

public final class JsonHelper {

	/**
	 * Returns a copy of the given object.
	 * @param source the source
	 * @return  the cloned object
	 */
	public static JSONObject copy(JSONObject source){
		return copyJson(source, false);
	}

	/**
	 * Copies the json object. If truncate is set, the {@link Constants#STRIPPED_KEY} entry is removed
	 * from the copy. Returns an empty object for null or unparsable input.
	 */
	public static JSONObject copyJson(JSONObject source, boolean truncate) {
        try {
            if (source != null) {
                JSONObject copy = new JSONObject(source.toString());
                if (truncate) { copy.remove(Constants.STRIPPED_KEY); }
                return copy;
            } else {
                return new JSONObject();
            }
        } catch (JSONException e) {
            return new JSONObject();
        }
	}

	/**
	 * Puts all entries of mergee into orig.
	 * @param orig the object to merge into
	 * @param mergee the object whose entries are copied
	 * @return orig
	 */
	public static JSONObject merge(JSONObject orig, JSONObject mergee){
		return mergeInto(orig, mergee, false);
	}

	/**
	 * Puts all entries of mergee into orig. If truncate is set, the {@link Constants#STRIPPED_KEY}
	 * entry is removed from orig afterwards.
	 */
	public static JSONObject mergeInto(JSONObject orig, JSONObject mergee, boolean truncate){
		if(mergee == null) {
			return orig;
		}
		@SuppressWarnings("unchecked")
		Iterator<String> keys = mergee.keys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			try {
				orig.put(key, mergee.get(key));
			} catch (JSONException e) {
				LogUtils.LogError(decryptText("").intern(), decryptText("").intern(), e);
			}
		}
        if (truncate) { orig.remove(Constants.STRIPPED_KEY); }
		return orig;
	}

    public static List<String> optStringList(JSONObject obj, String key, List<String> defaultValue){
        List<String> out = defaultValue;
        JSONArray jsonArr = obj.optJSONArray(key);
        if (jsonArr != null) {
            out = new ArrayList<String>();
            for(int i=0; i<jsonArr.length(); i++){
                out.add(jsonArr.optString(i));
            }
        }
        return out;
    }

    public static void truncateStrings(JSONObject json, int len) {
        try {
            JSONArray keys = json.names();
            if (keys == null) { return; }
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                String newVal = truncateValue(json.opt(key), len);
                if (newVal != null) {
                    json.put(key, newVal.equals("") ? null : newVal);
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(decryptText("").intern(), decryptText("").intern(), e);
        }
    }

    private static void truncateArray(JSONArray array, int len) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            String newVal = truncateValue(array.opt(i), len);
            if (newVal != null) {
                array.put(i, newVal);
            }
        }
    }

    private static String truncateValue(Object value, int len) throws JSONException {
        String newVal = null;
        if (value instanceof JSONObject) {
            truncateStrings((JSONObject)value, len);
        } else if (value instanceof JSONArray) {
            truncateArray((JSONArray)value, len);
        } else if(value instanceof String) {
            newVal = (String)value;
            if (newVal.length() > len) {
                newVal = newVal.substring(0,len) + decryptText("").intern();
            }
        }

        return newVal;
    }

    /**
     * Converts the object into a map of its string values, or returns null if a value can't be read.
     */
    public static Map<String, String> toStringMap(JSONObject obj) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    private static long sKey = 1911287287748493886L;

    /**
     * Builds a json object from the four values; all of them are set to -1 when time is negative.
     */
    public static JSONObject toJson(int errorCode, int errorCodeTB, long time, long trackebackRef) {
        JSONObject paramsJson = new JSONObject();
        try {
            if (time > -1) {
                paramsJson.put(decryptText("").intern(), errorCode);
                paramsJson.put(decryptText("").intern(), errorCodeTB);
                paramsJson.put(decryptText("").intern(), time);
                paramsJson.put(decryptText("").intern(), trackebackRef);
            } else {
                paramsJson.put(decryptText("").intern(), -1);
                paramsJson.put(decryptText("").intern(), -1);
                paramsJson.put(decryptText("").intern(), -1);
                paramsJson.put(decryptText("").intern(), -1);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decryptText("").intern(), decryptText("").intern(), e);
        }

        return paramsJson;
    }

    private static String decryptText(String elephant) {
        char[] puppy = elephant.toCharArray();
        // The first char is the key for the remaining ones.
        char pig = puppy[0];
        char[] dog = new char[puppy.length - 1];

        for (int ichi = 1; ichi < puppy.length; ichi++) {
            dog[ichi - 1] = (char) (puppy[ichi] ^ ichi * pig ^ sKey);
        }

        return new String(dog);
    }

}
