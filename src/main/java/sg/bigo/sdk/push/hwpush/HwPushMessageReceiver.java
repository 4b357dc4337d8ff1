package sg.bigo.sdk.push.hwpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushController;
import sg.bigo.sdk.push.PushUtil;

/**
 * Hands what Huawei's push agent delivers to the app's push service: a token under
 * ACTION_HW_TOKEN, anything else as a message under ACTION_HW_MESSAGE, extras unchanged,
 * holding a wake lock until the service has handled it.
 */
public class HwPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Class clazz = PushConfig.getServiceClass();
        if (clazz == null || intent.getExtras() == null) {
            return;
        }
        Intent out = new Intent(context, clazz);
        out.setAction(intent.hasExtra(PushController.EXTRA_TOKEN) ? PushController.ACTION_HW_TOKEN
                : PushController.ACTION_HW_MESSAGE);
        out.putExtras(intent.getExtras());
        PushUtil.startServiceWithWakeLock(context, out);
    }
}
