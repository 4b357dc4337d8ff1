/*
 * Builds and sends two analytics events, a signup event and a startup event, each as a
 * StatisContent of key/value fields passed to HiidoController.INSTANCE under the event name. Both
 * events share one lazily created instance, one rising sequence counter and the static deviceId;
 * the startup event also fills and reuses the static phoneNumber. Each event signs its current
 * time in seconds into a "key" field. Any exception inside a report method is printed and that
 * event is dropped, so callers never see a failure.
 */
package sg.bigo.talriria.iheima.hiido;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.StatisContent;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

public final class HiidoReporter {
    /**
     * Created on the first getInstance call and never replaced, so the context given on that first
     * call is the one every later report uses.
     */
    private static HiidoReporter instance = null;
    /**
     * Shared by all reports; the constructor fills it from ConfigServiceWrapper only when it is
     * still null or empty.
     */
    public static String deviceId;
    /**
     * Cached phone number for startup reports, set only when a SIM lookup gives a nonzero number,
     * so a failed lookup is retried on the next report.
     */
    public static String phoneNumber;

    private Context context;
    private AtomicInteger seqId;

    private HiidoReporter(Context context) {
        super();
        this.context = context;
        // Seeded from the low 32 bits of the current millisecond clock, so the first seqid can be
        // negative; each report then takes the next value, with signup and startup events drawing
        // from the same sequence.
        seqId = new AtomicInteger((int) System.currentTimeMillis());
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ConfigServiceWrapper.getDeviceId();
        }
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static HiidoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new HiidoReporter(context);
        }
        return instance;
    }

    public void reportSignup(long phone) {
        try {
            StatisContent hiidoContent = new StatisContent();
            // Seconds since the epoch, narrowed to int; the same value goes into both the "time"
            // field and the signed key.
            int timeStamp = (int) (System.currentTimeMillis() / 1000);
            // The key is the digest of the event name, the timestamp and a fixed suffix,
            // lowercased below, so the receiver can rebuild it from "act" and "time".
            String key = NetworkUtil.digest("weihuisignup" + String.valueOf(timeStamp) + "HIIDO_SECRET_KEY");
            long uid = ConfigServiceWrapper.getStatus();

            hiidoContent.put("act", "weihuisignup"); // act
            hiidoContent.put("time", timeStamp); // time
            hiidoContent.put("key", key.toLowerCase()); // key
            // Keeps only the low 32 bits as an unsigned number, e.g. a status of -1 is sent as
            // 4294967295.
            hiidoContent.put("uid", uid & 0xFFFFFFFFL); // uid
            hiidoContent.put("eventid", 1); // eventid
            hiidoContent.put("seqid", seqId.getAndIncrement()); //seqid
            hiidoContent.put("protoversion", 1); // protoversion
            hiidoContent.put("os", 2); // os
            hiidoContent.put("channel", AppConfig.getChannel(context)); // channel
            hiidoContent.put("network", NetworkUtil.getNetworkType(context)); // network
            hiidoContent.put("appid", YYGlobals.getService().getConfig().getAppId()); // app id
            hiidoContent.put("versioncode", AppConfig.getVersionCode(context)); // version code
            hiidoContent.put("model", Build.MODEL); // model
            hiidoContent.put("phone", String.valueOf(phone)); // phone
            hiidoContent.put("deviceid", deviceId); // deviceid
            // Nothing is sent if any earlier step threw, because every field is gathered before
            // this call.
            HiidoController.INSTANCE.reportStatisticContent("weihuisignup", hiidoContent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportStartup(int useTime) {
        try {
            // SIM 1 is tried first and SIM 2 only if SIM 1 resolves to 0, which the code treats as
            // "no number".
            if (TextUtils.isEmpty(phoneNumber)) {
                TelephonyInfo teleInfo = TelephonyInfo.collect(context);
                long phone = PhoneNumUtil.resolvePhoneNumber(context, teleInfo.imsiSim1, teleInfo.phoneNumberSim1);
                if (phone == 0) {
                    phone = PhoneNumUtil.resolvePhoneNumber(context, teleInfo.imsiSim2, teleInfo.phoneNumberSim2);
                }
                if (phone != 0) {
                    phoneNumber = String.valueOf(phone);
                }
            }

            StatisContent hiidoContent = new StatisContent();
            int timeStamp = (int) (System.currentTimeMillis() / 1000);
            String key = NetworkUtil.digest("weihuistartup" + String.valueOf(timeStamp) + "HIIDO_SECRET_KEY");
            long uid = ConfigServiceWrapper.getStatus();
            String str = NetworkUtil.getOperator(context);
            // A null or empty operator string becomes 0; a non-numeric one makes Integer.valueOf
            // throw, which the final catch takes, dropping the whole event.
            int operator = TextUtils.isEmpty(str) ? 0: Integer.valueOf(str).intValue();
            String phone = phoneNumber;
            phone = phone == null ? "" : phone;
            // Without a cached SIM number the account's formatted phone is used, and a leading "+"
            // is removed only when something follows it, e.g. "+6591234567" becomes "6591234567"
            // while "+" alone is kept.
            if (TextUtils.isEmpty(phone)) {
                phone = ConfigServiceWrapper.getFormattedPhone();
                if (phone != null && phone.length() > 1 && phone.startsWith("+")) {
                    phone = phone.substring(1);
                }
            }

            hiidoContent.put("act", "weihuistartup"); // act
            hiidoContent.put("time", timeStamp); // time
            hiidoContent.put("key", key.toLowerCase()); // key
            hiidoContent.put("uid", uid & 0xFFFFFFFFL); // uid
            hiidoContent.put("eventid", 1002); // eventid
            hiidoContent.put("seqid", seqId.getAndIncrement()); //seqid
            hiidoContent.put("protoversion", 1); // protoversion
            hiidoContent.put("os", 2); // os
            hiidoContent.put("channel", AppConfig.getChannel(context)); // channel
            hiidoContent.put("root", NetworkUtil.isRooted() ? 1 : 0); // root
            hiidoContent.put("operator", operator); // operator
            hiidoContent.put("syslang", NetworkUtil.getLanguage()); // syslang
            // The raw offset is in milliseconds and leaves out daylight saving, e.g. UTC+8 is sent
            // as 28800000.
            hiidoContent.put("systimezone", TimeZone.getDefault().getRawOffset()); // systimezone
            hiidoContent.put("network", NetworkUtil.getNetworkType(context)); // network
            hiidoContent.put("appid", YYGlobals.getService().getConfig().getAppId()); // app id
            hiidoContent.put("versioncode", AppConfig.getVersionCode(context)); // version code
            hiidoContent.put("imei", LocaleUtil.getImei(context)); // imei
            hiidoContent.put("mac", LocaleUtil.getMac(context)); // mac
            hiidoContent.put("model", Build.MODEL); // model
            hiidoContent.put("romtype", Build.MANUFACTURER + "-" + Build.DISPLAY); // romtype
            hiidoContent.put("romversion", Build.VERSION.RELEASE); // romversion
            hiidoContent.put("phone", phone); // phone
            hiidoContent.put("deviceid", deviceId); // deviceid
            hiidoContent.put("usetime", useTime); // usetime
            // 1 only when the account is VIP and its expiry time, compared in seconds, is still in
            // the future; an expired VIP reports 0.
            int vip = ConfigServiceWrapper.isVip()
                    && ConfigServiceWrapper.getVipExpireTime() - System.currentTimeMillis() / 1000 > 0 ? 1 : 0;
            hiidoContent.put("vip", vip == 0 ? 0 : 1);
            HiidoController.INSTANCE.reportStatisticContent("weihuistartup", hiidoContent);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
