package sg.bigo.xhalolib.iheima.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Device models (Build.MODEL) that need special audio handling. The ringtone player plays the
 * ring on the voice-call stream on the models listed here; no model is listed yet.
 */
public final class DeviceCompatUtils {
    public static final Set<String> callStreamRingModels = new HashSet<String>();

    private DeviceCompatUtils() {
    }
}
