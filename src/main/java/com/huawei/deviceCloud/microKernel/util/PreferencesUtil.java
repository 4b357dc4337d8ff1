/*
 * Wraps one named SharedPreferences file with typed getters and setters that fall back to
 * defaults, or return false, when the preferences object is null. Each write method opens its own
 * editor and calls commit, which writes synchronously and reports success; putBoolean discards
 * that result. read and write convert between the stored values and ContentValues by type, so a
 * whole set of preferences can be copied in or out in one pass.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PreferencesUtil
{
    public static final boolean DEF_BOOLEAN_VALUE = true;
    /**
     * Set once in the constructor. It is protected, so subclasses may read or replace it, and the
     * methods check it for null before use.
     */
    protected SharedPreferences preferences;

    /**
     * mode is passed straight to getSharedPreferences, for example Context.MODE_PRIVATE.
     */
    public PreferencesUtil(Context context, String preferenceName, int mode)
    {
        if (context == null)
        {
            throw new NullPointerException("context is null!");
        }

        this.preferences = context.getSharedPreferences(preferenceName, mode);
    }

    public boolean containsKey(String key)
    {
        return (this.preferences != null) && (this.preferences.contains(key));
    }

    public Map getAll()
    {
        return this.preferences != null ? this.preferences.getAll() : null;
    }

    public boolean getBoolean(String key)
    {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        return this.preferences != null ? this.preferences.getBoolean(key, defValue) : defValue;
    }

    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue)
    {
        return this.preferences != null ? this.preferences.getInt(key, defValue) : defValue;
    }

    public long getLong(String key)
    {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue)
    {
        return this.preferences != null ? this.preferences.getLong(key, defValue) : defValue;
    }

    /**
     * A missing key yields the empty string, not null, while getBoolean defaults to false and
     * getInt and getLong default to 0.
     */
    public String getString(String key)
    {
        return getString(key, "");
    }

    public String getString(String key, String defValue)
    {
        return this.preferences != null ? this.preferences.getString(key, defValue) : defValue;
    }

    public void putBoolean(String key, boolean value)
    {
        if (this.preferences == null)
        {
            return;
        }

        Editor edit = this.preferences.edit();

        if (edit != null)
        {
            edit.putBoolean(key, value).commit();
        }
    }

    /**
     * value is unboxed, so a null Integer throws NullPointerException; putLong behaves the same
     * way. Returns the result of commit, or false when there are no preferences.
     */
    public boolean putInt(String key, Integer value)
    {
        if (this.preferences == null)
        {
            return false;
        }

        Editor edit = this.preferences.edit();

        if (edit != null)
        {
            return edit.putInt(key, value.intValue()).commit();
        }

        return false;
    }

    public boolean putLong(String key, Long value)
    {
        if (this.preferences == null)
        {
            return false;
        }

        Editor edit = this.preferences.edit();

        if (edit != null)
        {
            return edit.putLong(key, value.longValue()).commit();
        }

        return false;
    }

    public boolean putString(String key, String value)
    {
        if (this.preferences == null)
        {
            return false;
        }

        Editor edit = this.preferences.edit();
        if (edit != null)
        {
            return edit.putString(key, value).commit();
        }
        return false;
    }

    /**
     * Copies the stored entries into a new ContentValues under the same names, choosing the put
     * overload by the stored type. Entries of other types, such as string sets, are left out.
     * Returns null when there are no preferences.
     */
    public ContentValues read()
    {
        if (this.preferences == null)
        {
            return null;
        }

        Map map = this.preferences.getAll();
        if (map == null)
        {
            return null;
        }

        ContentValues values = new ContentValues();
        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();

            String key = (String)entry.getKey();
            Object value = entry.getValue();

            if ((value instanceof String))
            {
                values.put(key, String.valueOf(value));
            }
            else if (((value instanceof Integer)) || ((value instanceof Short)) || ((value instanceof Byte)))
            {
                values.put(key, (Integer)value);
            }
            else if ((value instanceof Long))
            {
                values.put(key, (Long)value);
            }
            else if (((value instanceof Float)) || ((value instanceof Double)))
            {
                values.put(key, (Float)value);
            }
            else if ((value instanceof Boolean))
            {
                values.put(key, (Boolean)value);
            }
        }

        return values;
    }

    /**
     * Returns false without writing when the key is absent; otherwise it removes the key and
     * returns the result of commit.
     */
    public boolean removeKey(String key)
    {
        if ((this.preferences != null) && (!this.preferences.contains(key)))
        {
            return false;
        }

        if (this.preferences != null)
        {
            return this.preferences.edit().remove(key).commit();
        }

        return false;
    }

    /**
     * Only keys that exist are queued for removal, and all removals go out in one commit. An array
     * with no existing keys still commits an empty edit.
     */
    public boolean removeKey(String[] keys)
    {
        if (this.preferences == null)
        {
            return false;
        }

        Editor edit = this.preferences.edit();
        for (String key : keys)
        {
            if (this.preferences.contains(key))
            {
                edit.remove(key);
            }
        }

        return edit.commit();
    }

    /**
     * Every key and value must be a String, because both are cast. The entries are written in one
     * commit, and existing keys that are not in the map are kept.
     */
    public boolean saveMap(Map map)
    {
        if (this.preferences == null)
        {
            return false;
        }

        Editor edit = this.preferences.edit();

        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            edit.putString((String)entry.getKey(), (String)entry.getValue());
        }
        return edit.commit();
    }

    /**
     * Returns false for null values or when there are no preferences. Each value is widened or
     * narrowed to a type SharedPreferences stores: Short and Byte go in as int, and Double as
     * float (0.1d is stored as 0.1f). Other types, such as byte arrays, are skipped, and all the
     * puts share one commit.
     */
    public boolean write(ContentValues values)
    {
        if ((this.preferences == null) || (values == null))
        {
            return false;
        }

        Editor edit = this.preferences.edit();

        if (edit == null)
        {
            return false;
        }

        Set<Map.Entry<String, Object>> vs = values.valueSet();

        for (Map.Entry<String, Object> entry : vs)
        {
            String key = entry.getKey();
            Object value = entry.getValue();

            if ((value instanceof String))
            {
                edit.putString(key, String.valueOf(value));
            }
            else if (((value instanceof Integer)) || ((value instanceof Short)) || ((value instanceof Byte)))
            {
                edit.putInt(key, ((Number)value).intValue());
            }
            else if ((value instanceof Long))
            {
                edit.putLong(key, ((Long)value).longValue());
            }
            else if (((value instanceof Float)) || ((value instanceof Double)))
            {
                edit.putFloat(key, ((Number)value).floatValue());
            }
            else if ((value instanceof Boolean))
            {
                edit.putBoolean(key, ((Boolean)value).booleanValue());
            }
        }

        return edit.commit();
    }
}
