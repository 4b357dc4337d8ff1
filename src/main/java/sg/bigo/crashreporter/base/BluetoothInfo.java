/*
 * Answers whether the device lacks a usable Bluetooth name. A non-null isEnabled() from the
 * framework's CrashParams replaces the adapter check entirely. Any Throwable along the way is
 * printed and turns the result into false.
 */
package sg.bigo.crashreporter.base;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import sg.bigo.crashreporter.config.CrashParams;

/**
 * Bluetooth name check with BluetoothAdapter in try-catch
 */
public final class BluetoothInfo {
    /**
     * 没有蓝牙 或者 未能成功获取蓝牙名称
     */
    public static boolean isBluetoothNameMissing() {
        try {

            CrashParams cfg = sg.bigo.framework.crash.FrameworkCrash.Holder.instance.crashParams;
            if(null != cfg){
                Boolean enabled = cfg.isEnabled();
                if(null != enabled){
                    return enabled;
                }
            }

            // Reached only when no params are set or isEnabled() is null; a missing adapter or an
            // empty name gives true here.
            return !hasBluetoothName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasBluetoothName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        } else {
            try {
                // getName() can throw SecurityException when the Bluetooth permission is not
                // granted, and that case counts as having no name.
                return !TextUtils.isEmpty(adapter.getName());
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
