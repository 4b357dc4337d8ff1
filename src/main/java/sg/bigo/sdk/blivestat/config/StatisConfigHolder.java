/*
 * Keeps process-wide statistics settings in static fields: the active IStatisConfig, an enable
 * override, and the current process name with its derived suffix. getConfig falls back to
 * EmptyConfig when no config is set, so it never returns null. EmptyConfig's log, defer config,
 * priority events and hook are null, though. initProcess should run before the process getters are
 * read; until then they return their empty defaults.
 */
package sg.bigo.sdk.blivestat.config;

import android.util.SparseArray;

import java.util.Set;

import sg.bigo.sdk.blivestat.log.IStatLog;
import sg.bigo.sdk.blivestat.utils.Utils;

public class StatisConfigHolder {

	static class LazyConfigHolder {
		private static String defaultValue = "";

		private static SparseArray<String[]> cache = new SparseArray<String[]>(2);

		private LazyConfigHolder() {}
	}
	private static String processSuffix = "";
	private static boolean useDefaultName = false;

	static class EmptyConfig extends StatisConfig {
		private EmptyConfig() {}

		@Override
		public final ICommonInfoProvider getCommonInfo() {
			// A fresh provider is built on every call. Its isDebugMode returns true, which makes
			// isEnabled true whenever no config is set.
			return new AbsCommonInfoProvider() {
				@Override
				public final boolean isDebugMode() {
					return true;
				}

				@Override
				public final String getChannel() {
					return "";
				}

				@Override
				public final String getDeviceId() {
					return "";
				}

				@Override
				public final String getAndroidId() {
					return "";
				}

				@Override
				public final String getSdkVersion() {
					return "";
				}

				@Override
				public final String getAppKey() {
					return "";
				}

				@Override
				public final int getVersionCode() {
					return 0;
				}

				@Override
				public final String getAdvertisingId() {
					return "";
				}

				@Override
				public final int getProcessId() {
					return 0;
				}

				@Override
				public final String getServerUrl() {
					return "";
				}

				@Override
				public final String getReportUrl() {
					return "";
				}

				@Override
				public final String getToken() {
					return "";
				}
			};
		}

		@Override
		public final IStatLog getStatLog() {
			return null;
		}

		@Override
		public final IDeferEventConfig getDeferEventConfig() {
			return null;
		}

		@Override
		public final SparseArray<SparseArray<Set<String>>> getPriorityEvents() {
			return null;
		}

		@Override
		public final BLiveStatisSDKHook getSdkHook() {
			return null;
		}
	}

	private static IStatisConfig emptyConfig = new EmptyConfig();

	private static IStatisConfig config = null;
	private static boolean enabledOverride = false;

	public static void setEnabled(boolean enabled) {
		enabledOverride = enabled;
	}

	/**
	 * Either flag suffices, so while isDebugMode is true, setEnabled(false) does not turn
	 * statistics off.
	 */
	public static boolean isEnabled() {
		return enabledOverride || getConfig().getCommonInfo().isDebugMode();
	}

	public static void setConfig(IStatisConfig _config) {
		config = _config;
	}

	public static IStatisConfig getConfig() {
		return config != null ? config : emptyConfig;
	}

	public static void initProcess(String processName) {
		curProcessName = processName;
		// Decided from the full process name, before the suffix is taken.
		useDefaultName = Utils.isNotIpv6(processName);
		// get process Suffix
		processSuffix = Utils.getSubstringAfter(processName,":");

	}

	private static String curProcessName = "";

	public static String getProcessName() {
		return curProcessName;
	}

	/** The app's main (UI) process is the one whose name has no ":" suffix. */
	public static boolean isUiProcess() {
		return curProcessName != null && !curProcessName.contains(":");
	}

	public static void setLimit(int versionCode) {
		// Non-positive version codes are ignored, leaving the earlier value in Utils.
		if (versionCode > 0) Utils.setVersionCode(versionCode);
	}

	public static boolean isUseDefaultName() {
		return useDefaultName;
	}
	public static String getProcessSuffix() {
		return processSuffix;
	}
}
