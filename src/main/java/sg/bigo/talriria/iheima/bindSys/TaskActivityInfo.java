/*
 * Resolves the activity behind an Android task into package, activity, alias and implementation
 * names using PackageManager lookups. Both fill methods reuse the instance passed in, or create
 * one if none is given. They return null instead of throwing when an input is null or a lookup
 * fails.
 */
package sg.bigo.talriria.iheima.bindSys;

import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Fields start as empty strings rather than null, and an empty aliasName is what both fill methods
 * write when no alias is involved.
 */
public final class TaskActivityInfo {
    public String aliasName = "";
    public String implName = "";
    public String activityName = "";
    public String packageName = "";

    /**
     * Looks up the base intent's component first; when the task also records origActivity, that
     * second lookup supplies both activityName and aliasName, while the base component stays as
     * implName.
     */
    public static TaskActivityInfo fillFromRecentTask(PackageManager packageManager,
        RecentTaskInfo recentTaskInfo, TaskActivityInfo outTaskActivity) {
        TaskActivityInfo taskActivity;
        try {
            if (packageManager == null || recentTaskInfo == null) {
                return null;
            }
            if (outTaskActivity == null) {
                taskActivity = new TaskActivityInfo();
            } else {
                taskActivity = outTaskActivity;
            }
            ActivityInfo info = packageManager.getActivityInfo(recentTaskInfo.baseIntent.getComponent(),
                PackageManager.GET_META_DATA);
            taskActivity.packageName = info.packageName;
            if (recentTaskInfo.origActivity == null) {
                taskActivity.activityName = info.name;
                taskActivity.aliasName = "";
                taskActivity.implName = info.name;
            } else {
                // If this second lookup throws, outTaskActivity keeps the packageName already
                // written above even though null is returned.
                ActivityInfo originalInfo = packageManager.getActivityInfo(recentTaskInfo.origActivity,
                    PackageManager.GET_META_DATA);
                taskActivity.activityName = originalInfo.name;
                taskActivity.aliasName = originalInfo.name;
                taskActivity.implName = info.name;
            }
            return taskActivity;
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException for a component that is not installed, is
            // printed and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves topActivity; a non-null targetActivity marks it as an alias, so its own name
     * becomes activityName and aliasName and the target becomes implName.
     */
    public static TaskActivityInfo fillFromRunningTask(PackageManager packageManager,
        RunningTaskInfo runningTaskInfo, TaskActivityInfo outTaskActivity) {
        TaskActivityInfo taskActivity;
        try {
            if (packageManager == null || runningTaskInfo == null) {
                return null;
            }
            if (outTaskActivity == null) {
                taskActivity = new TaskActivityInfo();
            } else {
                taskActivity = outTaskActivity;
            }
            ActivityInfo info = packageManager.getActivityInfo(runningTaskInfo.topActivity,
                PackageManager.GET_META_DATA);
            taskActivity.packageName = info.packageName;
            if (info.targetActivity != null) {
                taskActivity.activityName = info.name;
                taskActivity.aliasName = info.name;
                taskActivity.implName = info.targetActivity;
            } else {
                taskActivity.activityName = info.name;
                taskActivity.aliasName = "";
                taskActivity.implName = info.name;
            }
            return taskActivity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        // activityName appears under the label "name" in this output.
        return "packageName = " + this.packageName + ", name = " + this.activityName + ", implName = "
            + this.implName + ", aliasName = " + this.aliasName;
    }
}
