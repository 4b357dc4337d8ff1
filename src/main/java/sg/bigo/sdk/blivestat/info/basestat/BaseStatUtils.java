/*
 * Fills the common header fields of outgoing stat records in place and returns the same object for
 * chaining. Both methods take the app key, version code, network type and a new random guid from
 * the app and device. They copy from, sys, hdid, uid, alpha and countryCode only when config is
 * non-null, and otherwise leave those fields as they were. fillStaticsInfo also gathers device and
 * locale fields, and a HeadBaseStaticsInfo gets a few more.
 */
package sg.bigo.sdk.blivestat.info.basestat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import sg.bigo.sdk.blivestat.config.IStatisConfig;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.HeadBaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.StaticsInfo;
import sg.bigo.sdk.blivestat.utils.CommonInfoUtil;
import sg.bigo.sdk.blivestat.utils.StatAccountChangeHelper;
import sg.bigo.sdk.blivestat.utils.Utils;

/**
 * 基础(授权)统计工具类
 */
public class BaseStatUtils {

    /**
     * 填充 BaseStaticsInfo
     *
     * @param config 统计配置，获取常用参数
     * @return BaseStaticsInfo
     */
    public static BaseStaticsInfo fillBaseInfo(Context context, BaseStaticsInfo base, IStatisConfig config) {
        base.appkey = "" + CommonInfoUtil.getAppKey();
        base.ver = "" + Utils.getVersionCode(context);
        // Each call assigns a fresh random UUID, so every filled record gets its own guid.
        base.guid = UUID.randomUUID().toString();
        if (config != null) {
            base.from = config.getCommonInfo().getFrom();
            base.sys = config.getCommonInfo().getSys();
            base.hdid = config.getCommonInfo().getHdid();
            // uid comes from StatAccountChangeHelper, not from config, yet it is set only inside
            // the config check.
            base.uid = String.valueOf(StatAccountChangeHelper.getAccountId());
            base.alpha = config.getCommonInfo().isAlpha() ? "1" : "0";
            base.countryCode = config.getCommonInfo().getCountryCode();
        }

        // The network type int is narrowed to a byte here, while fillStaticsInfo stores the same
        // value as a decimal string.
        base.netType = (byte) CommonInfoUtil.getNetworkType(context);
        base.model = Build.MODEL;
        base.osVersion = Build.VERSION.RELEASE;

        return base;
    }

    /**
     * 填充 StaticsInfo
     *
     * @param config 统计配置，获取常用参数
     * @return StaticsInfo
     */
    public static StaticsInfo fillStaticsInfo(Context context, StaticsInfo staticsInfo, IStatisConfig config) {
        staticsInfo.appkey = "" + CommonInfoUtil.getAppKey();
        // time is the current time in seconds, stored as its decimal string.
        staticsInfo.time = String.valueOf(Utils.getCurrentTimeSeconds());
        staticsInfo.ver = "" + Utils.getVersionCode(context);
        staticsInfo.guid = UUID.randomUUID().toString();
        staticsInfo.net = "" + CommonInfoUtil.getNetworkType(context);

        staticsInfo.sjp = CommonInfoUtil.getManufacturer();
        staticsInfo.sjm = CommonInfoUtil.getModel();
        staticsInfo.mbos = CommonInfoUtil.getOsVersion();
        staticsInfo.mbl = CommonInfoUtil.getLocale();
        staticsInfo.sr = CommonInfoUtil.getScreenResolution(context);

        staticsInfo.ntm = CommonInfoUtil.getSimOperator(context);
        staticsInfo.aid = CommonInfoUtil.getAndroidId(context);
        staticsInfo.deviceid = Utils.getDeviceId(context);

        if (config != null) {
            staticsInfo.from = config.getCommonInfo().getFrom();
            staticsInfo.sys = config.getCommonInfo().getSys();
            staticsInfo.imei = config.getCommonInfo().getImei();
            staticsInfo.mac = config.getCommonInfo().getMac();
            staticsInfo.hdid = config.getCommonInfo().getHdid();
            staticsInfo.uid = String.valueOf(StatAccountChangeHelper.getAccountId());
            staticsInfo.alpha = config.getCommonInfo().isAlpha() ? "1" : "0";
            staticsInfo.countryCode = config.getCommonInfo().getCountryCode();
        }

        // deviceid was already read above. When that result is null or empty, one more attempt is
        // made.
        if (TextUtils.isEmpty(staticsInfo.deviceid)) {
            staticsInfo.deviceid = Utils.getDeviceId(context);
        }

        // Only the HeadBaseStaticsInfo subtype gets mcc, the API level cast to a byte, and the
        // release string as rom.
        if (staticsInfo instanceof HeadBaseStaticsInfo) {
            HeadBaseStaticsInfo headBaseStaticsInfo = (HeadBaseStaticsInfo) staticsInfo;
            headBaseStaticsInfo.mcc = Utils.getMobileCountryCode(context);
            headBaseStaticsInfo.sdkversion = (byte) Build.VERSION.SDK_INT;
            headBaseStaticsInfo.rom = Build.VERSION.RELEASE;
        }

        return staticsInfo;
    }
}
