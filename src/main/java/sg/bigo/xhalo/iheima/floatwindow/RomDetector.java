/*
 * Identifies the device's vendor ROM by running property checks in a fixed order and keeping the
 * outcome in static fields. getRomType runs the checks, and each property check overwrites
 * romValue as it goes. So getRomValue only means something after getRomType has run, and it then
 * reflects the last check that ran. The state is static and shared by every caller in the process.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.os.Build;

import java.lang.reflect.Method;

import sg.bigo.svcapi.util.DeviceUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Description :<br/>判断手机平台类型<br/>
 */

public class RomDetector {

    /** 未知类型 */
    private static final int                 FLAG_UNKNOWN = 0;

    /** 已知类型 */
    private static final int                   FLAG_KNOWN = 1;

    /** rom 类型 */
    private static String romType                    = "";

    /** rom 对应数据 */
    private static String romValue                    = "";

    /** 默认未知 value */
    private static String unknownValue               = "notknow";

    /** rom 版本号 */
    private static String defaultVersion             = "1";
    
    /**
     * Order matters: a device that passes the first property check never reaches the later ones,
     * and a failed check leaves romValue at the unknown marker before the next check runs.
     * Example: if the first property is empty and the second is present, romValue ends up holding
     * the second property's value.
     */
    public static String getRomType() {
        if (hasMiuiProperty()) {
            romType = "xiaomi";
        } else if (hasEmuiProperty()) {
            romType = "huawei";
        } else if (hasFlymeSmartBar()) {
            romType = "flyme";
            romValue = unknownValue;
        } else {
            romType = unknownValue;
            romValue = unknownValue;
        }

        return romType;
    }
    
    public static String getRomValue() {
        return romValue;
    }
    
    /** 是否是小米 */
    public static boolean hasMiuiProperty() {
        romValue = DeviceUtil.getMiuiProperty();
        LogUtil.debug("FloatingWindowService", "propertyValue:" + romValue);
        // The raw property is stored before it is tested, so on success romValue keeps it; null,
        // empty and whitespace-only values all count as absent.
        if (romValue == null || romValue.trim().length() == 0) {
            romValue = unknownValue;
            return false;
        }
        return true;
    }

    /** 是否为华为 */
    public static boolean hasEmuiProperty() {
        romValue = DeviceUtil.getEmuiProperty();
        LogUtil.debug("FloatingWindowService", "propertyValue:" + romValue);
        if (romValue == null || romValue.trim().length() == 0) {
            romValue = unknownValue;
            return false;
        }
        return true;
    }

    /** 是否是魅族 */
    public static boolean hasFlymeSmartBar() {
        boolean ret = false;

        // getMethod throws when Build has no public hasSmartBar method, and the catch swallows
        // that, so absence simply yields false.
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }
}
