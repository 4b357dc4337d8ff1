package sg.bigo.talriria.iheima.bindSys;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;

/**
 * Runs scans on its own looper. The handlers exist only after onLooperPrepared, so scheduleScan
 * returns false until the thread has started.
 */
public final class TaskMonitor extends HandlerThread {
   Handler mainHandler;
   Handler monitorHandler;
   private Context context = MyApplication.getAppContext();
   private PackageManager packageManager = this.context.getPackageManager();
   private ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
   private int jumpResult;
   private boolean homeAllowed = false;
   private boolean backAllowed = true;
   TaskMonitor.RetryTask backoffTask;
   TaskMonitor.IntentLauncher pendingLaunch;

   public TaskMonitor() {
      super("bind_sys_monitortask");
   }

   @Override
   protected final void onLooperPrepared() {
      this.monitorHandler = new Handler(this.getLooper()) {
         @Override
         public final void handleMessage(Message msg) {
            switch(msg.what) {
            case 131073:
               TopHookView topHookView = TopHookView.getInstance();
               if (topHookView == null || !topHookView.attached) {
                  Logger.v("TAG", "");
                  return;
               }

               ActivityInfo topInfo = null;

               try {
                  List<RunningTaskInfo> runningTasks = TaskMonitor.this.activityManager.getRunningTasks(1);
                  if (runningTasks == null || runningTasks.size() <= 0) {
                     return;
                  }

                  RunningTaskInfo topTask = runningTasks.get(0);
                  if (!TaskMonitor.isSingleAppTask(topTask)) {
                     Logger.v("TAG", "");
                     return;
                  }

                  ComponentName topTaskComponent = topTask.topActivity;

                  try {
                     topInfo = TaskMonitor.this.packageManager.getActivityInfo(topTaskComponent,
                         PackageManager.GET_META_DATA);
                     if (topInfo == null) {
                        return;
                     }

                     String topClass = topInfo.name;
                     String topClassPackage = topInfo.packageName;
                     if (topClass == null || topClassPackage == null) {
                        Logger.v("TAG", "");
                        return;
                     }

                     String currentForegroundProcessName;
                     // Before Lollipop this holds the top activity's class name, not a process
                     // name. So homeActivities is compared with class names there and with process
                     // names on later versions.
                     if (TaskMonitor.isPreLollipop()) {
                        currentForegroundProcessName = topClass;
                     } else {
                        currentForegroundProcessName = TaskMonitor.this.getForegroundProcessName();
                     }

                     Logger.v("TAG", "");
                     if (TopHookView.getInstance() != null && TopHookView.getInstance().homeActivities
                         .contains(currentForegroundProcessName)) {
                        TopHookView.getInstance().setBackToHome(true);
                        return;
                     }

                     if (TopHookView.getInstance() != null) {
                        TopHookView.getInstance().setBackToHome(false);
                     }
                  } catch (Exception e) {
                     Logger.v("TAG", "");
                  }


                  // Task-based matching is tried only before Lollipop. If it does not jump, the
                  // recent-task lookup picks the tab, and a null topInfo from a failed lookup
                  // yields -1.
                  if (TaskMonitor.isPreLollipop() && !TaskMonitor.this.handleTaskJump(topTask)) {
                     int tabIndex = TaskMonitor.this.getJumpIndex(topInfo);
                     Logger.v("TAG", "");
                     switch(tabIndex) {
                     case -1:
                        return;
                     case 0:
                        Logger.v("TAG", "");
                        break;
                     case 2:
                        Logger.v("TAG", "");
                        break;
                     default:
                        Logger.v("TAG", "");
                     }

                     TaskMonitor.this.jumpToTab(tabIndex);
                  } else if (
                     AppPreferences.isBindSysDial(TaskMonitor.this.context)) {
                     String foregroundProcessName = TaskMonitor.this.getForegroundProcessName();
                     int tabToJumpDIALER = -1;
                     if (TopHookView.getInstance() != null && TopHookView.getInstance()
                         .dialerActivities.contains(foregroundProcessName)) {
                        tabToJumpDIALER = 0;
                     }

                     if (tabToJumpDIALER != -1) {
                        TaskMonitor.this.jumpToTab(tabToJumpDIALER);
                     }
                  }
               } catch (Exception e) {
                  Logger.w("MonitorTask",
                      (new StringBuilder("scanAndCheck get top task err:")).append(e).toString());
               }

               return;
            case 131074:
               // When tick() returns false, the chain stops because no further 131074 is sent. Any
               // queued launch and scans are then dropped.
               synchronized(TaskMonitor.this) {
                  if (TaskMonitor.this.backoffTask != null) {
                     if (TaskMonitor.this.backoffTask.tick()) {
                        Logger.v("TAG", "");
                     } else {
                        if (TaskMonitor.this.pendingLaunch != null) {
                           TaskMonitor.this.mainHandler.removeCallbacks(TaskMonitor.this.pendingLaunch);
                           TaskMonitor.this.pendingLaunch = null;
                        }

                        TaskMonitor.this.monitorHandler.removeMessages(131073);
                        Logger.v("TAG", "");
                     }
                  }
               }
            default:
            }
         }
      };
      this.mainHandler = new Handler(Looper.getMainLooper());
      Logger.v("TAG", "");
   }

   public final boolean scheduleScan() {
      Logger.v("TAG", "");
      if (this.monitorHandler == null) {
         return false;
      }

      // Clears queued scans so repeated calls do not stack their bursts.
      this.monitorHandler.removeMessages(131073);

      try {
         List<RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(1);
         Logger.v("TAG", "");
         if (runningTasks != null && runningTasks.size() > 0) {
            RunningTaskInfo topTask = runningTasks.get(0);
            String taskTopClass = topTask.topActivity.getClassName();
            Logger.v("TAG", "");
            String currentForegroundProcessName;
            if (isPreLollipop()) {
               currentForegroundProcessName = taskTopClass;
            } else {
               currentForegroundProcessName = this.getForegroundProcessName();
            }

            String processName = currentForegroundProcessName;
            TopHookView topHookView = TopHookView.getInstance();
            // Scans start only while a home activity is in front. A missing TopHookView skips this
            // check.
            if (topHookView != null && !topHookView.homeActivities.contains(processName)) {
               Logger.v("TAG", "");
               return false;
            }

            // Scan every 15 ms up to 240 ms, then once more at 300, 400 and 500 ms.
            long tick;
            // Sends 1, 16, 31 and so on up to 241 ms, which with 300, 400 and 500 makes 20
            // messages.
            for (tick = 1L; tick <= 500L; tick += 15L) {
               this.monitorHandler.sendEmptyMessageDelayed(131073, tick);
               if (tick >= 240L) {
                  this.monitorHandler.sendEmptyMessageDelayed(131073, 300L);
                  this.monitorHandler.sendEmptyMessageDelayed(131073, 400L);
                  this.monitorHandler.sendEmptyMessageDelayed(131073, 500L);
                  break;
               }
            }
         }

         return true;
      } catch (Exception e) {
         e.printStackTrace();
         Logger.e("MonitorTask",
             (new StringBuilder("scan error : ")).append(e).toString());
         return true;
      }
   }

   /**
    * From API 21 getRunningTasks reports only the caller's own tasks, so later versions rely on
    * running processes instead.
    */
   private static boolean isPreLollipop() {
      return Build.VERSION.SDK_INT <= 20;
   }

   /**
    * Returns the first IMPORTANCE_FOREGROUND process whose reflected processState equals 2. The
    * result is null when none matches or the hidden field cannot be read.
    */
   private String getForegroundProcessName() {
      Field procStateField = null;

      try {
         procStateField = android.app.ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
      } catch (Exception e) {
         // Ignore
      }

      ActivityManager am = (ActivityManager)this.context.getSystemService("activity");
      List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
      RunningAppProcessInfo matchedProcess = null;

      for (RunningAppProcessInfo proc : processes) {
         if (proc.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            continue;
         }

         boolean hasProcessState = false;
         if (procStateField != null) {
            Integer procState = null;

            try {
               procState = procStateField.getInt(proc);
            } catch (Exception e) {
               // Ignore
            }

            hasProcessState = procState != null && procState == 2;
         }

         if (hasProcessState) {
            matchedProcess = proc;
            break;
         }
      }

      String currentForegroundProcessName = null;
      if (matchedProcess != null) {
         currentForegroundProcessName = matchedProcess.processName;
      }

      return currentForegroundProcessName;
   }

   private int getJumpIndex(ActivityInfo topInfo) {
      Logger.v("TAG", "");
      if (topInfo == null) {
         return -1;
      }

      try {
         // Flag 1 is RECENT_WITH_EXCLUDED, so tasks hidden from recents are included as well.
         List<RecentTaskInfo> recentTasks = this.activityManager.getRecentTasks(3, 1);
         if (recentTasks == null) {
            return -1;
         }

         Logger.v("TAG", "");

         // Only the first non-null recent task is examined.
         RecentTaskInfo task = null;
         Iterator<RecentTaskInfo> iterator = recentTasks.iterator();
         while (task == null && iterator.hasNext()) {
            task = iterator.next();

            if (task == null) {
               continue;
            }

            ActivityInfo origInfo = this.getActivityInfo(task.origActivity);
            ActivityInfo baseInfo = this.getActivityInfo(task.baseIntent.getComponent());

            Logger.i("MonitorTask", "getJumpIndexByActivityInfo : activityInfo = " + topInfo + ", recentTaskInfo = " + task
                + ", origActivityInfo = " + origInfo + ", baseActivityInfo = " + baseInfo);

            // The task must have its base in the top activity's package and its origActivity
            // outside it.
            if (samePackage(origInfo, topInfo) || !samePackage(baseInfo, topInfo)) {
               continue;
            }

            boolean contactsEnabled = AppPreferences.isBindSysContact(this.context);
            if (contactsEnabled && matchesNearTab(new String[]{task.baseIntent.getComponent().getClassName()})) {
               // Drops pending scans so the jump is not triggered again by the queued ones.
               this.monitorHandler.removeMessages(131073);
               return 2;
            }

            boolean dialerEnabled = AppPreferences.isBindSysDial(this.context);
            if (dialerEnabled && matchesRoomsTab(new String[]{task.baseIntent.getComponent().getClassName()})) {
               this.monitorHandler.removeMessages(131073);
               return 0;
            }
         }

         return -1;
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }
   }

   private static boolean samePackage(ComponentInfo componentInfo, ComponentInfo other) {
      if (componentInfo != null && other != null) {
         String packageName = componentInfo.packageName;
         return equalsIgnoreCase(packageName, other.packageName);
      }
      return false;
   }

   private static boolean equalsIgnoreCase(String left, String right) {
      return left != null && right != null ? left.equalsIgnoreCase(right) : false;
   }

   private ActivityInfo getActivityInfo(ComponentName componentName) {
      try {
         return componentName == null ? null : this.packageManager
             .getActivityInfo(componentName, PackageManager.GET_META_DATA);
      } catch (Throwable e) {
         return null;
      }
   }

   private static boolean isSingleAppTask(RunningTaskInfo runningTaskInfo) {
      if (runningTaskInfo == null) {
         return false;
      }

      // An unknown base or top component is treated as a single-app task.
      if (runningTaskInfo.baseActivity == null || runningTaskInfo.topActivity == null) {
         return true;
      }

      return runningTaskInfo.baseActivity.getPackageName().equals(runningTaskInfo.topActivity.getPackageName());
   }

   /**
    * True only when the name is a substring of the package, so a process such as
    * "sg.bigo.talriria:service" does not match.
    */
   private static boolean isOwnProcess(String processName) {
      return processName != null && "sg.bigo.talriria".contains(processName);
   }

   private boolean handleTaskJump(RunningTaskInfo runningTaskInfo) {
      Logger.v("TAG", "");

      try {
         TaskActivityInfo runningActivity = new TaskActivityInfo();
         TaskActivityInfo.fillFromRunningTask(this.packageManager, runningTaskInfo, runningActivity);

         TaskActivityInfo effectiveActivity = runningActivity;
         // The recent-task record is used only when it resolves to the same implementation,
         // because it also carries the alias from origActivity.
         synchronized(this) {
            List<RecentTaskInfo> recentTasks = this.activityManager.getRecentTasks(1, 1);
            if (recentTasks != null && recentTasks.size() == 1) {
               RecentTaskInfo recentTask = recentTasks.get(0);
               TaskActivityInfo checkActivity = new TaskActivityInfo();
               TaskActivityInfo.fillFromRecentTask(this.packageManager, recentTask, checkActivity);
               if (runningActivity.implName.equals(checkActivity.implName)) {
                  effectiveActivity = checkActivity;
               }
            }
         }

         TaskActivityInfo info = effectiveActivity;

         Logger.v("TAG", "");
         // Both the bare class and the "package/class" form are tried, so hook sets may list
         // either.
         String[] candidates = {info.activityName,
             (new ComponentName(info.packageName, info.activityName)).flattenToString()};

         int result;
         if (matchesNearTab(candidates)) {
            // A match that jumping does not allow records -2 in jumpResult and returns false
            // without jumping.
            if (this.homeAllowed) {
               result = 2;
            } else {
               result = -2;
            }
         } else if (matchesRoomsTab(candidates)) {
            if (this.backAllowed) {
               result = 0;
            } else {
               result = -2;
            }
         } else {
            result = -1;
         }

         Logger.v("TAG", "");

         if (result < 0 || result >= 3) {
            if (result == -2) {
               this.jumpResult = result;
            }
            return false;
         }

         if (result != 0 && result != 1 && result != 2) {
            Logger.v("TAG", "");
            return false;
         }

         this.jumpResult = result;
         this.monitorHandler.removeMessages(131073);
         this.jumpToTab(this.jumpResult);
         return true;
      } catch (Exception e) {
         Logger.v("TAG", "");
         return false;
      }
   }

   private static boolean matchesHookList(int tabIndex, String[] classNames) {
      if (classNames == null || classNames.length == 0) {
         return false;
      }

      TopHookView topHookView = TopHookView.getInstance();
      if (topHookView == null) {
         return false;
      }

      HashSet<String> hookSet;
      switch(tabIndex) {
      case 0:
         hookSet = topHookView.dialerActivities;
         break;
      // Tab 1 and unknown tabs never match.
      case 1:
      default:
         Logger.v("TAG", "");
         return false;
      case 2:
         hookSet = topHookView.contactsActivities;
      }

      if (hookSet == null) {
         return false;
      }

      for (String activityClass : classNames) {
         // A name counts only if it is in the chosen set and, for tabs other than 2, absent from
         // contactsActivities.
         if (hookSet.contains(activityClass)
             && (tabIndex == 2 || !topHookView.contactsActivities.contains(activityClass))) {
            return true;
         }
      }

      return false;
   }

   private static boolean matchesNearTab(String[] matchList) {
      return matchesHookList(2, matchList);
   }

   private static boolean matchesRoomsTab(String[] matchList) {
      return matchesHookList(0, matchList);
   }

   private void jumpToTab(int tabIndex) {
      Logger.v("TAG", "");

      try {
         synchronized(this) {
            backoffTask = new TaskMonitor.RetryTask() {
               @Override
               protected final void onTick() {
                  List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                  boolean shouldRelaunch = true;
                  if (runningTasks != null && runningTasks.size() > 0) {
                     RunningTaskInfo topTask = runningTasks.get(0);
                     ComponentName topTaskComponent = topTask.topActivity;
                     Logger.v("TAG", "");
                     // No relaunch while our package tops a single-app task, or on later versions
                     // while our own process is in front.
                     if (topTask != null && isSingleAppTask(topTask) && topTask.topActivity != null &&
                         "sg.bigo.talriria".equals(topTask.topActivity.getPackageName())
                         || !isPreLollipop() && isOwnProcess(getForegroundProcessName())) {
                        Logger.v("TAG", "");
                        shouldRelaunch = false;
                     }
                  }

                  synchronized (this) {
                     if (shouldRelaunch) {
                        Logger.v("TAG", "");
                        if (pendingLaunch != null) {
                           pendingLaunch.run();
                           mainHandler.post(pendingLaunch);
                        } else {
                           Logger.v("TAG", "");
                        }
                     }

                     if (backoffTask != null) {
                        // Continues the backoff using the delay that tick() has just grown.
                        monitorHandler.sendEmptyMessageDelayed(131074, backoffTask.delay);
                     }
                  }
               }
            };
            // Status 4 opens FragmentTabs directly, and any other status goes through
            // SplashActivity.
            int tick = AppPreferences.getRunningStatus(MyApplication.getAppContext());
            Intent launchIntent = new Intent();
            launchIntent.addFlags(335560704);
            if (tick != 4) {
               launchIntent.setComponent(new ComponentName("sg.bigo.talriria", "SplashActivity"));
               launchIntent.addFlags(32768);
               String tabName = tabName(tabIndex);
               if (tabName != null) {
                  launchIntent.putExtra("tab", tabName);
               }

               launchIntent.putExtra("extra_start_from_bind", true);
            } else {
               launchIntent.setComponent(new ComponentName("sg.bigo.talriria", "FragmentTabs"));
               String tabName = tabName(tabIndex);
               if (tabName != null) {
                  launchIntent.putExtra("tab", tabName);
               }

               launchIntent.putExtra("extra_start_from_bind", true);
            }

            // Removes the old launch so a stale intent cannot fire after the new one.
            if (this.pendingLaunch != null) {
               this.mainHandler.removeCallbacks(this.pendingLaunch);
            }

            this.pendingLaunch = new TaskMonitor.IntentLauncher(launchIntent);
            // Starts the activity right away on this thread and once more from the main thread.
            this.pendingLaunch.run();
            this.mainHandler.post(this.pendingLaunch);
            // The first backoff check comes after 100 ms, and RetryTask delays follow from there.
            this.monitorHandler.sendEmptyMessageDelayed(131074, 100L);
         }
      } catch (Exception e) {
         e.printStackTrace();
         Logger.e("MonitorTask",
             (new StringBuilder("jumpToWeihui: error ")).append(e).toString());
      }
   }

   /**
    * Tabs 0 and 1 both open "rooms". Any other index adds no tab extra.
    */
   private static String tabName(int index) {
      switch(index) {
      case 0:
      case 1:
         return "rooms";
      case 2:
         return "near";
      default:
         return null;
      }
   }

   // Runs onTick with a growing delay until the attempt limit is exceeded.
   public abstract static class RetryTask {
      private final int maxAttempts;
      private final float growthFactor;
      int delay;
      private int attempts;

      public RetryTask() {
         this(30, 4, 1.5F);
      }

      /**
       * Example with the defaults 30, 4, 1.5: the delay becomes 75, 187, 467 and then 1167 ms, and
       * the fifth tick returns false.
       */
      private RetryTask(int firstBackoff, int maxTries, float minimumScale) {
         this.delay = firstBackoff;
         this.maxAttempts = maxTries;
         this.growthFactor = minimumScale;
      }

      public final boolean tick() {
         ++this.attempts;
         // The delay grows before onTick runs, so onTick always schedules with the grown value.
         // The float product is truncated, for example 187 * 1.5 = 280.5 becomes 280.
         this.delay += (int)((float)this.delay * this.growthFactor);
         // onTick runs on attempts 1 to maxAttempts, and the next call reports the end.
         if (this.attempts > this.maxAttempts) {
            return false;
         } else {
            this.onTick();
            return true;
         }
      }

      protected abstract void onTick();
   }

   static final class IntentLauncher implements Runnable {
      private Intent intent;

      public IntentLauncher(Intent startIntent) {
         this.intent = startIntent;
      }

      @Override
      public final void run() {
         Logger.v("TAG", "");
         MyApplication.getAppContext().startActivity(this.intent);
      }
   }
}
