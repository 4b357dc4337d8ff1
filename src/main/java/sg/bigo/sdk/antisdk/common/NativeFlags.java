/*
 * Puts native checks and start calls behind NativeLoader2.isAvailable, so no native method runs
 * when the library failed to load. The flag check caches its native result in memory for the
 * process. The emulator check stores its result in SDK preferences under "emu", so native
 * detection is not repeated once a value is saved.
 */
package sg.bigo.sdk.antisdk.common;

import sg.bigo.sdk.antisdk.AntiSdk;
import sg.bigo.sdk.antisdk.storage.AntiPreferences;

public final class NativeFlags {

    private static boolean emulator = false;

    private static boolean cached = false;

    public static boolean isFlagSet() {
        // Until the library is available the cache stays unset and false is returned, so a later
        // call can still fetch the native value.
        if ((!cached) && NativeLoader2.isAvailable()) {
            emulator = NativeBridge.cr();
            cached = true;
        }
        return emulator;
    }

    public static boolean isEmulator() {
        AntiPreferences preferences = AntiSdk.getPreferences();
        boolean emulator = false;
        // A stored value wins over native detection; the native value is saved only when none is
        // stored yet.
        if (preferences.contains("emu")) {
            emulator = preferences.getBoolean("emu", false);
        } else if (NativeLoader2.isAvailable()) {
            emulator = NativeBridge.ce();
            preferences.putBoolean("emu", emulator);
            preferences.apply();
        }
        // A false emulator result is still turned into true when the SDK risk level is 2 or
        // higher; for example, level 3 returns true.
        return emulator || AntiSdk.getRiskLevel() >= 2;
    }

    public static void startPs() {
        if (NativeLoader2.isAvailable()) {
            NativeBridge.ps();
        }
    }

    public static void startPg() {
        if (NativeLoader2.isAvailable()) {
            NativeBridge.pg();
        }
    }

    public static void startGg() {
        if (NativeLoader2.isAvailable()) {
            NativeBridge.gg();
        }
    }

}
