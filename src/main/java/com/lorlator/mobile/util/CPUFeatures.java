/*
 * Works out the CPU family once from the first supported ABI, and the maximum frequency once from
 * cpu0's sysfs entry, caching both in statics. The family and frequency getters run init lazily.
 * The core count is asked of the runtime on every call.
 */
package com.lorlator.mobile.util;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device CPU as the codec choices read it: family (numbered as Android's cpu-features:
 * 1 arm, 2 x86, 3 mips, 4 arm64, 5 x86_64, 6 mips64, 0 unknown), core count and max frequency in kHz.
 */
public final class CPUFeatures {

    /**
     * -1 marks the value as not yet computed. Because familyOf never returns below 0, init does
     * its work only once.
     */
    private static int family = -1;
    private static int maxFrequency = -1;

    public static synchronized void init(Context context) {
        if (family < 0) {
            family = familyOf(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            maxFrequency = readMaxFrequency();
        }
    }

    static int familyOf(String abi) {
        // Order matters here: arm64 is tested before the arm prefix, and the exact x86_64 and
        // mips64 before their shorter prefixes. For example, arm64-v8a gives 4 and armeabi-v7a
        // gives 1.
        if (abi.startsWith("arm64")) return 4;
        if (abi.startsWith("arm")) return 1;
        if (abi.equals("x86_64")) return 5;
        if (abi.startsWith("x86")) return 2;
        if (abi.equals("mips64")) return 6;
        if (abi.startsWith("mips")) return 3;
        return 0;
    }

    private static int readMaxFrequency() {
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(r.readLine().trim());
        } catch (Exception e) {
            // A missing file, an empty file or a non-numeric value all yield 0 here.
            return 0;
        }
    }

    public static int getCpuFamily() {
        init(null);
        return family;
    }

    public static int getChipType() {
        return getCpuFamily();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCoreCount() {
        return getCpuCount();
    }

    public static int getCpuCoreCount() {
        return getCpuCount();
    }

    public static int getMaxCpuFrequency() {
        init(null);
        return maxFrequency;
    }

    public static int getCpuFrequency() {
        return getMaxCpuFrequency();
    }
}
