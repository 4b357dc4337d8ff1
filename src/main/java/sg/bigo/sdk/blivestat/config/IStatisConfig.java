/*
 * Bundles everything the statistics code reads from the host: common info, logging, defer
 * settings, parameter maps, priority events and an SDK hook.
 */
package sg.bigo.sdk.blivestat.config;

import android.util.SparseArray;

import java.util.Map;
import java.util.Set;

import sg.bigo.sdk.blivestat.log.IStatLog;

public interface IStatisConfig {
	ICommonInfoProvider              getCommonInfo();
	IStatLog getStatLog();
	IDeferEventConfig getDeferEventConfig();
	Map<String,String>               getCommonParams();
	Map<String,String>               getCustomParams();
	SparseArray<SparseArray<Set<String>>> getPriorityEvents();
	BLiveStatisSDKHook getSdkHook();
}
