/* Stands in for the Xiaomi push SDK (com.xiaomi.mipush / com.xiaomi.push, not served by Maven Central): its NetworkStatusReceiver component. */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }
}
