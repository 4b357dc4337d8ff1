/*
 * Wraps one named SharedPreferences file, opened in multi-process mode, with typed getters and
 * writers that commit at once. Getters fall back to false, an empty string or 0 when the key is
 * missing or prefs is null. putValue and toContentValues choose the preference type from each
 * boxed value's runtime type. This lets whole ContentValues or Map batches be stored, and lets the
 * file be read back as ContentValues. The save* methods are thin aliases that route to the
 * matching put* method.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 该类是SharedPreferences的简单包装
 */
public class PushPreferences
{
    
    private static final String EMPTY = "";
    
    /**
     * Set once by the constructor and protected so subclasses work on the same file; most methods
     * check it for null before use.
     */
    protected SharedPreferences prefs;
    
    public static final boolean ENABLED = true;
    
    public boolean getBoolean(String key)
    {
        // A missing key and a null prefs both read as false, so callers cannot tell an unset flag
        // from one stored as false.
        return null != prefs ? prefs.getBoolean(key, false) : false;
    }
    
    public String getString(String key)
    {
        return null != prefs ? prefs.getString(key, EMPTY) : EMPTY;
    }
    
    public int getInt(String key)
    {
        // A missing int reads as 0, which equals both PushActiveState.ACTIVE_STATE_OFF and
        // PushProcessState.STATE_IDLE.
        return null != prefs ? prefs.getInt(key, 0) : 0;
    }
    
    public long getLong(String key)
    {
        return null != prefs ? prefs.getLong(key, 0) : 0;
    }
    
    public PushPreferences(Context context, String prefsName)
    {
        // Checked up front so a null context fails here with a clear message rather than inside
        // getSharedPreferences.
        if (null == context)
        {
            throw new NullPointerException("context is null!");
        }
        // MODE_MULTI_PROCESS makes the file reload when another process has changed it, so values
        // written in one process are seen by another that opens the same name.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * @param cvs 存放键值对
     * @return 是否保存成功
     */
    public boolean putValues(ContentValues cvs)
    {
        // Starts true, so an empty ContentValues reports success; a null prefs or null cvs reports
        // false.
        boolean result = true;
        
        if (null != prefs && null != cvs)
        {
            Set<Entry<String, Object>> entries = cvs.valueSet();
            for (Entry<String, Object> entry : entries)
            {
                // Each entry commits on its own, so a failure leaves earlier entries saved; the
                // loop keeps going and the result stays false once any put fails.
                result = putValue(entry.getKey(), entry.getValue()) ? result : false;
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * @param key 键
     * @param object 值
     * @return 是否保存成功
     */
    public boolean putValue(String key, Object object)
    {
        Editor editor = prefs.edit();
        // Values of any other type, including null, are not written, yet commit still runs and its
        // result is returned.
        if (object instanceof String)
        {
            editor.putString(key, String.valueOf(object));
        }
        else if (object instanceof Integer || object instanceof Short
                || object instanceof Byte)
        {
            // Short and Byte are widened through Number, so they read back with getInt.
            editor.putInt(key, ((Number)object).intValue());
        }
        else if (object instanceof Long)
        {
            editor.putLong(key, ((Long)object).longValue());
        }
        else if (object instanceof Float)
        {
            editor.putFloat(key, ((Float)object).floatValue());
        }
        else if (object instanceof Double)
        {
            // Double has no preference type, so it is narrowed to float; for example 0.1d is
            // stored as 0.1f and reads back as a float.
            editor.putFloat(key, ((Double)object).floatValue());
        }
        else if (object instanceof Boolean)
        {
            editor.putBoolean(key, ((Boolean)object).booleanValue());
        }
        // commit writes synchronously and returns whether the change reached storage.
        return editor.commit();
    }

    /**
     * @return 键值对
     */
    public ContentValues toContentValues()
    {
        // Stays null when prefs or its map is null, so callers must handle a null result; an empty
        // file gives an empty ContentValues.
        ContentValues cvs = null;
        if (prefs != null)
        {
            Map<String, ?> map = prefs.getAll();
            if (map != null)
            {
                cvs = new ContentValues();
                Set<? extends Entry<String, ?>> entries = map.entrySet();
                for (Entry<String, ?> entry : entries)
                {
                    String key = entry.getKey();
                    Object object = entry.getValue();
                    // Stored values that match none of these types, such as string sets, are left
                    // out of the result.
                    if (object instanceof String)
                    {
                        cvs.put(key, String.valueOf(object));
                    }
                    else if (object instanceof Integer || object instanceof Short
                            || object instanceof Byte)
                    {
                        cvs.put(key, ((Integer)object).intValue());
                    }
                    else if (object instanceof Long)
                    {
                        cvs.put(key, ((Long)object).longValue());
                    }
                    else if (object instanceof Float)
                    {
                        cvs.put(key, ((Float)object).floatValue());
                    }
                    else if (object instanceof Double)
                    {
                        cvs.put(key, ((Double)object).floatValue());
                    }
                    else if (object instanceof Boolean)
                    {
                        cvs.put(key, ((Boolean)object).booleanValue());
                    }
                }
            }
        }
        return cvs;
    }

    /**
     * @param key 键
     * @param value 值
     * @return commit的结果，true代表保存成功，false代表保存失败
     */
    public boolean putString(String key, String value)
    {
        // Returns false when prefs or the editor is null, and otherwise the commit result.
        boolean ret = false;
        if (null != prefs)
        {
            Editor editor = prefs.edit();
            if (null != editor)
            {
                ret = editor.putString(key, value).commit();
            }
        }
        return ret;
    }
    
    public void putInt(String key, Integer value)
    {
        if (null != prefs)
        {
            Editor editor = prefs.edit();
            if (null != editor)
            {
                // value is unboxed here, so passing null throws NullPointerException.
                editor.putInt(key, value).commit();
            }
        }
    }

    /**
     * @param key 键
     * @param value 值
     */
    public void putLong(String key, Long value)
    {
        if (null != prefs)
        {
            Editor editor = prefs.edit();
            if (null != editor)
            {
                // value is unboxed here, so passing null throws NullPointerException.
                editor.putLong(key, value).commit();
            }
        }
    }

    /**
     * @param key 键
     * @param value 值
     */
    public void putBoolean(String key, boolean value)
    {
        if (null != prefs)
        {
            Editor editor = prefs.edit();
            if (null != editor)
            {
                editor.putBoolean(key, value).commit();
            }
        }
    }

    /**
     * @param entries key-value对
     */
    public void putAll(Map<String, Object> entries)
    {
        // Each entry is committed separately through putValue and the results are dropped; a null
        // map throws.
        for (Entry<String, Object> entry : entries.entrySet())
        {
            putValue(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @param key 键
     * @return 是否包含该key
     */
    public boolean contains(String key)
    {
        return null != prefs ? prefs.contains(key) : false;
    }
    
    /**
     * 移除key
     * 
     * @param key 键
     * @return true表示存在该key并且移除成功
     */
    public boolean remove2(String key)
    {
        boolean result = false;
        
        // A key that is not present returns false without touching the file.
        if (null != prefs && prefs.contains(key))
        {
            Editor edit = prefs.edit().remove(key);
            edit.commit();
            result = edit.commit();
        }
        return result;
    }
    
    /**
     * 移除指定key的项
     * 
     * @param keys 键的数组
     * @return 是否移除成功
     */
    public boolean removeAll(String[] keys)
    {
        boolean result = false;
        
        if (null != prefs)
        {
            // All removals share one editor, so they are written in a single commit; absent keys
            // are skipped.
            Editor editor = prefs.edit();
            for (String key : keys)
            {
                if (prefs.contains(key))
                {
                    editor.remove(key);
                }
            }
            editor.commit();
            // The result only shows that prefs was present, not the commit outcome; a null keys
            // array throws before this.
            result = true;
        }
        return result;
    }
    
    /**
     * 获取项
     * 
     * @return 存放所有项的Map
     */
    public Map<String, ?> getAll()
    {
        // Returns null rather than an empty map when prefs is null.
        return null != prefs ? prefs.getAll() : null;
    }

    /**
     * Same as saveString: both delegate to putString and drop its result.
     */
    public void save(String key, String value)
    {
        putString(key, value);
    }

    public void saveString(String key, String value)
    {
        putString(key, value);
    }

    public void saveInt(String key, int value)
    {
        // The int is boxed to call putInt(String, Integer), so it can never be null there.
        putInt(key, value);
    }

    public void saveLong(String key, long value)
    {
        putLong(key, value);
    }

    public void saveBoolean(String key, boolean value)
    {
        putBoolean(key, value);
    }
}
