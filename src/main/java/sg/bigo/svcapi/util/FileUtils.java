package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The SDK's small helpers: whole-file reads and writes, the device's network type and ids.
 */
public final class FileUtils {
    private static final String TAG = "svc-utils";
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    private FileUtils() {
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] readFile(File file) {
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            Log.w(TAG, "read " + file + " failed", e);
            return null;
        }
    }

    public static byte[] read(File file) {
        return readFile(file);
    }

    public static byte[] readBytes(File file) {
        return readFile(file);
    }

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean writeFile(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file + " failed", e);
            return false;
        }
    }

    public static boolean write(File file, byte[] data) {
        return writeFile(file, data);
    }

    public static boolean writeBytes(File file, byte[] data) {
        return writeFile(file, data);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    public static String getNetworkTypeString(Context context) {
        switch (getNetworkType(context)) {
            case NET_WIFI:
                return "wifi";
            case NET_2G:
                return "2g";
            case NET_3G:
                return "3g";
            case NET_4G:
                return "4g";
            default:
                return "none";
        }
    }

    public static int parseNetworkType(String s) {
        if ("wifi".equals(s)) {
            return NET_WIFI;
        } else if ("2g".equals(s)) {
            return NET_2G;
        } else if ("3g".equals(s)) {
            return NET_3G;
        } else if ("4g".equals(s)) {
            return NET_4G;
        }
        return NET_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NET_NONE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void sendIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scales down to fit maxWidth x maxHeight, keeping the aspect; smaller bitmaps stay. */
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null || (src.getWidth() <= maxWidth && src.getHeight() <= maxHeight)) {
            return src;
        }
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        return Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scale)),
                Math.max(1, (int) (src.getHeight() * scale)), true);
    }

    /** An IPv4 address held as an int in network byte order, written out dotted. */
    public static String toHostAddress(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
