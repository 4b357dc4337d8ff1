/*
 * Collects alarm counters in packs keyed by caller-chosen strings and reports them together as one
 * batch. Callers fill the public packs map and call scheduleFlush. The delayed StatThread task
 * then runs flush, which turns every pack into a string map, empties packs and passes the list to
 * the GeneralEventReporter. At most one flush task is pending at a time; flushTask tracks it, and
 * cancelFlush drops it.
 */
package sg.bigo.sdk.blivestat.alarm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter;
import sg.bigo.sdk.blivestat.utils.StatThread;

public final class AlarmDataPool {
	/**
	 * 内部类，描述一组共同参数的告警信息，用于聚合
	 *
	 */
	public final static class AlarmDataPack
	{
		public String metric;	// metric
		public String type;		// 类型
		public int countSum = 0;	// 总数
		public int countA = 0;	// 采样A的[群组情况]
		public int countB = 0;	// 采样B的[群组情况]
		public int countC = 0;	// 采样C的[群组情况]
		public int countD = 0;	// 采样D的[群组情况]
		public int sumA = 0;
		public int sumB = 0;
		public int sumC = 0;
		public int sumD = 0;
		public int noLinkCount = 0; // D采样没有linkId构成的[个数]
		public Map<String,Integer> extras = new HashMap<String, Integer>(); // 其他信息(没用定义字段名字)

		public AlarmDataPack() {}
		
		/**
		 * Averages use integer division and are 0 when the count is zero; for example, sumA 7 and
		 * countA 2 give avgA "3". Extras are written last, so an extras key such as "metric"
		 * overwrites the fixed entry.
		 */
		public final Map<String,String> toMap() {
			Map<String,String> map = new HashMap<String, String>();
			map.put("metric", metric);
			map.put("type", type);
			map.put("countSum", String.valueOf(countSum));

			map.put("countA", String.valueOf(countA));
			map.put("countB", String.valueOf(countB));
			map.put("countC", String.valueOf(countC));
			map.put("countD", String.valueOf(countD));

			map.put("avgA", String.valueOf(countA==0 ? 0 : sumA/countA));
			map.put("avgB", String.valueOf(countB==0 ? 0 : sumB/countB));
			map.put("avgC", String.valueOf(countC==0 ? 0 : sumC/countC));
			map.put("avgD", String.valueOf(countD==0 ? 0 : sumD/countD));

			map.put("nolinkd", String.valueOf(noLinkCount));

			for(Map.Entry<String, Integer> entry : extras.entrySet()) {
				map.put(entry.getKey(), entry.getValue().toString());		
			}
			return map;
		}
	}
	
	public Map<String,AlarmDataPack> packs = new HashMap<String,AlarmDataPack>();
	
	public long flushTime;
	private StatThread.Task flushTask = null;
	public boolean running;
	private GeneralEventReporter reporter;
	
	public AlarmDataPool(GeneralEventReporter reporter) {
		this.reporter = reporter;
		running = false;
	}

	/**
	 * If a task is already pending, this returns without resetting its delay, so repeated calls
	 * within the window produce a single flush.
	 */
	public final void scheduleFlush(long flushDelay) {
		if (flushTask != null) return;
		flushTask = StatThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cleared before flushing so that a scheduleFlush made during or after this run
				// can post a new task.
				flushTask = null;
				flush();
			}
		}, flushDelay);
	}

	public final void cancelFlush() {
		StatThread.cancel(flushTask);
		flushTask = null;
	}

	public final void flush() {
		flushTime = 0;
		if (packs.isEmpty()) return;
		Collection<AlarmDataPack> packCollection = packs.values();
		List<Map<String,String>> infoList = new ArrayList<Map<String, String>>();
		for (AlarmDataPack pack : packCollection) {
			Map<String,String> info = pack.toMap();
			infoList.add(info);
		}
		// Cleared after every pack is converted and before reporting, so counts added later start
		// a fresh batch.
		packs.clear();
		reporter.reportAlarm("050101040",infoList,1);
	}
}
