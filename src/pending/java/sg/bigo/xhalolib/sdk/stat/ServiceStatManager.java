/*
 * Keeps daily statistics on how the service runs: the number of starts, total run time, time spent
 * on each network type, linkd-connected time per network type, and UI-foreground time. Each
 * duration is measured twice, once from elapsedRealtime and once from wall-clock deltas. Events
 * reach the static updateStat, which loads the persisted counters on EVENT_START and turns the
 * previous day's counters into a PServiceStats record when the calendar day changes. It sends
 * queued records once the time of day passes reportTime, adds the time since the last event to the
 * buckets of the state that was in effect, and then applies the new event and saves every counter
 * to the "service_stat" preferences. The network callback and periodicTask post their work to the
 * handler.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.DeviceUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 服务运行状况统计
 */
public final class ServiceStatManager implements NetworkStateListener {

	private static final String TAG = "ServiceStatManager";

	/**
	 * These codes are the event argument of updateStat; the ServiceStatManager$N runnables pass
	 * them as bare literals, so their values must stay in step with those classes.
	 */
	private static final int EVENT_START = 0;	// 服务启动
	private static final int EVENT_STOP = 1;	// 服务停止
	private static final int EVENT_LINKD_CONNECTED = 2;	// linkd连接成功
	private static final int EVENT_LINKD_DISCONNECTED = 3;	// linkd断开连接
	private static final int EVENT_UPDATE = 4;	// 定时更新
	private static final int EVENT_NETWORK_STATE = 5;	// 网络状态变化
	private static final int EVENT_UI_STATE = 6;	// 界面显示

	public Context context;
	/**
	 * Work is posted to this handler so that updateStat mutates the counters in call order on one
	 * thread.
	 */
	public Handler handler = MainHandler.getHandler();
	AppConfig config;
	StatSender sender;
	/**
	 * Daily reports that are waiting to be sent; they are mirrored as JSON under the
	 * "history_record" preference until sendRecords clears them.
	 */
	List<PServiceStats> records = new ArrayList<>();
	/**
	 * Seconds after local midnight from which queued records may be sent; 0 means no time has been
	 * chosen yet, and the value is persisted as "report_time".
	 */
	int reportTime = 0;

	// 持久保存的数据
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Counts today's starts. uiFirstStartCount counts starts with the UI bound, and it is set to
	 * Integer.MIN_VALUE once any start happens without UI binding.
	 */
	int startCount = 0;
	int uiFirstStartCount = 0;
	/**
	 * Wall-clock time of the last processed event, persisted as "time"; 0 means there is no
	 * history yet, so no day rollover is checked.
	 */
	long lastTime = 0;
	/**
	 * Millisecond totals for today built from elapsedRealtime deltas; they are reported unless
	 * they fall out of range.
	 */
	long runTime = 0;
	long connectedTime2G = 0;
	long connectedTime3G = 0;
	long connectedTimeWifi = 0;
	long connectedTimeUnknown = 0;
	long networkTimeUnavailable = 0;
	long networkTime2G = 0;
	long networkTime3G = 0;
	long networkTimeWifi = 0;
	long networkTimeUnknown = 0;
	long uiForegroundTime = 0;

	/**
	 * The same totals built from currentTimeMillis deltas; they replace the clock totals in the
	 * report when those are negative or longer than 24.5 hours.
	 */
	long runTimeRtc = 0;
	long connectedTime2GRtc = 0;
	long connectedTime3GRtc = 0;
	long connectedTimeWifiRtc = 0;
	long connectedTimeUnknownRtc = 0;
	long networkTimeUnavailableRtc = 0;
	long networkTime2GRtc = 0;
	long networkTime3GRtc = 0;
	long networkTimeWifiRtc = 0;
	long networkTimeUnknownRtc = 0;
	long uiForegroundTimeRtc = 0;

	// 不持久保存的数据
	boolean uiForeground = false;
	/**
	 * 0 means linkd is not connected; otherwise these mark the instant up to which connected time
	 * has already been counted.
	 */
	long lastConnectedClockTime = 0;
	long lastConnectedRtcTime = 0;
	/**
	 * Not persisted and starts at 0, so an event other than EVENT_START that arrives first would
	 * count all elapsed time since boot.
	 */
	long lastClockTime = 0;
	/**
	 * The switches below use 1 = wifi, 2 = 2G, 3 = 3G and 5 = unknown; any other connected type
	 * falls into the unknown bucket.
	 */
	int connectedNetType = 5;
	/**
	 * 0 means no network; any value other than 1, 2, 3 or 5 is counted as time unavailable.
	 */
	int networkType;

	public ServiceStatManager(Context context, AppConfig config, StatSender sender) {
		Logger.debug(TAG, "init");
		this.context = context;
		this.sender = sender;
		this.config = config;
		// The starting network type comes from the current connectivity, with 0 when no network is
		// available.
		this.networkType = NetworkUtil.isNetworkAvailable(this.context) 
				? NetworkUtil.getNetworkType(this.context) 
				: 0;
	}

	@Override
	public void onNetworkStateChanged(boolean networkReady) {
		// Both timestamps are taken now rather than inside the posted Runnable, so a delay in the
		// handler queue does not shift the boundary between network buckets.
		final long rtcTime = System.currentTimeMillis();
		final long clockTime = SystemClock.elapsedRealtime();
		final int arg = networkReady ? NetworkUtil.getNetworkType(context) : 0;
		Logger.debug(TAG, "onNetworkStateChanged rtcTime=" + rtcTime + ", clockTime=" + clockTime + ", netType=" + arg);
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateStat(ServiceStatManager.this, EVENT_NETWORK_STATE, rtcTime, clockTime, arg);
		    }
		});
	}
	
	/**
	 * 保存记录
	 */
	private void saveRecords(SharedPreferences.Editor editor) {
		// Writes into the caller's editor without applying it. Records whose toJson returns null
		// are dropped, and if anything throws, the stored key is left as it was.
		try {
			JSONArray array = new JSONArray();
			for (PServiceStats record : records) {
				JSONObject obj = record.toJson();
				if (obj != null) {
					array.put(obj);
				}
			}
			JSONObject json = new JSONObject();
			json.put("records", array);
			editor.putString("history_record", json.toString());
		} catch (Exception e) {
			Logger.debug(TAG, "save history records fail", e);
		}
	}

	/**
	 * 读取保存的记录
	 */
	void loadRecords(SharedPreferences sharedPreferences) {
		// Appends to records without clearing the list first and skips entries that fail fromJson.
		// If the JSON cannot be parsed, the stored key is deleted so the bad data is not loaded
		// again.
		try {
			String jsonString = sharedPreferences.getString("history_record", null);
			if (TextUtils.isEmpty(jsonString)) {
				return;
			}
			JSONObject object = new JSONObject(jsonString);
			JSONArray array = object.getJSONArray("records");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				PServiceStats record = new PServiceStats();
				if (record.fromJson(json)) {
					records.add(record);
				}
			}
			Logger.debug(TAG, "load history records count=" + records.size());
		} catch (Exception e) {
			Logger.debug(TAG, "load history records fail", e);
			sharedPreferences.edit().remove("history_record").apply();
		}
	}

	/**
	 * 发送数据
	 */
	private void sendRecords(SharedPreferences sharedPreferences) {
		// Until uid is positive and appId is non-zero, the records stay queued and persisted, and
		// a later event retries the send.
		if (config.getUid() <= 0 || config.getAppId() == 0) {
			Logger.debug(TAG, "not logined, delay send stat");
			return;
		}
		
		// Identity fields and server time are stamped on each record at send time, not when the
		// day was closed, and each record goes to sender.sendProto with code 712.
		for (PServiceStats record : records) {
			record.appId = config.getAppId();
			record.uid = config.getUid();
			record.serverTime = sender.getServerTime();
			record.deviceId = AppConfig.getDeviceId(context);
			record.networkType = Build.MODEL;
			record.channel = DeviceUtil.getChannel();
			sender.sendProto(record, 712, record.serverTime);
		}
		// The queue and its persisted copy are cleared as soon as the send calls return, whatever
		// happens to the data after that.
		records.clear();
		sharedPreferences.edit().remove("history_record").apply();
		Logger.debug(TAG, "send stat finish");
	}
	
	/**
	 * 检查主进程是否在运行，无法获取进程列表时返回null
	 */
	public static Boolean isAppRunning(Context context) {
	     // Gives a tri-state answer: null when the process list is unavailable, true when a
	     // process with the listed name is found, and false otherwise; callers must check for null
	     // before unboxing.
	     ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	     List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
	     if (procInfos != null) {
	    	 for(ActivityManager.RunningAppProcessInfo appProcess : procInfos){
	             if("sg.bigo.talriria".equals(appProcess.processName)){
	                 return true;
	             }
	         }
	     } else {
	    	 return null;
	     }
	     return false;
	 }

	/**
	 * EVENT_START 启动服务,参数 arg,当绑定ui进程后有效值为1,不绑定ui进程为-1,ui未进程未启动为0
	 * EVENT_STOP 停止服务
	 * EVENT_LINKD_CONNECTED linkd链接, 参数 arg,网络类型
	 * EVENT_LINKD_DISCONNECTED linkd断开
	 * EVENT_UPDATE 定时更新
	 * EVENT_NETWORK_STATE 网络状态改变
	 * EVENT_UI_STATE ui状态改变
	 */
	static void updateStat(ServiceStatManager manager, int event, long rtcTime, long clockTime, int arg) {

		Date curDate = new Date(rtcTime);
		// The day is computed in the device's default time zone, so a change of time zone can move
		// the day boundary.
		String curDay = dateFormat.format(curDate);

		// 更新信息，用于debug
		Logger.verbose(TAG, "before update event=" + event 
				+ ",rtcTime=" + rtcTime
				+ ",lastTime=" + manager.lastTime
				+ ",clockTime=" + clockTime 
				+ ",lastClockTime=" + manager.lastClockTime
				+ ",startCount=" + manager.startCount 
				+ ",uiFirstStartCount=" + manager.uiFirstStartCount
				+ ",totalRunTime=" + manager.runTime 
				+ ",connectedTime2G=" + manager.connectedTime2G
				+ ",connectedTime3G=" + manager.connectedTime3G
				+ ",connectedTimeWifi=" + manager.connectedTimeWifi
				+ ",connectedTimeUnknown=" + manager.connectedTimeUnknown 
				+ ",networkTimeUnavailable=" + manager.networkTimeUnavailable
				+ ",networkTime2G=" + manager.networkTime2G
				+ ",networkTime3G=" + manager.networkTime3G
				+ ",networkTimeWifi=" + manager.networkTimeWifi 
				+ ",networkTimeUnknown=" + manager.networkTimeUnknown 
				+ ",uiForegroundTime=" + manager.uiForegroundTime 
				+ ",totalRunTimeRtc=" + manager.runTimeRtc 
				+ ",connectedTime2GRtc=" + manager.connectedTime2GRtc
				+ ",connectedTime3GRtc=" + manager.connectedTime3GRtc
				+ ",connectedTimeWifiRtc=" + manager.connectedTimeWifiRtc
				+ ",connectedTimeUnknownRtc=" + manager.connectedTimeUnknownRtc 
				+ ",networkTimeUnavailableRtc=" + manager.networkTimeUnavailableRtc
				+ ",networkTime2GRtc=" + manager.networkTime2GRtc
				+ ",networkTime3GRtc=" + manager.networkTime3GRtc
				+ ",networkTimeWifiRtc=" + manager.networkTimeWifiRtc 
				+ ",networkTimeUnknownRtc=" + manager.networkTimeUnknownRtc 
				+ ",uiForegroundTimeRtc=" + manager.uiForegroundTimeRtc);

		SharedPreferences sharedPreferences = manager.context.getSharedPreferences("service_stat", Context.MODE_PRIVATE);
		// On start, the persisted counters replace the in-memory ones; any key that is missing
		// yields 0.
		if (event == EVENT_START) {
			// 启动服务时加载保存的值
			manager.lastTime = sharedPreferences.getLong("time", 0);
			// Integer keys are read inside ClassCastException guards, so a value stored under
			// another type falls back to 0 instead of failing the start.
			try {
				manager.startCount = sharedPreferences.getInt("start_count", 0);
			} catch (ClassCastException e) {
				manager.startCount = 0;
			}
			try {
				manager.uiFirstStartCount = sharedPreferences.getInt("ui_first_start", 0);
			} catch (ClassCastException e) {
				manager.uiFirstStartCount = 0;
			}
			manager.runTime = sharedPreferences.getLong("run_time", 0);
			manager.connectedTime2G = sharedPreferences.getLong("connected_time_2g", 0);
			manager.connectedTime3G = sharedPreferences.getLong("connected_time_3g", 0);
			manager.connectedTimeWifi = sharedPreferences.getLong("connected_time_wifi", 0);
			manager.connectedTimeUnknown = sharedPreferences.getLong("connected_time_unknown", 0);
			manager.networkTimeUnavailable = sharedPreferences.getLong("network_time_unavailable", 0);
			manager.networkTime2G = sharedPreferences.getLong("network_time_2g", 0);
			manager.networkTime3G = sharedPreferences.getLong("network_time_3g", 0);
			manager.networkTimeWifi = sharedPreferences.getLong("network_time_wifi", 0);
			manager.networkTimeUnknown = sharedPreferences.getLong("network_time_unknown", 0);
			manager.uiForegroundTime = sharedPreferences.getLong("ui_foreground_time", 0);

			manager.runTimeRtc = sharedPreferences.getLong("run_time_rtc", 0);
			manager.connectedTime2GRtc = sharedPreferences.getLong("connected_time_2g_rtc", 0);
			manager.connectedTime3GRtc = sharedPreferences.getLong("connected_time_3g_rtc", 0);
			manager.connectedTimeWifiRtc = sharedPreferences.getLong("connected_time_wifi_rtc", 0);
			manager.connectedTimeUnknownRtc = sharedPreferences.getLong("connected_time_unknown_rtc", 0);
			manager.networkTimeUnavailableRtc = sharedPreferences.getLong("network_time_unavailable_rtc", 0);
			manager.networkTime2GRtc = sharedPreferences.getLong("network_time_2g_rtc", 0);
			manager.networkTime3GRtc = sharedPreferences.getLong("network_time_3g_rtc", 0);
			manager.networkTimeWifiRtc = sharedPreferences.getLong("network_time_wifi_rtc", 0);
			manager.networkTimeUnknownRtc = sharedPreferences.getLong("network_time_unknown_rtc", 0);
			manager.uiForegroundTimeRtc = sharedPreferences.getLong("ui_foreground_time_rtc", 0);

			try {
				manager.reportTime = sharedPreferences.getInt("report_time", 0);
			} catch (ClassCastException e) {
				manager.reportTime = 0;
			}

			manager.loadRecords(sharedPreferences);
		}

		// 发送统计数据
		if (manager.reportTime == 0) {
			manager.reportTime = new Random().nextInt(60 * 60 * 16);
			sharedPreferences.edit().putInt("report_time", manager.reportTime).apply();
		}
		if (manager.lastTime != 0) {
			String lastDay = dateFormat.format(new Date(manager.lastTime));
			// Any difference in the day string closes the previous day, including when the clock
			// is set backwards.
			if (!curDay.equals(lastDay)) {
				Logger.debug(TAG, "report stat lastDay=" + lastDay + ",today=" + curDay);

				SharedPreferences.Editor editor = sharedPreferences.edit();
				int day = Integer.parseInt(lastDay);
				Logger.debug(TAG, "report stat");
				PServiceStats stats = new PServiceStats();
				stats.date = day;
				stats.clientVersion = AppConfig.getClientVersion(manager.context);
				// Traced: 3 starts with 3 bound gives state 2; 3 starts with 1 bound gives 0; no
				// bound starts gives 1; after the MIN_VALUE sentinel the count is non-zero and
				// unequal, so the state is 0.
				if (manager.startCount == manager.uiFirstStartCount && manager.startCount != 0) {
					stats.state = 2;
				} else if (manager.uiFirstStartCount != 0 && manager.startCount != 0) {
					stats.state = 0;
				} else {
					stats.state = 1;
				}
				// The cast to short keeps only the low 16 bits, so values above 32767 wrap around.
				stats.startCount = (short) manager.startCount;
				// 单位精确到10s
				if ((manager.runTime > 88200000L || manager.runTime < 0)
						&& manager.runTimeRtc >= 0 && manager.runTimeRtc <= 88200000L) {
					// clock统计的值超过一天半小时或为负，而RTC统计的值有效时，采用RTC统计的值，否则采用clock
					stats.runTime = (short) ((manager.runTimeRtc + 10000 - 1) / 10000);
					stats.uiForegroundTime = (short) ((manager.uiForegroundTimeRtc + 10000 - 1) / 10000);
					// Slot order is unavailable, wifi, 2G, 3G, a fixed 0, then unknown;
					// connectedTimes uses the same order, with slot 0 also fixed at 0.
					stats.networkTimes.add((short) ((manager.networkTimeUnavailableRtc + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTimeWifiRtc + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTime2GRtc + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTime3GRtc + 10000 - 1) / 10000));
					stats.networkTimes.add((short) 0);
					stats.networkTimes.add((short) ((manager.networkTimeUnknownRtc + 10000 - 1) / 10000));

					// 未统计的项设为0
					stats.connectedTimes.add((short) 0);
					stats.connectedTimes.add((short) ((manager.connectedTimeWifiRtc + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) ((manager.connectedTime2GRtc + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) ((manager.connectedTime3GRtc + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) 0);
					stats.connectedTimes.add((short) ((manager.connectedTimeUnknownRtc + 10000 - 1) / 10000));
				} else {
					stats.runTime = (short) ((manager.runTime + 10000 - 1) / 10000);
					stats.uiForegroundTime = (short) ((manager.uiForegroundTime + 10000 - 1) / 10000);
					stats.networkTimes.add((short) ((manager.networkTimeUnavailable + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTimeWifi + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTime2G + 10000 - 1) / 10000));
					stats.networkTimes.add((short) ((manager.networkTime3G + 10000 - 1) / 10000));
					stats.networkTimes.add((short) 0);
					stats.networkTimes.add((short) ((manager.networkTimeUnknown + 10000 - 1) / 10000));

					// 未统计的项设为0
					stats.connectedTimes.add((short) 0);
					stats.connectedTimes.add((short) ((manager.connectedTimeWifi + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) ((manager.connectedTime2G + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) ((manager.connectedTime3G + 10000 - 1) / 10000));
					stats.connectedTimes.add((short) 0);
					stats.connectedTimes.add((short) ((manager.connectedTimeUnknown + 10000 - 1) / 10000));
				}

				// The record is queued and written into the same editor as the reset counters, so
				// a single apply stores both.
				manager.records.add(stats);
				manager.saveRecords(editor);

				// 新的一天，清空数据
				manager.startCount = 0;
				manager.uiFirstStartCount = 0;
				manager.runTime = 0;
				manager.connectedTime2G = 0;
				manager.connectedTime3G = 0;
				manager.connectedTimeWifi = 0;
				manager.connectedTimeUnknown = 0;
				manager.networkTimeUnavailable = 0;
				manager.networkTime2G = 0;
				manager.networkTime3G = 0;
				manager.networkTimeWifi = 0;
				manager.networkTimeUnknown = 0;
				manager.uiForegroundTime = 0;
				manager.runTimeRtc = 0;
				manager.connectedTime2GRtc = 0;
				manager.connectedTime3GRtc = 0;
				manager.connectedTimeWifiRtc = 0;
				manager.connectedTimeUnknownRtc = 0;
				manager.networkTimeUnavailableRtc = 0;
				manager.networkTime2GRtc = 0;
				manager.networkTime3GRtc = 0;
				manager.networkTimeWifiRtc = 0;
				manager.networkTimeUnknownRtc = 0;
				manager.uiForegroundTimeRtc = 0;
				editor.putLong("time", rtcTime);
				editor.putInt("start_count", manager.startCount);
				editor.putInt("ui_first_start", manager.uiFirstStartCount);
				editor.putLong("run_time", manager.runTime);
				editor.putLong("connected_time_2g", manager.connectedTime2G);
				editor.putLong("connected_time_3g", manager.connectedTime3G);
				editor.putLong("connected_time_wifi", manager.connectedTimeWifi);
				editor.putLong("connected_time_unknown", manager.connectedTimeUnknown);
				editor.putLong("network_time_unavailable", manager.networkTimeUnavailable);
				editor.putLong("network_time_2g", manager.networkTime2G);
				editor.putLong("network_time_3g", manager.networkTime3G);
				editor.putLong("network_time_wifi", manager.networkTimeWifi);
				editor.putLong("network_time_unknown", manager.networkTimeUnknown);
				editor.putLong("ui_foreground_time", manager.uiForegroundTime);
				editor.putLong("run_time_rtc", manager.runTimeRtc);
				editor.putLong("connected_time_2g_rtc", manager.connectedTime2GRtc);
				editor.putLong("connected_time_3g_rtc", manager.connectedTime3GRtc);
				editor.putLong("connected_time_wifi_rtc", manager.connectedTimeWifiRtc);
				editor.putLong("connected_time_unknown_rtc", manager.connectedTimeUnknownRtc);
				editor.putLong("network_time_unavailable_rtc", manager.networkTimeUnavailableRtc);
				editor.putLong("network_time_2g_rtc", manager.networkTime2GRtc);
				editor.putLong("network_time_3g_rtc", manager.networkTime3GRtc);
				editor.putLong("network_time_wifi_rtc", manager.networkTimeWifiRtc);
				editor.putLong("network_time_unknown_rtc", manager.networkTimeUnknownRtc);
				editor.putLong("ui_foreground_time_rtc", manager.uiForegroundTimeRtc);
				editor.apply();
			}
		}

		// Seconds since local midnight, comparable with reportTime; for example, 08:20:00 gives
		// 30000.
		int time = curDate.getHours() * 60 * 60 + curDate.getMinutes() * 60 + curDate.getSeconds();
		// Records are sent only when some are queued and the time of day has reached reportTime,
		// so the first send on a given day happens at the first event after that time.
		if (!manager.records.isEmpty() && time >= manager.reportTime) {
			Logger.debug(TAG, "send stat count=" + manager.records.size() + ", report time=" + manager.reportTime
					+ ", time now=" + time);
			manager.sendRecords(sharedPreferences);
		}

		// 预处理一些数据
		if (event == EVENT_START) {
			// 开启进程
			manager.startCount++;

			// 1为绑定UI进程,-1为不绑定
			if (arg == -1) {
				// 不绑定UI进程
				manager.uiFirstStartCount = Integer.MIN_VALUE;
			} else if (arg == 1) {
				manager.uiFirstStartCount++;
			}

			// 定时更新，每5分钟更新一次
			manager.handler.postDelayed(manager.periodicTask, 5 * 60 * 1000);
		} else {
			// 更新运行时间
			long runTime = clockTime - manager.lastClockTime;
			if (runTime > 0) {
				manager.runTime += runTime;

				// 累计网络状态时间
				switch (manager.networkType) {
				default:
					manager.networkTimeUnavailable += runTime;
					break;

				case 2:
					manager.networkTime2G += runTime;
					break;

				case 3:
					manager.networkTime3G += runTime;
					break;

				case 1:
					manager.networkTimeWifi += runTime;
					break;

				case 5:
					manager.networkTimeUnknown += runTime;
					break;
				}

				// 前台状态才累计
				if (manager.uiForeground) {
					manager.uiForegroundTime += runTime;
				}

				// 累计链接状态时间需要比较复杂
				if (manager.lastConnectedClockTime != 0) {
					if (clockTime > manager.lastConnectedClockTime) {
						// 对连接的时长进行累加
						long connectedLen = clockTime - manager.lastConnectedClockTime;
						switch (manager.connectedNetType) {
						case 1:
							manager.connectedTimeWifi += connectedLen;
							break;

						case 2:
							manager.connectedTime2G += connectedLen;
							break;

						case 3:
							manager.connectedTime3G += connectedLen;
							break;

						default:
							manager.connectedTimeUnknown += connectedLen;
							break;
						}
					}
					manager.lastConnectedClockTime = clockTime;
				}
			}

			// 使用rtc累加定时值，如果被人工修改时间的话会有差异
			long runTimeRtc = rtcTime - manager.lastTime;
			if (runTimeRtc > 0) {
				manager.runTimeRtc += runTimeRtc;

				// 累计网络状态时间
				switch (manager.networkType) {
				default:
					manager.networkTimeUnavailableRtc += runTimeRtc;
					break;

				case 2:
					manager.networkTime2GRtc += runTimeRtc;
					break;

				case 3:
					manager.networkTime3GRtc += runTimeRtc;
					break;

				case 1:
					manager.networkTimeWifiRtc += runTimeRtc;
					break;

				case 5:
					manager.networkTimeUnknownRtc += runTimeRtc;
					break;
				}

				// 前台状态才累计
				if (manager.uiForeground) {
					manager.uiForegroundTimeRtc += runTimeRtc;
				}

				// 累计链接状态时间需要比较复杂
				if (manager.lastConnectedRtcTime != 0) {
					if (rtcTime > manager.lastConnectedRtcTime) {
						// 对连接的时长进行累加
						long connectedLen = rtcTime - manager.lastConnectedRtcTime;
						switch (manager.connectedNetType) {
						case 1:
							manager.connectedTimeWifiRtc += connectedLen;
							break;

						case 2:
							manager.connectedTime2GRtc += connectedLen;
							break;

						case 3:
							manager.connectedTime3GRtc += connectedLen;
							break;

						default:
							manager.connectedTimeUnknownRtc += connectedLen;
							break;
						}
					}
					manager.lastConnectedRtcTime = rtcTime;
				}
			}
		}

		// The new event changes the state only after the time up to now has been credited to the
		// old state.
		if (event == EVENT_STOP) {
			manager.connectedNetType = 5;
			manager.lastConnectedClockTime = 0;
			manager.lastConnectedRtcTime = 0;
			manager.handler.removeCallbacks(manager.periodicTask);
		} else if (event == EVENT_LINKD_CONNECTED) {
			// If linkd connects again while already connected, the span since the old marker has
			// already been counted above, and the marker simply restarts here.
			if (manager.lastConnectedClockTime != 0) {
				// 正常不会出现这种情况，输出一个日志
				Logger.warn(TAG, "EVENT_LINKD_CONNECTED invalid state lastConnectedCheckTime="
						+ manager.lastConnectedClockTime);
			}
			manager.connectedNetType = arg;
			manager.lastConnectedClockTime = clockTime;
			manager.lastConnectedRtcTime = rtcTime;
		} else if (event == EVENT_LINKD_DISCONNECTED) {
			manager.connectedNetType = 5;
			manager.lastConnectedClockTime = 0;
			manager.lastConnectedRtcTime = 0;
		} else if (event == EVENT_UPDATE) {
			// nothing
		} else if (event == EVENT_NETWORK_STATE) {
			manager.networkType = arg;
		} else if (event == EVENT_UI_STATE) {
			// Any argument other than 1 means the UI is not in the foreground.
			manager.uiForeground = arg == 1;
		}

		// 更新信息，用于debug
		Logger.verbose(TAG, "after  update event=" + event 
				+ ",rtcTime=" + rtcTime
				+ ",lastTime=" + manager.lastTime
				+ ",clockTime=" + clockTime 
				+ ",lastClockTime=" + manager.lastClockTime
				+ ",startCount=" + manager.startCount 
				+ ",uiFirstStartCount=" + manager.uiFirstStartCount
				+ ",totalRunTime=" + manager.runTime 
				+ ",connectedTime2G=" + manager.connectedTime2G
				+ ",connectedTime3G=" + manager.connectedTime3G
				+ ",connectedTimeWifi=" + manager.connectedTimeWifi
				+ ",connectedTimeUnknown=" + manager.connectedTimeUnknown 
				+ ",networkTimeUnavailable=" + manager.networkTimeUnavailable
				+ ",networkTime2G=" + manager.networkTime2G
				+ ",networkTime3G=" + manager.networkTime3G
				+ ",networkTimeWifi=" + manager.networkTimeWifi 
				+ ",networkTimeUnknown=" + manager.networkTimeUnknown 
				+ ",uiForegroundTime=" + manager.uiForegroundTime 
				+ ",totalRunTimeRtc=" + manager.runTimeRtc 
				+ ",connectedTime2GRtc=" + manager.connectedTime2GRtc
				+ ",connectedTime3GRtc=" + manager.connectedTime3GRtc
				+ ",connectedTimeWifiRtc=" + manager.connectedTimeWifiRtc
				+ ",connectedTimeUnknownRtc=" + manager.connectedTimeUnknownRtc 
				+ ",networkTimeUnavailableRtc=" + manager.networkTimeUnavailableRtc
				+ ",networkTime2GRtc=" + manager.networkTime2GRtc
				+ ",networkTime3GRtc=" + manager.networkTime3GRtc
				+ ",networkTimeWifiRtc=" + manager.networkTimeWifiRtc 
				+ ",networkTimeUnknownRtc=" + manager.networkTimeUnknownRtc 
				+ ",uiForegroundTimeRtc=" + manager.uiForegroundTimeRtc);

		// 保存
		manager.lastTime = rtcTime;
		manager.lastClockTime = clockTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("time", manager.lastTime);
		editor.putInt("start_count", manager.startCount);
		editor.putInt("ui_first_start", manager.uiFirstStartCount);
		editor.putLong("run_time", manager.runTime);
		editor.putLong("connected_time_2g", manager.connectedTime2G);
		editor.putLong("connected_time_3g", manager.connectedTime3G);
		editor.putLong("connected_time_wifi", manager.connectedTimeWifi);
		editor.putLong("connected_time_unknown", manager.connectedTimeUnknown);
		editor.putLong("network_time_unavailable", manager.networkTimeUnavailable);
		editor.putLong("network_time_2g", manager.networkTime2G);
		editor.putLong("network_time_3g", manager.networkTime3G);
		editor.putLong("network_time_wifi", manager.networkTimeWifi);
		editor.putLong("network_time_unknown", manager.networkTimeUnknown);
		editor.putLong("ui_foreground_time", manager.uiForegroundTime);

		editor.putLong("run_time_rtc", manager.runTimeRtc);
		editor.putLong("connected_time_2g_rtc", manager.connectedTime2GRtc);
		editor.putLong("connected_time_3g_rtc", manager.connectedTime3GRtc);
		editor.putLong("connected_time_wifi_rtc", manager.connectedTimeWifiRtc);
		editor.putLong("connected_time_unknown_rtc", manager.connectedTimeUnknownRtc);
		editor.putLong("network_time_unavailable_rtc", manager.networkTimeUnavailableRtc);
		editor.putLong("network_time_2g_rtc", manager.networkTime2GRtc);
		editor.putLong("network_time_3g_rtc", manager.networkTime3GRtc);
		editor.putLong("network_time_wifi_rtc", manager.networkTimeWifiRtc);
		editor.putLong("network_time_unknown_rtc", manager.networkTimeUnknownRtc);
		editor.putLong("ui_foreground_time_rtc", manager.uiForegroundTimeRtc);
		
		editor.apply();
	}

	/**
	 * The timestamps are taken when the task runs. The task then reposts itself every 300000 ms (5
	 * minutes), until EVENT_STOP removes it.
	 */
	Runnable periodicTask = new Runnable() {
		@Override
		public void run() {
			final long rtcTime = System.currentTimeMillis();
			final long clockTime = SystemClock.elapsedRealtime();
			updateStat(ServiceStatManager.this, EVENT_UPDATE, rtcTime, clockTime, 0);
			handler.postDelayed(periodicTask, 300000);
		}
	};

}
