/* Stands in for the maker's library class sg.bigo.common.ProcessInfo: the name of this process and
 * whether it is the app's main (UI) process. */
package sg.bigo.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class ProcessInfo {
    private static String sName;

    public static String getProcessName() {
        if (sName == null) {
            String name = Application.getProcessName();
            if (name == null) {
                ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) name = info.processName;
                    }
                }
            }
            sName = name != null ? name : AppContext.getContext().getPackageName();
        }
        return sName;
    }

    public static String getCurrentProcessName() { return getProcessName(); }

    public static boolean isMainProcess(String processName) {
        return AppContext.getContext().getPackageName().equals(processName);
    }

    public static boolean isUiProcess(String processName) { return isMainProcess(processName); }
}
