/*
 * Static helpers for the call code. They cover an enable flag that is combined with the phone's
 * telephony state, two JSON strings kept in a private SharedPreferences file, phone number
 * cleanup, reading the manifest CHANNEL meta-data, and unsigned printing of 32-bit ids. The three
 * unsent-stat methods serialize one IPCallStat with Java object streams into a fixed file under
 * the app's files directory. They are synchronized on the class, so a save, load or clear never
 * interleaves with another on that file.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.util.FileUtils;

public final class CallUtils {

    /**
     * Written by setEnabled; isIdle answers true only while this is true, whatever the phone
     * state.
     */
    public static boolean enabled = false;
    private static String prefsName = "BoardCastSp";
    private static String incomingBoardCastKey = "incomingBoardCast";
    private static String pushBillBoardCastKey = "pushCallBillBoardCast";
    /**
     * Created lazily from the first context passed to isIdle and reused after that.
     */
    private static TelephonyManager telephonyManager;

    /**
     * True only when the system call state is idle (not ringing or off-hook) and calls have been
     * enabled, so a disabled SDK reports not idle even on an idle phone.
     */
    public static boolean isIdle(Context context) {
        if (null == telephonyManager) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        boolean enabled = CallUtils.enabled;
        return TelephonyManager.CALL_STATE_IDLE == telephonyManager.getCallState() && enabled;
    }

    /**
     * commit writes synchronously before returning; the method returns true without looking at
     * commit's result.
     */
    public static boolean saveIncomingBroadcast(Context context, String jsonstring) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(incomingBoardCastKey, jsonstring);
        editor.commit();
        return true;
    }

    /**
     * Returns "" when nothing has been saved under this key.
     */
    public static String getIncomingBroadcast(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getString(incomingBoardCastKey, "");
    }

    /**
     * Same as saveIncomingBroadcast, but under the push-bill key in the same preferences file.
     */
    public static boolean savePushBillBroadcast(Context context, String jsonstring) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pushBillBoardCastKey, jsonstring);
        editor.commit();
        return true;
    }

    public static String getPushBillBroadcast(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getString(pushBillBoardCastKey, "");
    }

    /**
     * Null or empty input gives "0". Otherwise one leading "+" is dropped, spaces and hyphens are
     * removed, and a remaining "+" with more after it is dropped too. Example: "+86 138-0000"
     * becomes "861380000" before it goes to PhoneNumberFormatter with the country ISO.
     */
    public static String formatPhoneNumber(String nstrPhone, String countryIso) {
        String countryCode = nstrPhone;
        String phone;
        if (TextUtils.isEmpty(countryCode)) {
            return "0";
        }
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }
        phone = countryCode.replace(" ", "");
        phone = phone.replace("-", "");
        if (phone.startsWith("+") && phone.length() > 1) {
            phone = phone.substring(1);
        }
        if (!phone.startsWith("00")) {
            phone = "" + phone;
        }
        return PhoneNumberFormatter.format(phone, countryIso);
    }

    /**
     * Any exception gives "", including one from a manifest with no meta-data at all. If meta-data
     * exists but has no CHANNEL entry, the result is null.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return (String) appInfo.metaData.get("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each int is masked to its unsigned 32-bit value, so uid -1 with callId 5 gives
     * "4294967295-5".
     */
    public static String unsignedPair(int uid, int callId) {
        return (uid & 0x00000000FFFFFFFFL) + "-" +
                (callId & 0x00000000FFFFFFFFL);
    }

    /**
     * 保存未上报的统计数据
     *
     * @param context  context
     * @param callStat 统计数据
     */
    public static synchronized void saveUnsentStat(Context context, IPCallStat callStat) {
        ObjectOutputStream outputStream = null;
        try {
            // Serialization happens in memory first, so the file is written only after writeObject
            // has succeeded. Any failure is logged, not thrown to the caller.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(byteOut);
            outputStream.writeObject(callStat);
            outputStream.flush();
            byte[] data = byteOut.toByteArray();
            // loadUnsentStat and clearUnsentStat use the same file name.
            File saveFile = new File(context.getFilesDir(), "last_unsent_stat_file_name");
            FileUtils.writeBytes(saveFile, data);
            Logger.i("sdk-call", "##IPCallStat saved, timestamp=" + callStat.timestamp);
        } catch (Exception e) {
            Logger.w("sdk-call", "IPCallStat save failed", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.w("sdk-call", "close IPCallStat output stream failed", e);
                }
            }
        }
    }

    /**
     * 清除本地存储的已读取的IPCallStat文件
     *
     * @param context context
     */
    public static synchronized void clearUnsentStat(Context context) {
        File statFile = new File(context.getFilesDir(), "last_unsent_stat_file_name");
        FileUtils.deleteFile(statFile);
    }

    /**
     * 读取IPCallStat对象
     *
     * @param context context
     * @return IPCallStat对象
     */
    public static synchronized IPCallStat loadUnsentStat(Context context) {
        IPCallStat callStat = null;
        File saveFile = new File(context.getFilesDir(), "last_unsent_stat_file_name");
        ObjectInputStream inputStream = null;
        try {
            byte[] serData = FileUtils.readBytes(saveFile);
            // A null result from readBytes means there is no saved stat.
            if (null == serData) {
                return null;
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(serData);
            inputStream = new ObjectInputStream(stream);
            callStat = (IPCallStat) inputStream.readObject();
            Logger.i("sdk-call", "##IPCallStat loaded, timestamp=" + callStat.timestamp);
            return callStat;
        } catch (Exception e) {
            Logger.e2("sdk-call", "IPCallStat load failed", e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    Logger.w("sdk-call", "close IPCallStat input stream failed", e1);
                }
            }
            // On any read, deserialize or cast failure the file is deleted, so the same unreadable
            // data is not loaded again.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.w("sdk-call", "close IPCallStat input stream failed", e);
                }
            }
        }
    }

    /**
     * 通话开启状态
     *
     * @param enable 状态
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Example: -1 gives 4294967295.
     */
    public static long toUnsigned(int signed) {
        return (long) signed & 0x00000000FFFFFFFFL;
    }
}
