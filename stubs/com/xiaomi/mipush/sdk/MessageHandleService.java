/* Stands in for the Xiaomi push SDK (com.xiaomi.mipush / com.xiaomi.push, not served by Maven Central): its message handling component. */
package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

public class MessageHandleService extends IntentService {
    public MessageHandleService() { super("MessageHandleThread"); }

    @Override protected void onHandleIntent(Intent intent) { }
}
