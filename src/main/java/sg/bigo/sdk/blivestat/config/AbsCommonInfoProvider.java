package sg.bigo.sdk.blivestat.config;

/**
 * Default values for the common info. The final getters cannot be overridden, so subclasses always
 * get an empty string, 0 or false from them.
 */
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

	@Override
	public String getUid() {
		// The uid defaults to "0", not to an empty string.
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

}
