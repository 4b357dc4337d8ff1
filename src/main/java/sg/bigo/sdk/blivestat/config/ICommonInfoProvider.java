/*
 * Declares the device, app, user and network values the statistics code asks the host for, as
 * independent getters with no shared state and no required call order. AbsCommonInfoProvider
 * supplies defaults for most of them.
 */
package sg.bigo.sdk.blivestat.config;

public interface ICommonInfoProvider {
	String     getChannel();  // 渠道号
	String     getDeviceId();
	String     getAndroidId();
	String     getSdkVersion();
	String     getAppKey();
	/**
	 * AbsCommonInfoProvider makes this and getProcessName final, returning empty strings.
	 */
	String     getPackageName();
	String     getProcessName();
	int        getPlatformId();
	String     getUid();
	String     getOsName();
	int        getNetworkType();
	String     getOsVersion();
	String     getBrand();
	String     getModel();
	long       getStartTime();
	String     getLanguage();
	String     getCountry();
	String     getRegion();
	String     getCarrier();
	int        getScreenWidth();
	String     getResolution();
	long       getInstallTime();
	int        getVersionCode();
	/**
	 * StatisConfigHolder.isEnabled treats true here as enabled even after setEnabled(false).
	 */
	boolean    isDebugMode();
	boolean    isEmulator();
	boolean    isDebuggable();
	String     getAdvertisingId();
	int        getProcessId();
	String     getServerUrl();
	String     getReportUrl();
	String     getToken();

	// Values the report builders read.
	String     getAccountCountryCode();
	String     getAppsflyerId();
	String     getCountryCode();
	long       getEventTime();
	String     getFrom();
	String     getGaid();
	String     getHdid();
	String     getHdidV2();
	String     getImei();
	String     getImsi();
	long       getLatitude();
	long       getLongitude();
	String     getLinkType();
	int        getLoginState();
	long       getLongUid();
	String     getMac();
	String     getMarketSource();
	String     getOs();
	String     getProvince();
	String     getSimCountryCode();
	String     getSys();
	long       getUid64();
	String     getUserId();
	String     getUserName();
	String     getUserType();
	String     getViewerGender();
	boolean    isAlpha();
	boolean    isCoreLogEnabled();
	boolean    isDebug();
	/**
	 * AbsCommonInfoProvider defaults this to true, unlike the other flags.
	 */
	boolean    isEnabled();
	boolean    isInternalLogEnabled();
}
