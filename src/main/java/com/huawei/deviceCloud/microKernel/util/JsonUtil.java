/*
 * Converts org.json data into plain Java collections and reads JSON objects from files or streams.
 * toMap and toList walk an object or array and pass each value to unwrapJsonValue, which recurses
 * into nested objects and arrays. The result is a tree of HashMap and ArrayList in which
 * JSONObject.NULL becomes null. Reading goes from getJsonFromFile to inputStream2Json, and both
 * fall back to an empty JSONObject instead of failing; getAsInt and getAsString then read typed
 * values from the converted maps, with defaults.
 */
package com.huawei.deviceCloud.microKernel.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
    private static final EXLogger logger = EXLogger.getInstance();

    /**
     * Strings, numbers and booleans are returned unchanged. The recursion depth follows the
     * nesting of the JSON.
     */
    private static Object unwrapJsonValue(Object json)
        throws JSONException
    {
        if (json == JSONObject.NULL)
        {
            return null;
        }

        if ((json instanceof JSONObject))
        {
            return toMap((JSONObject)json);
        }

        if ((json instanceof JSONArray))
        {
            return toList((JSONArray)json);
        }

        return json;
    }

    /**
     * A String value is parsed with Integer.valueOf, so "42" gives 42, while "4.2" or "abc" throws
     * NumberFormatException. A Number is truncated, so 3.9 gives 3. A missing key, or any other
     * type such as Boolean, gives def.
     */
    public static int getAsInt(Map map, String key, int def)
    {
        Object value = map.get(key);
        if (value == null)
        {
            return def;
        }
        if ((value instanceof String)) {
            return Integer.valueOf((String)value);
        }
        if ((value instanceof Number)) {
            return ((Number)value).intValue();
        }
        return def;
    }

    public static String getAsString(Map map, String key)
    {
        return getAsString(map, key, "");
    }

    /**
     * Non-string values are rendered with toString; for example, an Integer 7 becomes "7" and a
     * nested map becomes its map text.
     */
    public static String getAsString(Map map, String key, String defval)
    {
        Object value = map.get(key);
        if (value == null)
        {
            return defval;
        }

        if ((value instanceof String))
        {
            return (String)value;
        }
        return value.toString();
    }

    /**
     * A missing file is logged and returns an empty object. Read or parse errors get the same
     * empty-object fallback inside inputStream2Json.
     */
    public static JSONObject getJsonFromFile(File path)
    {
        JSONObject jsonFR = null;
        try
        {
            jsonFR = inputStream2Json(new FileInputStream(path));
        }
        catch (FileNotFoundException e)
        {
            logger.e("File not exists", e);

            JSONObject rt = null;
            try
            {
                rt = new JSONObject("{}");
            }
            catch (JSONException jsonException1)
            {
            }
            return rt;
        }

        return jsonFR;
    }

    /**
     * json.getJSONObject throws JSONException when the key is absent or its value is not an
     * object.
     */
    public static Map getMap(JSONObject json, String value)
        throws JSONException
    {
        return toMap(json.getJSONObject(value));
    }

    /**
     * Takes ownership of input and closes it before returning, so the caller must not reuse it.
     * The text is rebuilt line by line with "\n" separators, which the JSON parser treats as
     * whitespace.
     */
    public static JSONObject inputStream2Json(InputStream input)
    {
        JSONObject json = null;
        InputStream istorem = input;
        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();

        try
        {
            reader = new BufferedReader(new InputStreamReader(istorem, "UTF-8"));
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append("\n");
            }

            json = new JSONObject(sb.toString());
        }
        catch (Exception e)
        {
            logger.e("Fail to parse json file", e);
            // Fall back to an empty object when the stream cannot be read or parsed
            try
            {
                json = new JSONObject("{}");
            }
            catch (JSONException jsonException)
            {
            }
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    logger.e("Fail to close reader", e);
                }
            }
            if (istorem != null)
            {
                try
                {
                    istorem.close();
                }
                catch (IOException e)
                {
                    logger.e("Fail to close input stream", e);
                }
            }
        }

        return json;
    }

    public static boolean isEmptyObject(JSONObject jsonObject)
    {
        // In org.json, names() is null for an object with no keys, so both null and {} count as
        // empty.
        return (jsonObject == null) || (jsonObject.names() == null);
    }

    public static List toList(JSONArray array)
        throws JSONException
    {
        List result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            result.add(unwrapJsonValue(array.get(i)));
        }
        return result;
    }

    public static Map toMap(JSONObject json)
        throws JSONException
    {
        Map result = new HashMap();

        for (Iterator it = json.keys(); it.hasNext();)
        {
            String key = (String)it.next();
            result.put(key, unwrapJsonValue(json.get(key)));
        }

        return result;
    }
}
