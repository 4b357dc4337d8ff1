/*
 * Rates the device CPU from sysfs entries. init reads cpu0's maximum frequency and then sets
 * cpuLevel: 1 when there is no cpu1 entry, 4 when a cpu3 entry exists, and 2 otherwise. Both
 * fields keep their defaults (0 and 800000) until init runs.
 */
package sg.bigo.sdk.call;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * CPU相关操作
 */
public final class CpuUtils {

    public static int cpuLevel = 0;
    public static int maxCpuFreq = 800000;

    public static void init() {
        // Becomes -1 when the file can't be read or doesn't hold a plain number.
        maxCpuFreq = readMaxCpuFreq();
        if (isSingleCore()) {
            cpuLevel = 1;
        } else if (hasCpu3()) {
            cpuLevel = 4;
        } else {
            cpuLevel = 2;
        }
    }

    /**
     * Accepts digits only. More than 32 digits, or a number too large for an int, gives -1.
     */
    private static int readMaxCpuFreq() {
        BufferedReader reader = null;
        String result = "";
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            result = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Pattern pattern = Pattern.compile("[0-9]+");
        if (pattern.matcher(result).matches()) {
            if (result.length() > 32) {
                return -1;
            }
            try {
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * The device counts as single-core when the cpu1 entry is absent.
     */
    private static boolean isSingleCore() {
        try {
            File f = new File("/sys/devices/system/cpu/cpu1");
            return !f.exists();
        } catch (Exception e) {
        }
        return true;
    }

    private static boolean hasCpu3() {
        try {
            File f = new File("/sys/devices/system/cpu/cpu3");
            return f.exists();
        } catch (Exception e) {
        }
        return false;
    }
}
