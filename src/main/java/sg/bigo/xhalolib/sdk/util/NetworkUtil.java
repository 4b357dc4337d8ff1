/*
 * Gathers stateless helpers used across the SDK: active-network queries, SIM operator parsing,
 * process and package lookups, MessageDigest hashing, whole-file reads and writes, and small list
 * and cast helpers. The shared state is appContext, which init sets for the context-free
 * getNetworkType, and the inRoom flag. Many helpers turn a missing service, an unknown package or
 * an I/O failure into null, 0, -1, false or an empty string, so callers check that value instead
 * of catching.
 */
package sg.bigo.xhalolib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the SDK: network state, process names, package data, digests, files and casts.
 */
public final class NetworkUtil {
    /** Suffix of the background service's process (see the manifest's YYService entry). */
    public static final String SERVICE_PROCESS_SUFFIX = ":service";

    /**
     * Null until init runs; before then getNetworkType() passes null to activeInfo and returns -1.
     */
    private static Context appContext;
    private static boolean inRoom;

    private NetworkUtil() {
    }

    /** Remembers the application context for the helpers called without one. */
    public static void init(Context context) {
        // Stores the application context, not the passed one, so the static field does not keep an
        // Activity alive.
        appContext = context.getApplicationContext();
    }

    // ---- network ----

    private static NetworkInfo activeInfo(Context context) {
        // A null context gives null info, which the callers read as no network or -1.
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // The network must exist and be connected; one that is still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkReady(Context context) {
        return isNetworkAvailable(context);
    }

    /** The ConnectivityManager type of the active network, -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? -1 : info.getType();
    }

    public static int getNetworkType() {
        return getNetworkType(appContext);
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkName(Context context) {
        int type = getNetworkType(context);
        // Any type other than Wi-Fi, ethernet included, is reported as "mobile"; -1 becomes
        // "none".
        if (type == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (type == -1) return "none";
        return "mobile";
    }

    public static int getNetworkTypeCode(String networkName) {
        // Inverse of getNetworkName for its two names. "none" or any other text gives -1, and a
        // network reported as "mobile" maps back to TYPE_MOBILE whatever its real type was.
        if ("wifi".equals(networkName)) return ConnectivityManager.TYPE_WIFI;
        if ("mobile".equals(networkName)) return ConnectivityManager.TYPE_MOBILE;
        return -1;
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getOperatorCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    /** The mobile country code of a SIM operator code (its first three digits), 0 when it has none. */
    public static int getMcc(Context context, String simOperator) {
        try {
            // The first three characters are the country code, e.g. "46001" gives 460. A code
            // shorter than three characters gives 0, and non-digits raise NumberFormatException,
            // which also gives 0.
            return simOperator != null && simOperator.length() >= 3 ? Integer.parseInt(simOperator.substring(0, 3)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The mobile network code of a SIM operator code (its digits after the country code), 0 when it has none. */
    public static int getMnc(Context context, String simOperator) {
        try {
            // Everything after the country code, e.g. "46001" gives "01" and so 1. The leading
            // zero is lost, so "01" and "1" give the same value.
            return simOperator != null && simOperator.length() > 3 ? Integer.parseInt(simOperator.substring(3)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Unlike LocaleUtil.getCountryIso, this skips the network country and falls back to the
        // default Locale rather than the resource configuration; an empty locale country yields
        // "".
        if (TextUtils.isEmpty(iso)) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.US);
    }

    public static String intToIp(int ip) {
        // The int holds the address low byte first, e.g. 0x0100A8C0 gives 192.168.0.1. Each
        // shifted value is masked with 0xff, so sign bits do not leak into an octet.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    public static String intToIpString(int ip) {
        return intToIp(ip);
    }

    public static String ipToString(int ip) {
        return intToIp(ip);
    }

    public static String formatIp(int ip) {
        return intToIp(ip);
    }

    // ---- processes and packages ----

    public static String getProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Returns the first running process whose pid matches.
                if (info.pid == pid) return info.processName;
            }
        }
        // An unlisted pid falls back to this app's declared process name only when it is this
        // process's pid; any other pid gives null.
        return pid == android.os.Process.myPid() ? context.getApplicationInfo().processName : null;
    }

    public static boolean isServiceProcess(String processName) {
        // e.g. "pkg:service" is true, while "pkg" and null are false.
        return processName != null && processName.endsWith(SERVICE_PROCESS_SUFFIX);
    }

    public static boolean isMainProcess(String processName) {
        // The main process's name has no colon, e.g. "pkg" is true and "pkg:service" is false.
        return processName != null && processName.indexOf(':') < 0;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is returned, as its char string; an unknown package or an
            // empty signature list gives "".
            return pi.signatures == null || pi.signatures.length == 0 ? "" : pi.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        // An unreadable package gives 0 here and "" in getVersionName.
        PackageInfo pi = getPackageInfo(context, context.getPackageName());
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context, context.getPackageName());
        return pi == null ? "" : pi.versionName;
    }

    public static String getSystemProperty(Context context, String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // gives "", and so does an unset key, through the default argument.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            return (String) sp.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRooted() {
        // Checks just two fixed su paths; the result is true if either file exists.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static boolean isBadgeDisabled(Context context) {
        // Reads badge_disabled from the setting_pref preferences file; false when the key was
        // never written.
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("badge_disabled", false);
    }

    /** Waits at most timeoutMs for the process to end; destroys it if it does not. */
    public static void waitForProcess(Process process, long timeoutMs) {
        try {
            // waitFor returns false when the timeout passes first, and the process is then
            // destroyed; an interrupt while waiting also destroys it.
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) process.destroy();
        } catch (InterruptedException e) {
            process.destroy();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // e.g. 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---- language ----

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getSystemLanguage(Context context) {
        return getLanguage(context);
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** The language code sent with official messages: 1 Chinese, 2 English, 0 others. */
    public static byte getLangCode() {
        // Reads the default Locale, not the resource configuration. Every Chinese variant reports
        // "zh", so zh-TW also gives 1.
        String lang = getLanguage();
        if ("zh".equals(lang)) return 1;
        if ("en".equals(lang)) return 2;
        return 0;
    }

    // ---- digests and passwords ----

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Each byte is masked to 0..255 and written as two lower-case hex digits, so a 16-byte MD5
        // becomes 32 characters.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String hash(String algorithm, byte[] data) {
        try {
            // Any failure, such as an unknown algorithm name, becomes an empty string.
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String text) {
        // getBytes uses the platform default charset, UTF-8 on Android. Null text gives "", not
        // the hash of an empty input.
        return text == null ? "" : hash("MD5", text.getBytes());
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String computeMd5(String text) {
        return md5(text);
    }

    public static String getFileMd5(String path) {
        byte[] data = readFile(new File(path));
        // Reads the whole file into memory; a missing or unreadable file gives null, unlike the
        // empty string from md5(String).
        return data == null ? null : hash("MD5", data);
    }

    /** MD5 (lower-case hex) of a file's bytes; null when it cannot be read. */
    public static String md5(File file) {
        byte[] data = readFile(file);
        return data == null ? null : hash("MD5", data);
    }

    /** A password is sent as the SHA-1 of its text, never in plain. */
    public static String encryptPassword(String password) {
        return password == null ? "" : hash("SHA-1", password.getBytes());
    }

    public static String encryptPassword(String password, String salt) {
        // The salt is appended after the password, with null treated as no salt: ("pw", "ab")
        // hashes "pwab".
        return encryptPassword(password + (salt == null ? "" : salt));
    }

    public static String encodePassword(String password) {
        return encryptPassword(password);
    }

    public static String encrypt(String password) {
        return encryptPassword(password);
    }

    public static String hashPassword(String password) {
        return encryptPassword(password);
    }

    public static String hashPassword(String password, String salt) {
        return encryptPassword(password, salt);
    }

    public static String encode(String text) {
        try {
            // UnsupportedEncodingException is an IOException, which is why that type is caught; a
            // space becomes "+".
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    public static String encodeText(String text) {
        return text == null ? "" : text.trim();
    }

    public static String toCacheName(String key) {
        return md5(key);
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat on each call keeps concurrent callers from sharing one formatter.
        // The time is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Server times are in seconds; messages keep milliseconds. */
    public static long toLocalTime(long serverSeconds) {
        // e.g. 90 server seconds become 90000 ms.
        return serverSeconds * 1000L;
    }

    public static long toMessageTime(long serverSeconds) {
        return toLocalTime(serverSeconds);
    }

    // ---- files ----

    public static byte[] readFile(File file) {
        // A null or missing file gives null. An existing file is read whole, in 4 KB chunks.
        if (file == null || !file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // try-with-resources closes the stream on both the success path and the failure path.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytes(File file) {
        return readFile(file);
    }

    public static boolean writeFile(File file, byte[] data) {
        // FileOutputStream replaces any existing content. A failure to open or write returns
        // false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(File file, byte[] data) {
        return writeFile(file, data);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /** Writes the report text (after the optional header) into the file. */
    public static boolean writeReport(Context context, File file, String header, String text) {
        // Header "H" and text "T" give "H\nT"; a null header adds no newline, and a null text adds
        // nothing.
        String all = (header == null ? "" : header + "\n") + (text == null ? "" : text);
        return writeFile(file, all.getBytes());
    }

    public static void report(Context context, String tag, String key, String value) {
        // Only writes an info line through Logger, so nothing appears while LOG_ENABLED is false.
        Logger.i(tag, key + "=" + value);
    }

    public static void reportStat(Context context, String tag, String url, String info) {
        Logger.i(tag, url + " " + info);
    }

    public static byte[] toByteArray(ByteBuffer buffer) {
        if (buffer == null) return null;
        // Works on a duplicate, so the caller's position and limit stay unchanged.
        ByteBuffer copy = buffer.duplicate();
        // A non-zero position with the limit at capacity is taken as a buffer just written, so it
        // is flipped to read from 0 up to that position. Example: capacity 8 with 5 bytes put
        // gives position 5 and limit 8; after the flip, 5 bytes are copied. Otherwise the bytes
        // from position to limit are copied.
        if (copy.position() != 0 && copy.limit() == copy.capacity()) copy.flip();
        byte[] out = new byte[copy.remaining()];
        copy.get(out);
        return out;
    }

    // ---- collections and casts ----

    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> out = new ArrayList<>();
        if (list == null) return out;
        // Example: 5 items with size 2 give [0,1], [2,3] and [4]. Each chunk is copied, so it
        // shares nothing with the source. size must be positive, because 0 would never advance i.
        for (int i = 0; i < list.size(); i += size) {
            out.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <V> SparseArray<V> toSparseArray(Map map) {
        SparseArray<V> out = new SparseArray<>();
        if (map != null) {
            for (Object o : map.entrySet()) {
                // Keys must be Integers: any other key type throws ClassCastException when unboxed
                // for put, and a null key throws NullPointerException.
                Map.Entry<Integer, V> e = (Map.Entry<Integer, V>) o;
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    public static int[] toIntArray(Collection<Integer> values) {
        if (values == null) return new int[0];
        int[] out = new int[values.size()];
        int i = 0;
        // A null element throws NullPointerException on unboxing.
        for (Integer v : values) out[i++] = v;
        return out;
    }

    public static int[] toIntArray(int[] values) {
        // Returns the same array, not a copy.
        return values;
    }

    /** The object as the type, or null when it is not one. */
    public static <T> T cast(Object o, Class<T> type) {
        // A null object fails isInstance, so it gives null, as any object of another type does.
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public static <T> T safeCast(Object o, Class<T> type) {
        return cast(o, type);
    }

    public static <T> T castOrNull(Object o, Class<T> type) {
        return cast(o, type);
    }

    public static <T> T castTo(Object o, Class<T> type) {
        return cast(o, type);
    }

    public static <T> T toInterface(Object o, Class<T> type) {
        return cast(o, type);
    }

    public static <T> T convertMessage(Object o, Class<T> type) {
        return cast(o, type);
    }

    // ---- checks ----

    public static void assertTrue(boolean condition) {
        // Throws only while Logger.DEBUG is set; otherwise a false condition passes without
        // notice.
        if (!condition && Logger.DEBUG) throw new AssertionError();
    }

    public static void require(boolean condition) {
        assertTrue(condition);
    }

    public static boolean check(boolean condition) {
        assertTrue(condition);
        // Returns the condition, so callers can branch on it after the debug check.
        return condition;
    }

    public static void setInRoom(boolean value) {
        inRoom = value;
    }

    /** Name of a report file: the given name, this process's name and the time of writing. */
    public static String getReportFileName(Context context, String name) {
        String process = getProcessName(context);
        // The colon in a process name becomes an underscore, e.g. "crash" from "pkg:service" gives
        // "crash_pkg_service_" plus a yyyyMMddHHmmss stamp and ".txt". A null process name adds no
        // suffix.
        String suffix = process == null ? "" : "_" + process.replace(':', '_');
        return name + suffix + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".txt";
    }
}
