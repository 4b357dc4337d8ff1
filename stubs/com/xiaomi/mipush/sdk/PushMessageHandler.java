/* Stands in for the Xiaomi push SDK (com.xiaomi.mipush / com.xiaomi.push, not served by Maven Central): its message handler component. */
package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

public class PushMessageHandler extends IntentService {
    public PushMessageHandler() { super("mipush message handler"); }

    @Override protected void onHandleIntent(Intent intent) { }
}
