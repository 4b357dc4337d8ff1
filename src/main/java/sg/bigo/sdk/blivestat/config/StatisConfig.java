/*
 * Base config that reports statistics as enabled by default and fixes both the common and the
 * custom parameter maps to null.
 */
package sg.bigo.sdk.blivestat.config;

import java.util.Map;

public abstract class StatisConfig implements IStatisConfig {
	/**
	 * 统计默认是 enable 的
	 */
	public static boolean isDefaultEnabled(){
		return true;
	}
	// 公用参数默认为空
	@Override
	public final Map<String,String> getCommonParams() {
		return null;
	}
	@Override
	public final Map<String,String> getCustomParams() {
		return null;
	}
}
