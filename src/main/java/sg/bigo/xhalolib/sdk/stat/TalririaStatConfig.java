package sg.bigo.xhalolib.sdk.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.hiidostatis.inner.util.hdid.DeviceManagerV2;
import com.yy.hiidostatis.inner.util.hdid.HdidUtil;
import com.lorlator.mobile.audio.AudioInfo;

import java.util.Set;

import sg.bigo.common.AppContext;
import sg.bigo.common.ReceiverRegistrar;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.config.AbsCommonInfoProvider;
import sg.bigo.sdk.blivestat.config.BLiveStatisSDKHook;
import sg.bigo.sdk.blivestat.config.ICommonInfoProvider;
import sg.bigo.sdk.blivestat.config.IDeferEventConfig;
import sg.bigo.sdk.blivestat.config.StatisConfig;
import sg.bigo.sdk.blivestat.log.IStatLog;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;

/**
 * Stat SDK configuration. The constructor registers a receiver so that a kickoff or a local logout
 * ends the stat session.
 */
public final class TalririaStatConfig extends StatisConfig {
    /**
     * Keep the filter actions in step with the strings checked in onReceive. An action added only
     * here still reaches the receiver but is ignored there.
     */
    public TalririaStatConfig() {
        // 监听此时被踢消息
        IntentFilter filter = new IntentFilter("sg.bigo.xhalo.action.KICKOFF");
        filter.addAction("sg.bigo.talriria.action.LOCAL_LOGOUT");
        // kickoffReceiver is already set here: field initializers run before the constructor body,
        // even though the field is declared further down.
        ReceiverRegistrar.register(kickoffReceiver, filter);
    }

    @Override
    public ICommonInfoProvider getCommonInfo() {
        // Each call builds a new provider, so the cached advertising id and country live only as
        // long as the returned object.
        return new AbsCommonInfoProvider() {
            private String advertisingId;
            private String country;

            @Override
            public String getAppKey() {
                return String.valueOf(AppConfig.APP_ID);
            }

            @Override
            public String getUid() {
                return "0";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public String getAdvertisingId() {
                // The id is fetched again while it is null or empty, so an empty result is retried
                // on the next call instead of being kept.
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = ConfigServiceWrapper.getStringK();
                }
                return advertisingId;
            }

            @Override
            public String getCountry() {
                // The country is cached the same way: an empty country code is looked up again on
                // every call until a value arrives.
                if (TextUtils.isEmpty(country)) {
                    country = AppConfig.getCountryCode(AppContext.get());
                }
                return country;
            }

            @Override
            public String getAndroidId() {
                return null;
            }

            @Override
            public String getSdkVersion() {
                return "";
            }

            @Override
            public String getOsName() {
                return "yuanyuan-android";
            }

            @Override
            public String getOsVersion() {
                return String.valueOf(AudioInfo.getVersionCode());
            }

            @Override
            public String getResolution() {
                // Returns the province of the last known location. With no location yet, the base
                // class value is used.
                LocationInfo locationInfo = LocationManager.getInstance().getLastLocation();
                if (null != locationInfo) {
                    return locationInfo.province;
                }
                return super.getResolution();
            }

            @Override
            public String getDeviceId() {
                return null;
            }

            @Override
            public String getImsi() {
                return null;
            }

            @Override
            public String getServerUrl() {
                return HdidUtil.getHdid(AppContext.get());
            }

            @Override
            public String getModel() {
                return LocaleUtil.getCountry(AppContext.get());
            }

            @Override
            public String getChannel() {
                // Returns null until YYGlobals reports ready, so callers must accept null here.
                if (YYGlobals.isReady()) {
                    return LocaleUtil.getSimCountry(AppContext.get());
                }
                return null;
            }

            @Override
            public String getReportUrl() {
                Context context = AppContext.get();
                // The device id is read from DeviceManagerV2 on every call; nothing is cached in
                // this provider.
                return DeviceManagerV2.instance.getDevice(context).deviceId;
            }

            @Override
            public boolean isDebugMode() {
                return !DebugFlags.enabled;
            }

            @Override
            public String getBrand() {
                return LocaleUtil.getLanguage(AppContext.get());
            }

            @Override
            public int getPlatformId() {
                // use latitude;
                LocationInfo locationInfo = LocationManager.getInstance().getLastLocation();
                if (null != locationInfo) {
                    return locationInfo.latitude;
                }
                return super.getPlatformId();
            }

            @Override
            public int getNetworkType() {
                // longitude
                LocationInfo locationInfo = LocationManager.getInstance().getLastLocation();
                if (null != locationInfo) {
                    return locationInfo.longitude;
                }
                return super.getNetworkType();
            }

            @Override
            public int getProcessId() {
                // Once YYGlobals is ready the value comes from the config service; before that it
                // comes from AppConfigHolder.
                if (YYGlobals.isReady()) {
                    return ConfigServiceWrapper.getStatus();
                }
                return AppConfigHolder.getInstance().hiidoControlConfig.get();
            }
        };
    }

    @Override
    public BLiveStatisSDKHook getSdkHook() {
        return null;
    }

    @Override
    public IStatLog getStatLog() {
        // A new StatLogger is returned on every call.
        return new StatLogger();
    }

    @Override
    public IDeferEventConfig getDeferEventConfig() {
        return null;
    }

    @Override
    public SparseArray<SparseArray<Set<String>>> getPriorityEvents() {
        return null;
    }

    private BroadcastReceiver kickoffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Both actions end the stat session the same way.
            if ("sg.bigo.xhalo.action.KICKOFF".equals(action) || "sg.bigo.talriria.action.LOCAL_LOGOUT".equals(action)) {
                BLiveStatisSDK.getInstance().onLogout();
            }
        }
    };
}
