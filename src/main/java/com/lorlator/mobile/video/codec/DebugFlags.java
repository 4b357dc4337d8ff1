/*
 * Holds two process-wide switches, for logging and dumping, as public static fields with setters.
 */
package com.lorlator.mobile.video.codec;

public class DebugFlags {
	public static boolean logEnabled = false;
	public static boolean dumpEnabled = false;

	public static void setLogEnabled(boolean logStatus) {
		logEnabled = logStatus;
	}

	public static void setDumpEnabled(boolean dumpStatus) {
		dumpEnabled = dumpStatus;
	}

}
