/*
 * Wraps android.util.Log with a per-instance tag and a single process-wide minimum level held in a
 * static field. Messages are concatenated from varargs, and throwables are rendered as stack
 * traces. The no-argument getInstance derives the tag from the first stack frame outside this
 * class, giving the simple name of the calling class.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.util.Log;

public class EXLogger {

	private String tag = "";

	// levels follow the android.util.Log priority constants

	private static int logLevel = Log.VERBOSE;

	private final static String loggerClassName = EXLogger.class.getName();

	public EXLogger(String tag) {
		this.tag = tag;
	}

	/**
	 * Scans from index 2 and skips every frame of this class. For example, FileUtil's static
	 * initializer calling getInstance() yields the tag "FileUtil". Falls back to this class's full
	 * name when no other frame exists.
	 */
	private static final String getCallerTag() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		for (int i = 2, j = stacks.length; i < j; ++i) {
			StackTraceElement stack = stacks[i];
			String className = stack.getClassName();
			if (!className.equals(loggerClassName)) {
				// For a class in the default package, lastIndexOf returns -1, so the whole name is
				// kept; a nested class keeps its "$" suffix.
				return className.substring(className.lastIndexOf('.') + 1);
			}
		}
		return loggerClassName;
	}

	/**
	 * Null arguments become "null", throwables become their stack trace framed by newlines, and
	 * everything else uses toString, with no separators added.
	 */
	private static final String buildMessage(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			if (null == o) {
				o = "null";
				sb.append(o);
			} else if (o instanceof Throwable) {
				sb.append('\n');
				sb.append(Log.getStackTraceString((Throwable) o));
				sb.append('\n');
			} else {
				sb.append(o.toString());
			}
		}
		return sb.toString();
	}

	public static EXLogger getInstance() {
		return new EXLogger(getCallerTag());
	}

	public static EXLogger getInstance(String tag) {
		return new EXLogger(tag);
	}

	/**
	 * Applies to every instance, since the level is static.
	 */
	public final static void setLevel(int level) {
		EXLogger.logLevel = level;
	}

	public void d(Object... objects) {
		// A message is logged when its priority is at or above the level. For example,
		// setLevel(Log.INFO) drops d and v but keeps i and w; e is never filtered.
		if (Log.DEBUG >= EXLogger.logLevel) {
			Log.d(tag, buildMessage(objects));
		}
	}

	public void e(Object... objects) {
		Log.e(tag, buildMessage(objects));
	}

	public void i(Object... objects) {
		if (Log.INFO >= EXLogger.logLevel) {
			Log.i(tag, buildMessage(objects));
		}
	}

	public final void v(Object... objects) {
		if (Log.VERBOSE >= EXLogger.logLevel) {
			Log.v(tag, buildMessage(objects));
		}
	}

	public void w(Object... objects) {
		if (Log.WARN >= EXLogger.logLevel) {
			Log.w(tag, buildMessage(objects));
		}
	}

}
