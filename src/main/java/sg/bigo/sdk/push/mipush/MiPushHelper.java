package sg.bigo.sdk.push.mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.svcapi.d.DebugLogger;

/**
 * Registers with Xiaomi's push service under the app id and key PushController.enableMiPush
 * stored; the reg id comes back through {@link MiPushMessageReceiver}.
 */
public final class MiPushHelper {
    private MiPushHelper() {
    }

    public static void register(Context context) {
        DebugLogger.info(PushConfig.TAG, "MiPushHelper register");
        MiPushClient.registerPush(context, PushConfig.getMiAppId(), PushConfig.getMiAppKey());
    }
}
