/*
 * Fills an AbstractCommonStats with device, account and app data. populate first copies values
 * from the given config and from the global config in StatisConfigHolder. It then reconciles
 * account changes with the values StatAccountChangeHelper keeps, and finally sets device, build
 * and context fields. Type checks are separate ifs, so an object matching several of them receives
 * every matching block.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

import sg.bigo.sdk.blivestat.config.IStatisConfig;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;
import sg.bigo.sdk.blivestat.utils.CommonInfoUtil;
import sg.bigo.sdk.blivestat.utils.StatAccountChangeHelper;
import sg.bigo.sdk.blivestat.utils.Utils;

public class EventStatUtils {
    /**
     * A null context skips client version, network operator, channel, screen size and dpi. A null
     * statisConfig skips every field read from it, but deviceId, uid and the build fields are
     * still set.
     */
    public static void populate(Context context, AbstractCommonStats commonStats, IStatisConfig statisConfig) {
        if (commonStats == null) {
            return;
        }
        // Read from the global config, not the statisConfig argument; if empty, it is replaced
        // near the end by Utils.getDeviceId.
        commonStats.deviceId = StatisConfigHolder.getConfig().getCommonInfo().getDeviceId();

        if (statisConfig != null) {
            // Narrowing the long keeps only its low 32 bits; the value is replaced unconditionally
            // a few lines below by CommonInfoUtil.getAccountUid.
            commonStats.uid = (int) statisConfig.getCommonInfo().getLongUid();
            commonStats.imei = statisConfig.getCommonInfo().getImei();
            commonStats.imsi = statisConfig.getCommonInfo().getImsi();
            commonStats.hdid = statisConfig.getCommonInfo().getHdid();
            commonStats.sdk_version = statisConfig.getCommonInfo().getSdkVersion();
            String mac = statisConfig.getCommonInfo().getMac();
            // Lowercased, with null passed through unchanged.
            commonStats.mac = mac == null ? null : mac.toLowerCase();
            commonStats.debug = (byte) (statisConfig.getCommonInfo().isDebug() ? 1 : 0);
            commonStats.country = statisConfig.getCommonInfo().getCountry();

            // Gets viewer gender, market source, login state and appsflyerId; login_state may be
            // swapped later against the stored account type.
            if (commonStats instanceof LikeCommonStats) {
                LikeCommonStats likeCommonStats = (LikeCommonStats) commonStats;
                likeCommonStats.viewer_gender = statisConfig.getCommonInfo().getViewerGender();
                likeCommonStats.market_source = statisConfig.getCommonInfo().getMarketSource();
                likeCommonStats.login_state = statisConfig.getCommonInfo().getLoginState();
                likeCommonStats.appsflyerId = statisConfig.getCommonInfo().getAppsflyerId();
            }

            if (commonStats instanceof BigoCommonStats) {
                BigoCommonStats bigoCommonStats = (BigoCommonStats)commonStats;
                bigoCommonStats.appsflyerId = statisConfig.getCommonInfo().getAppsflyerId();
                Map<String, String> commonParams = statisConfig.getCommonParams();
                // Only entries with a non-empty key and value are copied; an existing reserve
                // entry with the same key is overwritten.
                if (commonParams != null && !commonParams.isEmpty()) {
                    for (Map.Entry<String,String> entry : commonParams.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                            bigoCommonStats.reserve.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }

            if (commonStats instanceof HelloCommonStats) {
                HelloCommonStats helloCommonStats = (HelloCommonStats) commonStats;
                helloCommonStats.province = statisConfig.getCommonInfo().getProvince();
            }

            if (commonStats instanceof IndigoCommonStats) {
                IndigoCommonStats indigoCommonStats = (IndigoCommonStats) commonStats;
                indigoCommonStats.userId = statisConfig.getCommonInfo().getUserId();
                indigoCommonStats.userType = statisConfig.getCommonInfo().getUserType();
                indigoCommonStats.linkType = statisConfig.getCommonInfo().getLinkType();
                indigoCommonStats.accountCountryCode = statisConfig.getCommonInfo().getAccountCountryCode();
                indigoCommonStats.simCountryCode = statisConfig.getCommonInfo().getSimCountryCode();
                indigoCommonStats.uid64 = statisConfig.getCommonInfo().getUid64();
            }

            if (commonStats instanceof CupidCommonStats) {
                CupidCommonStats cupidCommonStats = (CupidCommonStats) commonStats;
                // The Cupid and Ksing blocks read appsflyerId, common params and uid64 from the
                // global config in StatisConfigHolder instead of the statisConfig argument.
                cupidCommonStats.appsflyerId = StatisConfigHolder.getConfig().getCommonInfo().getAppsflyerId();
                Map<String, String> commonParams = StatisConfigHolder.getConfig().getCommonParams();
                if (commonParams != null && !commonParams.isEmpty()) {
                    for (Map.Entry<String,String> entry : commonParams.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                            cupidCommonStats.reserve.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // This value may be swapped below against the id StatAccountChangeHelper holds.
                cupidCommonStats.uid64 = StatisConfigHolder.getConfig().getCommonInfo().getUid64();
            }

            if (commonStats instanceof KsingCommonStats) {
                KsingCommonStats ksingCommonStats = (KsingCommonStats) commonStats;
                ksingCommonStats.appsflyerId = StatisConfigHolder.getConfig().getCommonInfo().getAppsflyerId();
                Map<String, String> commonParams = StatisConfigHolder.getConfig().getCommonParams();
                if (commonParams != null && !commonParams.isEmpty()) {
                    for (Map.Entry<String,String> entry : commonParams.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                            ksingCommonStats.reserve.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                ksingCommonStats.uid64 = StatisConfigHolder.getConfig().getCommonInfo().getUid64();
            }
        }


        if (commonStats != null) {
            // Always overwrites the uid set above, even when statisConfig is null.
            commonStats.uid = CommonInfoUtil.getAccountUid(statisConfig);
            int last_uid = StatAccountChangeHelper.getAccountId();
            // A swap runs only for LikeCommonStats when the current uid differs from a non-zero
            // stored account id. The stats take the stored account type and the helper keeps the
            // previous login_state; for example, login_state 2 and stored type 1 become 1 and 2.
            if (commonStats.uid != last_uid && last_uid != 0 && commonStats instanceof LikeCommonStats) {
                LikeCommonStats likeCommonStats = (LikeCommonStats) commonStats;
                int prev_login_state = likeCommonStats.login_state;
                likeCommonStats.login_state = StatAccountChangeHelper.getAccountType();
                StatAccountChangeHelper.setAccountType(prev_login_state);
            }

            if (commonStats instanceof IndigoCommonStats) {
                IndigoCommonStats indigoCommonStats = (IndigoCommonStats) commonStats;
                String prev_userId = indigoCommonStats.userId;
                String name = StatAccountChangeHelper.getAccountName();
                // Swaps userId with the stored account name only when that name is non-empty and
                // different; uid64 is then set from the config regardless.
                if (!TextUtils.isEmpty(name) && !name.equals(prev_userId)) {
                    indigoCommonStats.userId = name;
                    StatAccountChangeHelper.setAccountName(prev_userId);
                }
                indigoCommonStats.uid64 = CommonInfoUtil.getAccountLongId(statisConfig);
            }

            if (commonStats instanceof CupidCommonStats) {
                CupidCommonStats cupidCommonStats = (CupidCommonStats) commonStats;
                long prev_uid64 = cupidCommonStats.uid64;
                long cur_uid64 = StatAccountChangeHelper.getAccountLongId();
                // When the helper holds a non-zero id that differs, the two are swapped: uid64 100
                // and stored id 200 become uid64 200 and stored id 100. A stored 0 leaves uid64 as
                // set from the config.
                if (prev_uid64 != cur_uid64 && cur_uid64 != 0) {
                    cupidCommonStats.uid64 = cur_uid64;
                    StatAccountChangeHelper.setAccountLongId(prev_uid64);
                }
            }

            if (commonStats instanceof KsingCommonStats) {
                KsingCommonStats ksingCommonStats = (KsingCommonStats) commonStats;
                long prev_uid64 = ksingCommonStats.uid64;
                long cur_uid64 = StatAccountChangeHelper.getAccountLongId();
                // Same swap as for Cupid, applied to the Ksing uid64.
                if (prev_uid64 != cur_uid64 && cur_uid64 != 0) {
                    ksingCommonStats.uid64 = cur_uid64;
                    StatAccountChangeHelper.setAccountLongId(prev_uid64);
                }
            }
        }

        // Falls back to a device id derived from the context only when the global config gave
        // none.
        if (TextUtils.isEmpty(commonStats.deviceId)) {
            commonStats.deviceId = Utils.getDeviceId(context);
        }
        if (statisConfig != null) {
            commonStats.os = statisConfig.getCommonInfo().getOs();
        }
        // Taken from the running OS build, not from the config.
        commonStats.os_version = Build.VERSION.RELEASE;
        // Without a context, these fields keep whatever values the object already had.
        if (null != context) {
            commonStats.client_version = String.valueOf(Utils.getVersionCode(context));
            commonStats.isp = Utils.getNetworkOperator2(context);
            if (statisConfig != null) {
                commonStats.channel = statisConfig.getCommonInfo().getChannel();
            }
            commonStats.resolution = CommonInfoUtil.getScreenSize(context);
            commonStats.dpi = CommonInfoUtil.getDensityDpi(context);
        }

        // Stored as the decimal text of the offset returned by getTimeZoneOffset.
        commonStats.tz = "" + CommonInfoUtil.getTimeZoneOffset();
        commonStats.locale = CommonInfoUtil.getLanguage2(context);

        commonStats.model = Build.MODEL;
        commonStats.vendor = Build.MANUFACTURER;
        // Stored as the string form of the key value.
        commonStats.appkey = "" + AppKeyConstants.getKeyTtl();
        // A new random value is generated on each call.
        commonStats.guid = CommonInfoUtil.randomUuid();
        // Each type declares its own gaid field, so each needs its own cast; all are skipped when
        // statisConfig is null.
        if (statisConfig != null && commonStats instanceof BigoCommonStats) {
            ((BigoCommonStats)commonStats).gaid = statisConfig.getCommonInfo().getGaid();
        }
        if (statisConfig != null && commonStats instanceof LikeCommonStats) {
            ((LikeCommonStats)commonStats).gaid = statisConfig.getCommonInfo().getGaid();
        }
        if (statisConfig != null && commonStats instanceof IndigoCommonStats) {
            ((IndigoCommonStats)commonStats).gaid = statisConfig.getCommonInfo().getGaid();
        }
        if (statisConfig != null && commonStats instanceof KsingCommonStats) {
            ((KsingCommonStats)commonStats).gaid = statisConfig.getCommonInfo().getGaid();
        }
    }
}
