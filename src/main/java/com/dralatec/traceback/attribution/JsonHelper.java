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
			String key = keys.next();
			try {
				orig.put(key, mergee.get(key));
			} catch (JSONException e) {
				LogUtils.LogError(decryptText("\u4c6e\u4e1a\u9a91\ue71b\u33e8\u7c50\uc8cf\u1550\u613e\uad85\ufe00").intern(), decryptText("\uc8c6\ucabe\u93d3\u5805\u214a\ue985\ub6fe\u7f74\u447a\u0ca7\ud5a2\ua2d1\u6b13\u3042\uf88d\uc1c1\u8e7e\u5779\u1ff2\ue4c6\uad15\u7a4f\u4374\u0bd4\ud0d8\u9909\u664e\u2ea9\uf7f3").intern(), e);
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
            LogUtils.LogError(decryptText("\ucb87\uc9f3\u9543\u60c4\u2c4c\ufbd5\uc771\u92e3\u5e76\u25e4\uf10a").intern(), decryptText("\ue8c8\ueab0\ud3cf\ub80f\ua172\u89b3\u76ea\u5f66\u440a\u2d59\u15ce\u02d2\ueb2c\ud063\ub8a0\ua1e5\u8edf\u7702\u5c4b\u44c6\u2dd4\u1a05\u0341\ueb88\ud0de\ub9c5\ua61a\u8f54\u77b7\u5cf8\u4529\u3275").intern(), e);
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
                newVal = newVal.substring(0,len) + decryptText("\ufc11\ufe01\ufa32\uf623").intern();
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
    public static JSONObject toJson(int errorCode, int errorCodeTB, long time, long tracebackRef) {
        JSONObject paramsJson = new JSONObject();
        try {
            if (time > -1) {
                paramsJson.put(decryptText("\uc9c8\ucb86\u91c1\u5f15\u2577\uf2a2\ub8e7\u8629\u4c10").intern(), errorCode);
                paramsJson.put(decryptText("\u978a\u95d0\u2d4f\uc4d0\u5c62\uf7e4").intern(), errorCodeTB);
                paramsJson.put(decryptText("\u7384\u71c9\ue542\u58d3\ucc5c\u43de").intern(), time);
                paramsJson.put(decryptText("\u94e1\u96ba\u2b92\ubcf9").intern(), tracebackRef);
            } else {
                paramsJson.put(decryptText("\u8321\u816f\u0413\u8b2e\u0ed3\u8def\u1091\u97b6\u1b58").intern(), -1);
                paramsJson.put(decryptText("\ub091\ub2cb\u6379\u13fd\uc00e\u7083").intern(), -1);
                paramsJson.put(decryptText("\u273a\u2577\u4c3e\u77f1\u9ea4\uc668").intern(), -1);
                paramsJson.put(decryptText("\u2811\u2a4a\u5272\u7a69").intern(), -1);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decryptText("\u504a\u523e\ua2d9\uf28f\u4378\u9304\ue3e7\u3054\u801e\ud0c1\u20a8").intern(), decryptText("\u587a\u5a02\ub2ab\u0b39\u63ba\ub839\u1086\u6948\uc19a\u1e1b\u76da\ucf62\u27f3\u7c65\ud4fe\u2d7c\u85be\ue250\u3ac2\u9355\ueb96\u4048\u982d\uf0bd\u492d\ua1bc\ufe7a\u56aa\uaf35\u07a3\u5c3c").intern(), e);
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
