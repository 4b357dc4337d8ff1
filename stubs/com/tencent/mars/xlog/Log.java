// Stand-in for Tencent Mars xlog's Log facade (the native "marsxlog" engine is not here): writes
// through android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
    }

    public static void setLogImp(LogImp imp) {
    }

    public static void appenderFlush(boolean sync) {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        android.util.Log.wtf(tag, msg);
    }
}
