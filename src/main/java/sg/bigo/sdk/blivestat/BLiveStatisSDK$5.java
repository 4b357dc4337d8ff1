package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;
import sg.bigo.sdk.blivestat.info.basestat.BaseStatUtils;
import sg.bigo.sdk.blivestat.info.basestat.DAUExecutorScheduled;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoInstall;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;
import sg.bigo.sdk.blivestat.utils.StatThread;
import sg.bigo.sdk.blivestat.utils.Utils;

/**
 * Resume task. It cancels the quit check, starts the 15-minute DAU schedule, and starts a session.
 * It reports install or update once per session, then opens a page record for place.
 */
public class BLiveStatisSDK$5 implements Runnable
{
    final BLiveStatisSDK sdk;
    final boolean startDau;
    final boolean reportInstall;
    final String place;
    
    public BLiveStatisSDK$5(final BLiveStatisSDK sdk, final boolean startDau, final boolean reportInstall, final String place) {
        this.sdk = sdk;
        this.startDau = startDau;
        this.reportInstall = reportInstall;
        this.place = place;
    }
    
    @Override
    public void run() {
        // Removing the pending quit check keeps the session alive when the app returns within 30
        // s.
        if (sdk.quitTimer != null) {
            sdk.quitTimer.cancelQuitCheck();
        }
        if (this.startDau && StatisConfigHolder.isUseDefaultName()) {
            if (!DAUExecutorScheduled.getInstance().running) {
                final DAUExecutorScheduled scheduled = DAUExecutorScheduled.getInstance();
                final Context context = AppContext.getContext();
                // continue the 15 minute period from the last schedule time
                long delay = 0L;
                // Continues the period. Example: a last tick 10 minutes ago gives a 5-minute first
                // delay; a last tick 20 minutes ago gives no delay.
                if (scheduled.lastTickTime != 0L) {
                    long elapsed = SystemClock.elapsedRealtime() - scheduled.lastTickTime;
                    if (elapsed < 900000L) {
                        delay = 900000L - elapsed;
                    }
                }
                if (scheduled.running) {
                    StatLog.logInfo("BLiveStatisSDK", "dau scheduleWithDelay is already onScheduled, last schedule time: " + scheduled.lastTickTime);
                } else {
                    try {
                        // Runs dauTask every 15 minutes after the first delay. Any failure closes
                        // the scheduler.
                        scheduled.scheduledFuture = scheduled.executor.scheduleWithFixedDelay(scheduled.tickTask, delay, 900000L, TimeUnit.MILLISECONDS);
                        scheduled.context = context;
                        scheduled.running = true;
                        StatLog.logInfo("BLiveStatisSDK", "dau scheduleWithDelay done");
                    } catch (Exception e) {
                        StatLog.logError("BLiveStatisSDK", "dau scheduleWithDelay failure :" + e.toString());
                        scheduled.closeNow();
                    }
                }
            } else {
                StatLog.logInfo("BLiveStatisSDK", "DailyReport checker is running, last schedule ts is: " + DAUExecutorScheduled.getInstance().lastTickTime);
            }
        }
        // All three must hold: a session was just started, the install check has not run since the
        // last quit, and reportInstall was asked for. getAndSet runs only when startSession
        // returned true.
        if (sdk.startSession() && !sdk.dauScheduled.getAndSet(true) && this.reportInstall) {
            final Context context = AppContext.getContext();
            if(sdk.hook == null) {
                StatThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!sdk.initialized) {
                            StatLog.logError("BLiveStatisSDK", "report install before sdk init!!");
                            return;
                        }
                        InternalLog.logDebug("try reportInstallEvent");
                        final BaseEventWrapper eventWrapper = sdk.eventWrapper;
                        if (context == null) {
                            StatLog.logError("BLiveStatisSDK", "sendInstallationReportIfNotYet context==null");
                            return;
                        }
                        // Loads the stored version code and name from preferences when they are
                        // not in memory yet.
                        if (eventWrapper.priority == -1 || TextUtils.isEmpty(eventWrapper.label)) {
                            eventWrapper.priority = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getInt("PREF_KEY_VERSION_NO", -1);
                            eventWrapper.label = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getString("PREF_KEY_VERSION_NAME", "");
                        }
                        boolean match = false;
                        String versionName = "";
                        int versionCode  = -1;
                        try {
                            versionCode = Utils.getVersionCode(context);
                            versionName = Utils.getVersionName(context);
                            // Match means the stored code and name equal the current app version.
                            // An exception while reading versions leaves match false.
                            match = eventWrapper.priority != -1 && !eventWrapper.label.equals("") && eventWrapper.priority == versionCode && versionName.equals(eventWrapper.label);
                        } catch (Exception e) {
                            StatLog.logError("BLiveStatisSDK", "sendInstallationReportIfNotYet exception :" + e);
                        }
                        if (!match) {
                            // No stored version means a first install; any other mismatch is an
                            // update.
                            final boolean installMode = eventWrapper.priority == -1 && eventWrapper.label.equals("");
                            boolean really = false;
                            if (context == null) {
                                StatLog.logError("BLiveStatisSDK", "reportInstall context==null");
                            } else {
                                final BigoInstall commonData = new BigoInstall();
                                if (installMode) {
                                    commonData.putEvent("installtype", "install");
                                } else {
                                    commonData.putEvent("installtype", "update");
                                }
                                commonData.putEvent("googleadid", StatisConfigHolder.getConfig()
                                        .getCommonInfo()
                                        .getAdvertisingId());
                                BaseStatUtils.fillBaseInfo(context, commonData, StatisConfigHolder.getConfig());
                                // Counts as reported only when base info filled a device id.
                                // Otherwise versions are not stored, and a later session tries
                                // again.
                                boolean succ = !TextUtils.isEmpty(commonData.deviceid);
                                StrategyManager.reportBaseEvent(commonData, true);
                                BaseEventWrapper.reportDaily(context);
                                really = succ;
                            }
                            if (eventWrapper.installReporter != null) {
                                // The callback fires whether or not a device id was found.
                                eventWrapper.installReporter.onInstall(installMode ? 1 : 0);
                            }
                            "really report Install".concat(String.valueOf(really));
                            StatLog.flush();
                            if (really) {
                                final SharedPreferences.Editor edit = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit();
                                edit.putInt("PREF_KEY_VERSION_NO", versionCode);
                                edit.putString("PREF_KEY_VERSION_NAME", versionName);
                                edit.apply();
                                eventWrapper.priority = versionCode;
                                eventWrapper.label = versionName;
                            }
                        }
                    }
                });
            }
        }
        sdk.stayPlace = this.place;
        // Opens a page record with class_name and start_time; the pause task closes it.
        if (AppKeyConstants.getKeyTtl() != 48 && AppKeyConstants.getKeyTtl() != 85) {
            final long current = System.currentTimeMillis();
            sdk.currentPageRecord = new JSONObject();
            try {
                sdk.currentPageRecord.put("class_name", (sdk.stayPlace == null) ? "" : sdk.stayPlace);
                sdk.currentPageRecord.put("start_time", current);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
