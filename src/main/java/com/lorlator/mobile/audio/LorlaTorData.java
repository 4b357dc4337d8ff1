/*
 * Keeps a process-wide map from string keys to byte arrays and persists it with Java serialization
 * to the file lorlator_config under SdkEnvironment.configOutputDir. init must run first: it builds
 * the single instance and merges any saved map into it. getInstance throws until then, and release
 * writes the whole object back. put and get share the instance lock with load and save.
 */
package com.lorlator.mobile.audio;

import android.content.Context;

import com.lorlator.mobile.base.util.NetTypeDetector;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 单例，持久化存储与用户无关的数据
 *
 */
public final class LorlaTorData implements Serializable {

    /**
     * A fixed id lets previously saved files still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private static LorlaTorData instance;

    private HashMap<String, byte[]> mMap;

    /**
     * Transient, so it is never written to the file, and a deserialized copy has it null.
     */
    private transient Context context;

    /**
     * 该类本身是个单例，不要在其他地方 new 它。
     */
    private LorlaTorData(Context context) {
        this.context = context;
        mMap = new HashMap<String, byte[]>();
    }

    /**
     * 往 mMap 里写数据
     */
    public synchronized final void put(String key, byte[] value) {
        // A repeated key replaces the earlier array; get returns null for a key never put or
        // loaded.
        mMap.put(key, value);
    }

    /**
     * 从 mMap 里读数据
     */
    public synchronized final byte[] get(String key) {
        return mMap.get(key);
    }

    private synchronized void load() {
        ObjectInputStream in = null;
        try {
            // A null buffer means there is nothing saved, so the map stays as it is.
            byte[] buffer = NetTypeDetector.readFile(new File(SdkEnvironment.configOutputDir, "lorlator_config"));
            if (null == buffer) {
                return ;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            in = new ObjectInputStream(bis);
            LorlaTorData data = (LorlaTorData) in.readObject();
            // Only the map is taken from the deserialized copy; merging means saved entries
            // overwrite any current ones with the same key.
            this.mMap.putAll(data.mMap);
        } catch (IOException e) {
            Logger.i("yy-biz", "LorlaTorData load failed", e);
        } catch (Exception e) {
            Logger.e("yy-biz", "LorlaTorData unknown error when loading", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.w("yy-biz", "close LorlaTorData input stream failed", e);
                }
            }
        }
    }

    private synchronized void save() {
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            // Serializes this whole instance, which load later casts back to LorlaTorData; an
            // IOException is only logged.
            out.writeObject(this);
            out.flush();
            byte[] buffer = bos.toByteArray();
            NetTypeDetector.writeFile(new File(SdkEnvironment.configOutputDir, "lorlator_config"), buffer);
        } catch (IOException e) {
            Logger.w("yy-biz", "LorlaTorData not found when saving");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e("yy-biz", "close LorlaTorData output stream failed");
                }
            }
        }
    }

    /**
     * 初始化并加载已保存的数据。
     */
    public static void init(Context context) {
        // Calling init again replaces the instance, so entries put since the last release are
        // dropped from memory.
        instance = new LorlaTorData(context);
        instance.load();
        Logger.i("yy-audio", "[sdkdata]## init & load ##");
    }

    /**
     * 保存数据。
     */
    public static void release() {
        // Does nothing before init; the instance remains usable after saving.
        if (instance != null) {
            instance.save();
            Logger.i("yy-audio", "[sdkdata]## save & released ##");
        }
    }

    public static LorlaTorData getInstance() {
        if (instance == null) { 
            throw new IllegalStateException("LorlaTorData is not inited!");
        }
        return instance;
    }
}
