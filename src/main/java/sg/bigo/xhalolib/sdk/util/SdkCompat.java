package sg.bigo.xhalolib.sdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Platform checks that differ across Android versions.
 */
public final class SdkCompat {
    private SdkCompat() {
    }

    /**
     * The app-op mode of the numbered operation (26 is the camera) for this app: 0
     * (AppOpsManager.MODE_ALLOWED) when allowed. Before KitKat there are no app ops and the answer
     * is allowed; where the check cannot be made it is allowed as well.
     */
    public static int checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT < 19 || context == null) {
            return 0;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) check.invoke(manager, op, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
