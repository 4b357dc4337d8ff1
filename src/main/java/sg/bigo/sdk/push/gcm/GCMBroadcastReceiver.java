/*
 * Points the GCM library's receiver at this package's GCMIntentService so that received GCM
 * intents go there.
 */
package sg.bigo.sdk.push.gcm;

import android.content.ComponentName;
import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Builds the component from the app's own package and returns the service's fully
        // qualified class name.
        return new ComponentName(context.getPackageName(), GCMIntentService.class.getName()).getClassName();
    }
}
