package sg.bigo.sdk.antisdk.check;

import android.os.Build;

import java.io.File;

/**
 * Whether the device looks untampered: a release-keys build with no su binary in the usual
 * places.
 */
public final class DeviceCheck {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    private DeviceCheck() {
    }

    public static boolean isTrusted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return false;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
