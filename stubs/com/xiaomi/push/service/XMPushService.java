/* Stands in for the Xiaomi push SDK (com.xiaomi.mipush / com.xiaomi.push, not served by Maven Central): its push service component; it
 * holds no connection. */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
}
