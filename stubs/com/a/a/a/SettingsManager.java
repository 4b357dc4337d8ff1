/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served):
 * fetches settings through the app's RequestService, stores them, hands them to each settings
 * "$$Impl" and tells the listeners. */
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SettingsManager {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Map<Class<?>, ISettings> INSTANCES = new HashMap<>();
    private static final Map<SettingsUpdateListener, Boolean> LISTENERS = new HashMap<>();
    private static volatile SettingsConfig config;

    private SettingsManager() {
    }

    public static void init(SettingsConfig settingsConfig) {
        config = settingsConfig;
    }

    public static Context getContext() {
        return config == null ? null : config.context;
    }

    public static synchronized void registerListener(SettingsUpdateListener listener, boolean onMainThread) {
        LISTENERS.put(listener, onMainThread);
    }

    /** Fetches in the background; does nothing before init. */
    public static void updateSettings(boolean force) {
        final SettingsConfig c = config;
        if (c == null || c.requestService == null) {
            return;
        }
        WORKER.execute(() -> fetch(c));
    }

    private static void fetch(SettingsConfig c) {
        SettingsResponse response = c.requestService.request(c.urls.debug ? c.urls.grayUrl : c.urls.url);
        if (response == null || !response.success || response.data == null) {
            return;
        }
        final SettingsData data = response.data;
        try {
            SettingsPrefs.getInstance(c.context).saveLocalSettingsData("", data);
        } catch (JSONException e) {
            return;
        }
        Map<SettingsUpdateListener, Boolean> listeners;
        synchronized (SettingsManager.class) {
            for (ISettings settings : INSTANCES.values()) {
                settings.updateSettings(data);
            }
            listeners = new HashMap<>(LISTENERS);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<SettingsUpdateListener, Boolean> entry : listeners.entrySet()) {
            if (entry.getValue()) {
                main.post(() -> entry.getKey().onSettingsUpdate(data));
            } else {
                entry.getKey().onSettingsUpdate(data);
            }
        }
    }

    /** A fetched body as a response; one that is not JSON gives a failed response. */
    public static SettingsResponse parse(String body) {
        SettingsResponse response = new SettingsResponse();
        try {
            response.data = SettingsData.fromJson(new JSONObject(body));
            response.success = true;
        } catch (JSONException e) {
            response.success = false;
        }
        return response;
    }

    /** The one instance of cls's "$$Impl", on the storage its @Settings names, loaded from the last data. */
    public static synchronized <T> T obtain(Class<T> cls) {
        ISettings settings = INSTANCES.get(cls);
        if (settings == null) {
            Settings annotation = cls.getAnnotation(Settings.class);
            String name = annotation != null ? annotation.storageKey() : cls.getName();
            Storage storage = new Storage(config.context.getSharedPreferences(name, Context.MODE_PRIVATE));
            try {
                settings = (ISettings) Class.forName(cls.getName() + "$$Impl").getConstructor(Storage.class).newInstance(storage);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no implementation of " + cls.getName(), e);
            }
            settings.updateSettings(null);
            INSTANCES.put(cls, settings);
        }
        return cls.cast(settings);
    }
}
