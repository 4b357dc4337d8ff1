package sg.bigo.sdk.push.mipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushController;
import sg.bigo.sdk.push.PushUtil;

/**
 * Hands what Xiaomi's push service delivers to the app's push service: a reg id under
 * ACTION_MI_REGISTER, anything else as a message under ACTION_MI_MESSAGE, extras unchanged,
 * holding a wake lock until the service has handled it.
 */
public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Class clazz = PushConfig.getServiceClass();
        if (clazz == null || intent.getExtras() == null) {
            return;
        }
        Intent out = new Intent(context, clazz);
        out.setAction(intent.hasExtra(PushController.EXTRA_REG_ID) ? PushController.ACTION_MI_REGISTER
                : PushController.ACTION_MI_MESSAGE);
        out.putExtras(intent.getExtras());
        PushUtil.startServiceWithWakeLock(context, out);
    }
}
