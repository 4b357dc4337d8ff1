/*
 * Uses reflection to reach the static jarCache map in libcore's JarURLConnectionImpl and, if it is
 * found, starts a thread that periodically closes and evicts cached JarFile entries for this app's
 * APK. start2 creates the single instance, and stop sets a volatile flag that the thread checks
 * between passes.
 */
package sg.bigo.talriria.iheima.jarcache;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Singleton that creates a {@link MonitorThread} which monitors & cleans the jarCache
 * inside libcore's JarURLConnectionImpl
 */
public class Bootstrap {
    private static final long checkIntervalMs = 60*1000;
    private static Bootstrap instance;

    public volatile boolean stopped;
    private Field mJarCacheField;
    private Pattern jarFilePattern;

    /**
     * Later calls are ignored, so at most one monitor thread is started through this entry point.
     */
    public static synchronized void start2(Context context) {
        if (instance==null) {
            instance = new Bootstrap(context);
        }
    }

    /**
     * Only sets the flag, so the thread exits after its current sleep.
     */
    public static synchronized void stop() {
        if (instance!=null) {
            instance.stopped = true;
        }
    }

    private Bootstrap(Context context) {
        // Any failure here leaves mJarCacheField null, and no thread starts.
        try {
            Class<?> cls = Class.forName("libcore.net.url.JarURLConnectionImpl");
            mJarCacheField = cls.getDeclaredField("jarCache");
            mJarCacheField.setAccessible(true);
        } catch (Exception e) {
            // do nothing
        }
        if (mJarCacheField!=null) {
            // For package com.x, "/data/app/com.x-1.apk" matches.
            String regex = "^.*/" + context.getPackageName() + "-.*\\.apk$";
            jarFilePattern = Pattern.compile(regex);
            new MonitorThread(this, "JarURLMonitor").start();
        }
        // else Unable to enable JarURL cache monitoring, thus, no monitor thread is created
    }

    final void cleanStaleJars() throws Exception {
        // The field is static, so the receiver is null.
        HashMap<Object,JarFile> jarCache = (HashMap<Object,JarFile>)mJarCacheField.get(null);
        synchronized (jarCache) {
        Iterator<Map.Entry<Object,JarFile>> itr = jarCache.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Object,JarFile> en = itr.next();
            JarFile jarFile = en.getValue();
            String name = jarFile.getName();
            if (jarFilePattern.matcher(name).matches()) {
                try {
                    LogUtil.log("JarURLMonitor", "remove jar cache file. name:"+ jarFile.getName() +", size:"+ jarFile.size());
                    // If close throws, the entry stays cached and is retried on the next pass.
                    jarFile.close();
                    itr.remove();
                } catch (Exception e) {
                    // silently ignore
                }
            }
        }
        }
    }
}
