/* Stands in for the Google Cloud Messaging client library (com.google.android.gcm, not served by Maven Central): the receiver that passes GCM
 * intents on to the app's GCM service. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    protected String getGCMIntentServiceClassName(Context context) { return context.getPackageName() + ".GCMIntentService"; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context.getPackageName(), getGCMIntentServiceClassName(context)));
        context.startService(intent);
    }
}
