/*
 * Builds and sends two kinds of report to the HiidoSDK statistics client: a sign-up record
 * carrying a phone number, and a startup record carrying the session's use time. Each report fills
 * a StatisContent with an act name, the time in epoch seconds, and a lowercased digest of act plus
 * time plus a fixed suffix. It also adds the uid as an unsigned 32-bit value, a sequence id and
 * app, device and network fields, then calls reportStatisticContent. A lazily created instance
 * holds the context and the sequence counter, while phone and deviceId are static caches filled on
 * first need. Exceptions raised inside either report are caught and printed, not thrown to the
 * caller.
 */
package sg.bigo.talriria.iheima.d;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.DeviceIdUtil;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

/**
 * 数据上报
 **/
public class StatsReporter {
    // 用户注册Event ID
    public static final int SIGNUP_EVENT_ID = 1;
    /**
     * Same value, 1, as SIGNUP_EVENT_ID; reportSignUp sends this constant as its eventid.
     */
    public static final int DEFAULT_EVENT_ID = 1;
    //启动上报
    public static final int STARTUP_EVENT_ID = 1002;
    private Context context;
    private static StatsReporter instance;
    /**
     * Shared by both report methods of this instance through nextSeqId, so consecutive reports
     * carry consecutive ids.
     */
    private AtomicInteger seqCounter;
    /**
     * Static phone cache for the startup report. reportStartup fills it from the SIM cards the
     * first time it gets a non-zero number, and the value is then shared by every instance.
     */
    public static String phone;
    public static String deviceId;

    public StatsReporter(Context context) {
        this.context = context;
        // Seeds the counter with the low 32 bits of the millisecond clock, which can be negative.
        // getAndIncrement then counts up from there and wraps past Integer.MAX_VALUE to
        // Integer.MIN_VALUE.
        seqCounter = new AtomicInteger((int) System.currentTimeMillis());
        // deviceId is static, so only an instance built while it is still empty looks it up; later
        // instances reuse the stored value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtil.getDeviceId(context);
        }
    }

    /**
     * Returns the current value, then increments it atomically, so concurrent callers each get a
     * different id.
     */
    public int nextSeqId() {
        return seqCounter.getAndIncrement();
    }

    /**
     * Creates the instance on the first call only. The context passed on later calls is ignored,
     * and the first caller's context serves all reports.
     */
    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    /**
     * 上报注册信息 注意：注册用的是手机号码，而不是YY号
     *
     * @param phoneNum 用户注册的手机号码，不是YY号
     */
    public void reportSignUp(long phoneNum) {
        try {
            StatisContent hiidoStatis = new StatisContent();

            // Seconds since the epoch, cast to int. The same value goes into both the time field
            // and the digest input, so the two always correspond.
            int time = (int) (System.currentTimeMillis() / 1000);
            String act = "weihuisignup";
            String keyStr = act + String.valueOf(time) + "YOUR_HIIDO_SALT";
            // NetworkUtil.digest runs over act, time and the fixed suffix joined together. Its
            // result is lowercased when it is stored under "key" below.
            String key = NetworkUtil.digest(keyStr);
            long uid = YYServiceHelper.getUid();
            int eventid = DEFAULT_EVENT_ID;
            int seqid = nextSeqId();
            int protoversion = 1;
            int os = 2;
            String channel = AppConfig.getChannel(context);
            int network = NetworkUtil.getNetworkType(context);
            // A RemoteException or a NullPointerException at any step up to the send call aborts
            // the whole report, and nothing is sent.
            String appid = YYGlobals.getRemoteService().getConfig().getAppId();
            int versioncode = AppConfig.getVersionCode(context);
            String model = Build.MODEL;
            // This local phone shadows the static field of the same name, so reportSignUp neither
            // reads nor updates that cache. The empty starting values are replaced just below.
            String phone = "";
            String deviceid = "";

            phone = String.valueOf(phoneNum);
            deviceid = deviceId;

            hiidoStatis.put("act", act);
            hiidoStatis.put("time", time);
            hiidoStatis.put("key", key.toLowerCase());
            // Masking with 0xffffffffL keeps the low 32 bits as a non-negative long. For example,
            // a uid of -1 is sent as 4294967295.
            hiidoStatis.put("uid", uid & 0xffffffffL);
            hiidoStatis.put("eventid", eventid);
            hiidoStatis.put("seqid", seqid);
            hiidoStatis.put("protoversion", protoversion);
            hiidoStatis.put("os", os);
            hiidoStatis.put("channel", channel);
            hiidoStatis.put("network", network);
            hiidoStatis.put("appid", appid);
            hiidoStatis.put("versioncode", versioncode);
            hiidoStatis.put("model", model);
            hiidoStatis.put("phone", phone);
            hiidoStatis.put("deviceid", deviceid);

            // The act string is also passed as the event name argument to the SDK call.
            HiidoSDK.instance().reportStatisticContent("weihuisignup", hiidoStatis);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch ( NullPointerException ne ) {
            ne.printStackTrace();
        } catch (RemoteException re) {
            re.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the startup record, with usetime being the whole-second total that StartTask or
     * ResetTask passes in. Before building the record it tries to fill the static phone from the
     * first SIM, then the second, via PhoneNumUtil. If both give 0, the phone from YYServiceHelper
     * is used instead, with any leading plus removed.
     */
    public void reportStartup(int usetime) {
        try {
            if (TextUtils.isEmpty(phone)) {
                TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
                long phoneCode = PhoneNumUtil.toPhoneNumber(context, telephonyInfo.getFirstSimNumber(),
                        telephonyInfo.getFirstSimCountry());
                // 0 means no number was found, so the second SIM is tried only when the first
                // yields 0.
                if (phoneCode == 0) {
                    phoneCode = PhoneNumUtil.toPhoneNumber(context,
                            telephonyInfo.getSecondSimNumber(), telephonyInfo.getSecondSimCountry());
                }
                if (phoneCode != 0) {
                    phone = String.valueOf(phoneCode);
                }
            }

            StatisContent hiidoStatis = new StatisContent();

            //启动
            int time = (int) (System.currentTimeMillis() / 1000);
            String act = "weihuistartup";
            String keyStr = act + String.valueOf(time) + "YOUR_HIIDO_SALT";

            String key = NetworkUtil.digest(keyStr);
            long uid = YYServiceHelper.getUid();
            int eventid = STARTUP_EVENT_ID;

            int seqid = nextSeqId();
            int protoversion = 1;
            int os = 2;
            String channel = AppConfig.getChannel(context);
            int root = NetworkUtil.isRooted() ? 1 : 0;

            String opcode = NetworkUtil.getOperatorCode(context);
            // An empty operator code becomes 0. A non-numeric one makes Integer.valueOf throw
            // NumberFormatException, which the last catch prints, and no startup report is sent.
            int operator = TextUtils.isEmpty(opcode) ? 0 : Integer.valueOf(opcode);

            String syslang = NetworkUtil.getSystemLanguage(context);
            // Raw UTC offset in milliseconds without daylight saving, e.g. 28800000 for UTC+8.
            int systimezone = TimeZone.getDefault().getRawOffset();
            int network = NetworkUtil.getNetworkType(context);
            String appid = YYGlobals.getRemoteService().getConfig().getAppId();
            int versioncode = AppConfig.getVersionCode(context);

            String imei = LocaleUtil.getImei(context);
            String mac = LocaleUtil.getMacAddress(context);

            String model = Build.MODEL;
            String romtype = Build.MANUFACTURER + "-" + Build.DISPLAY;
            String romversion = Build.VERSION.RELEASE;

            // fixPhone starts as the cached SIM number and stays empty when none has been found.
            String fixPhone = "";
            if( phone != null ) {
                fixPhone = new String(phone);
            }

            if( TextUtils.isEmpty(fixPhone) ) {
                fixPhone = YYServiceHelper.getPhone();
                // Strips one leading plus only when something follows it, e.g. "+65123" becomes
                // "65123". A lone "+" is kept as it is, and a null value passes through unchanged.
                if (fixPhone != null && fixPhone.length() > 1 && fixPhone.startsWith("+")) {
                    fixPhone = fixPhone.substring(1);
                }
            }

            String deviceid = deviceId;
            hiidoStatis.put("act", act);
            hiidoStatis.put("time", time);
            hiidoStatis.put("key", key.toLowerCase());
            hiidoStatis.put("uid", uid & 0xffffffffL);
            hiidoStatis.put("eventid", eventid);
            hiidoStatis.put("seqid", seqid);
            hiidoStatis.put("protoversion", protoversion);
            hiidoStatis.put("os", os);
            hiidoStatis.put("channel", channel);
            hiidoStatis.put("root", root);
            hiidoStatis.put("operator", operator);
            hiidoStatis.put("syslang", syslang);
            hiidoStatis.put("systimezone", systimezone);
            hiidoStatis.put("network", network);
            hiidoStatis.put("appid", appid);
            hiidoStatis.put("versioncode", versioncode);
            hiidoStatis.put("imei", imei);
            hiidoStatis.put("mac", mac);
            hiidoStatis.put("model", model);
            hiidoStatis.put("romtype", romtype);

            hiidoStatis.put("romversion", romversion);
            hiidoStatis.put("phone", fixPhone);

            hiidoStatis.put("deviceid", deviceid);
            hiidoStatis.put("usetime", usetime);
            // isVip is queried at send time and sent as 1 or 0.
            hiidoStatis.put("vip", YYServiceHelper.isVip() ? 1 : 0);
            HiidoSDK.instance().reportStatisticContent("weihuistartup", hiidoStatis);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch ( NullPointerException ne ) {
            ne.printStackTrace();
        } catch (RemoteException re) {
            re.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
