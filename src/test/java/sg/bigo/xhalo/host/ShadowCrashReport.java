package sg.bigo.xhalo.host;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no crash-report server: Bugly's set-up, which would take over the JVM's uncaught
 * exception handler and end the test process after a report, is skipped; the app's own handler stays.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug,
            CrashReport.UserStrategy strategy) {
    }
}
