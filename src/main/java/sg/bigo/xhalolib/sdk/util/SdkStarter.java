package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.sdk.service.YYService;

/** Starts the app's background service in the service process as that process starts. */
public final class SdkStarter {
    private SdkStarter() {
    }

    public static void start(Context context) {
        context.startService(new Intent(context, YYService.class));
    }
}
