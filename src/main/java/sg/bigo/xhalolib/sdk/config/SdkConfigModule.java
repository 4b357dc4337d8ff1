package sg.bigo.xhalolib.sdk.config;

import android.os.Build;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowCallback;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * The service end of SdkConfigManager: the call settings (key to value) the media engine and the
 * call screens take are the voice modes the app server holds for this phone's model, fetched
 * through the float window module once the link is up. The listener hears each fetched config.
 */
public final class SdkConfigModule extends SdkConfigManager.Stub {
    private static final String TAG = "SdkConfigModule";

    private final FloatWindowManager voiceModes;
    private volatile Map<Integer, Integer> config = new HashMap<>();
    private volatile SdkConfigListener listener;

    public SdkConfigModule(FloatWindowManager voiceModes) {
        this.voiceModes = voiceModes;
    }

    /** Asks the server for this model's settings (the link is up). */
    public void fetch() {
        try {
            voiceModes.fetchFloatWindow(Build.MODEL, 0, new FloatWindowCallback.Stub() {
                @Override
                public void onSuccess(String[] keys, int[] values) {
                    Map<Integer, Integer> fetched = new HashMap<>();
                    for (int i = 0; i < keys.length; i++) {
                        fetched.put(Integer.valueOf(keys[i]), values[i]);
                    }
                    config = fetched;
                    SdkConfigListener l = listener;
                    if (l != null) {
                        try {
                            l.onConfigChanged(fetched);
                        } catch (RemoteException e) {
                            Logger.error(TAG, "config listener failed", e);
                        }
                    }
                }

                @Override
                public void onFailure(int code) {
                    Logger.w(TAG, "sdk config fetch failed " + code);
                }
            });
        } catch (RemoteException e) {
            Logger.error(TAG, "sdk config fetch failed", e);
        }
    }

    @Override
    public Map getSdkConfig() {
        return new HashMap<>(config);
    }

    @Override
    public void setConfigListener(SdkConfigListener listener) {
        this.listener = listener;
    }
}
