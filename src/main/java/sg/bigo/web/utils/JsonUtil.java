/*
 * Small helpers around org.json: one copies an object's top-level entries into a string map, and
 * the others put values, logging failures instead of throwing them.
 */
package sg.bigo.web.utils;

public final class JsonUtil
{
    
    /**
     * Each value is stored as its toString form, so nested objects and arrays become their JSON
     * text and JSONObject.NULL becomes the text null.
     */
    public static java.util.Map<String, String> toMap(org.json.JSONObject jsonObject) throws org.json.JSONException {
        java.util.HashMap<String, String> map = new java.util.HashMap<String, String>();
        java.util.Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            Object valueObject = jsonObject.get(key);
            map.put(key, valueObject.toString());
        }
        return map;
    }

    
    public static void putValue(org.json.JSONObject json, String name,
            Object value) {
        try {
            // A JSONException is logged under the tag JSONUtil, with key, value and message, and
            // is not passed to the caller.
            json.put(name, value);
        } catch (org.json.JSONException e) {
            android.util.Log.e(
                    "JSONUtil",
                    "put json data failed,key: " + name + ",value: " + value + ",errMsg: " + e.getMessage());
        }
    }

    
    public static void putBoolean(org.json.JSONObject json, String name,
            boolean value) {
        try {
            json.put(name, value);
        } catch (org.json.JSONException e) {
            android.util.Log.e(
                    "JSONUtil",
                    "put json data failed,key: " + name + ",value: " + value + ",errMsg: " + e.getMessage());
        }
    }
}
