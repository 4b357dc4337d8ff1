/*
 * Reports which vendor skin the device runs, using DeviceUtil flags first and, failing those, a
 * reflective probe of Build. getRomName sets both static fields on every call and returns the
 * name. getRomProperty returns whatever the last getRomName call stored, so it must run first or
 * the empty initial value comes back.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.os.Build;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.util.DeviceUtil;

public final class RomUtil {

    private static String romName = "";
    private static String romProperty = "";

    public static String getRomName() {

        if(DeviceUtil.isMiui) {//MIUI
            romProperty = DeviceUtil.miuiProperty;

            Logger.i("FloatingWindowService", "propertyValue:" + romProperty);

            romName = "xiaomi";
        }else if(DeviceUtil.isHuawei) {//HuaWei
            romProperty = DeviceUtil.huaweiProperty;
            Logger.i("FloatingWindowService", "propertyValue:" + romProperty);

            romName = "huawei";

        }else if(hasFlymeSmartBar()) {//FlyMe
            romName = "flyme";
            romProperty = "notknow";
        }else {//Unknown
            romName = "notknow";
            romProperty = "notknow";
        }
        return romName;
    }

    public static String getRomProperty() {
        return romProperty;
    }

    private static boolean hasFlymeSmartBar() {
        boolean result = false;
        try {
            // Class.getMethod throws NoSuchMethodException instead of returning null, so result is
            // true exactly when Build has a public hasSmartBar method.
            if(Build.class.getMethod("hasSmartBar") != null)
                result = true;
            else
                result = false;

        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
