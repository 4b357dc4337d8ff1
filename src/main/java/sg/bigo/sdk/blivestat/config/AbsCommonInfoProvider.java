/*
 * Gives an ICommonInfoProvider default answers, so a subclass only supplies what it knows. Strings
 * default to empty and numbers to zero, getUid defaults to "0", and both OS getters return
 * "Android". isEnabled defaults to true, while the other boolean flags are false. Ten getters,
 * among them getPackageName, getStartTime, getScreenWidth, isEmulator and isDebuggable, are final,
 * so every subclass reports these defaults for them. The channel, device and Android ids, SDK
 * version, debug mode, advertising id, process id, server and report URLs and token are left
 * abstract.
 */
package sg.bigo.sdk.blivestat.config;

public abstract class AbsCommonInfoProvider implements ICommonInfoProvider {

	@Override
	public String getAppKey() {
		return "";
	}

	@Override
	public final String getPackageName() {
		return "";
	}

	@Override
	public final String getProcessName() {
		return "";
	}

	@Override
	public int getPlatformId() {
		return 0;
	}

	/**
	 * Unlike the other string defaults, this is "0", not empty.
	 */
	@Override
	public String getUid() {
		return "0";
	}

	@Override
	public String getOsName(){
		return "Android";
	}

	@Override
	public int getNetworkType() {
		return 0;
	}

	@Override
	public String getOsVersion() {
		return "";
	}

	@Override
	public String getBrand() {
		return "";
	}

	@Override
	public String getModel() {
		return "";
	}

	@Override
	public final long getStartTime() {
		return 0;
	}

	@Override
	public final String getLanguage() {
		return "";
	}

	@Override
	public String getCountry() {
		return "";
	}

	@Override
	public final String getRegion() {
		return "";
	}

	@Override
	public final String getCarrier() {
		return "";
	}

	@Override
	public final int getScreenWidth() {
		return 0;
	}

	@Override
	public String getResolution() {
		return "";
	}

	@Override
	public final long getInstallTime() {
		return 0;
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public final boolean isEmulator() {
		return false;
	}

	@Override
	public final boolean isDebuggable() {
		return false;
	}


	@Override
	public String getAccountCountryCode() {
		return "";
	}

	@Override
	public String getAppsflyerId() {
		return "";
	}

	@Override
	public String getCountryCode() {
		return "";
	}

	@Override
	public long getEventTime() {
		return 0L;
	}

	@Override
	public String getFrom() {
		return "";
	}

	@Override
	public String getGaid() {
		return "";
	}

	@Override
	public String getHdid() {
		return "";
	}

	@Override
	public String getHdidV2() {
		return "";
	}

	@Override
	public String getImei() {
		return "";
	}

	@Override
	public String getImsi() {
		return "";
	}

	@Override
	public long getLatitude() {
		return 0L;
	}

	@Override
	public long getLongitude() {
		return 0L;
	}

	@Override
	public String getLinkType() {
		return "";
	}

	@Override
	public int getLoginState() {
		return 0;
	}

	@Override
	public long getLongUid() {
		return 0L;
	}

	@Override
	public String getMac() {
		return "";
	}

	@Override
	public String getMarketSource() {
		return "";
	}

	@Override
	public String getOs() {
		return "Android";
	}

	@Override
	public String getProvince() {
		return "";
	}

	@Override
	public String getSimCountryCode() {
		return "";
	}

	@Override
	public String getSys() {
		return "";
	}

	@Override
	public long getUid64() {
		return 0L;
	}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public String getUserName() {
		return "";
	}

	@Override
	public String getUserType() {
		return "";
	}

	@Override
	public String getViewerGender() {
		return "";
	}

	@Override
	public boolean isAlpha() {
		return false;
	}

	@Override
	public boolean isCoreLogEnabled() {
		return false;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	/**
	 * The only boolean default that is true; a subclass must override it to report as disabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isInternalLogEnabled() {
		return false;
	}
}
