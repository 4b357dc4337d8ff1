/*
 * Matches the device's phone numbers against the service in batches and records which numbers
 * belong to app users. Numbers arrive through pullForegroundAsync or checkNeedPull. CheckPhoneTask
 * filters them against phoneUidCache and pendingPhones, and QueryBatchTask sends up to 80 at a
 * time. The reply reaches onUidTypes, which hands it to UidResultTask on the work handler;
 * SyncCompleteCallback then either starts the next batch or, once the queue is empty, notifies
 * listeners and records the pull time. setContext must be called first, since preferences and the
 * network check use context.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class StrangerPuller implements UidTypeByPhoneListener {

	/**
	 * Key in PREFS_APP_STATUS for the millisecond time of the last completed pull.
	 * saveLastPullTime writes it and PullCheckTask reads it.
	 */
	public static final String KEY_LAST_PULL_TIME = "stranger_last_pull_time";
	public static final String PREFS_APP_STATUS = "app_status";
	private static final String TAG = "StrangerPuller";
	private static final int BATCH_SIZE = 80;
	/**
	 * 4 × 60 × 60 × 1000 = 14,400,000 ms. A stale check repulls everything only after this much
	 * time has passed since the stored pull time.
	 */
	private static final long REPULL_INTERVAL_MS = 4 * 60 * 60 * 1000L; // 4 hours
	private static StrangerPuller sInstance = null;
	Context context;
	/**
	 * Holds the most recent deferred pull so that a later deferral can cancel it before reposting.
	 */
	private DelayedPullTask delayedPullTask;
	private long lastPullTime = 0;	
	Set<StrangerListener> listeners = new HashSet<StrangerListener>();
	/**
	 * Numbers waiting to be sent. QueryBatchTask drains it from the front.
	 */
	List<String> pendingPhones = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The batch currently sent to the service. It is cleared by SyncCompleteCallback, or by
	 * onUidTypeResult, which first returns it to pendingPhones.
	 */
	List<String> queryingPhones = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Collects uids from each finished batch until pendingPhones is empty, then is handed to
	 * saveStrangers and cleared.
	 */
	List<Integer> resultTypes = Collections.synchronizedList(new ArrayList<Integer>());
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps each replied phone string to (uid, type). CheckPhoneTask skips numbers already in the
	 * map, and a full repull clears it.
	 */
	HashMap<String, Pair<Integer, Integer>> phoneUidCache = new HashMap<String, Pair<Integer, Integer>>();
	/**
	 * True only while QueryBatchTask is running.
	 */
	AtomicBoolean querying = new AtomicBoolean(false);
	private Runnable stalePullRunnable = new StalePullRunnable(this);
	private Runnable queryBatchTask = new QueryBatchTask(this);
	
	private StrangerPuller()
	{
	}

	public static synchronized StrangerPuller getInstance() {
		if (sInstance == null) {
			sInstance = new StrangerPuller();
		}
		return sInstance;
	}
	
	public void setContext(Context context) {
			this.context = context;
	}


	/**
	 * Updates lastPullTime in memory first. apply then writes to disk asynchronously.
	 */
	final void saveLastPullTime() {
		lastPullTime = System.currentTimeMillis();
		SharedPreferences preferences = context.getSharedPreferences(PREFS_APP_STATUS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_PULL_TIME, lastPullTime);
		editor.apply();
	}
	
	/**
	 * Avoids queuing QueryBatchTask again when TaskExecutor reports it as already scheduled.
	 */
	final void scheduleBatchQuery() {
		if(!TaskExecutor.getInstance().isScheduled(queryBatchTask)) {
			TaskExecutor.getInstance().getExecutor().execute(queryBatchTask);
		}
	}
	
	private void pullPhones(Collection<String> phones) {
		if (phones == null || phones.size() <= 0) {
			return;
		}

		TaskExecutor.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
	}
	
	/**
	 * Saves phones into the stored unpulled set first, so they are kept even without a network. It
	 * then pulls the whole merged set if the network is available. phones must not be null.
	 */
	public void pullForegroundAsync(Collection<String> phones) {
		if (LogUtil.DEBUG) {
			LogUtil.i(TAG, "pullForegroundAsync# phones:" + phones);
		}
		// 1. merge with the stored unpulled phones
		Set<String> unpulledPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
		if (unpulledPhones == null) {
			unpulledPhones = new HashSet<String>(phones.size());
		}
		if (LogUtil.DEBUG) {
			LogUtil.i(TAG, "pullForegroundAsync# syncRecordStorage.getUnPulledPhoneNumbers:" + unpulledPhones);
		}
		unpulledPhones.addAll(phones);
		SyncRecordStorage.getInstance().setUnPulledPhoneNumbers(unpulledPhones);
		// 2. pull phones
		if (NetworkUtil.isNetworkAvailable(context)) {
			pullPhones(unpulledPhones);
		}
		
	}

	/**
	 * After 300 ms on the main handler, StalePullRunnable starts a stale check.
	 */
	public void checkNeedPull() {
		LogUtil.i(TAG, "checkNeedPull");
		HandlerHolder.getMainHandler().postDelayed(stalePullRunnable, 300L);
	}

	/**
	 * Does nothing for an empty list or an unbound service. The reply arrives through onUidTypes
	 * or onUidTypeResult on this object.
	 */
	void pullUserInfos(List<Long> phones) {
		if (!phones.isEmpty()) {
			if (DebugFlags.debug) {
				LogUtil.d(TAG, "pull user info -> " + phones);
			}
			if (YYGlobals.isBound()) {
				try {
					UserServiceOutlets.queryAppUidTypeByPhoneList(phones, this);
				} catch (YYServiceUnboundException e) {
					LogUtil.e(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns 0 for a number PhoneNumUtil rejects, and QueryBatchTask does not send 0.
	 */
	Long phoneToUid(String phone) {
		return PhoneNumUtil.isValid(phone) ? PhoneNumUtil.toNumber(phone) : 0L;
	}
		
	/**
	 * Formats each entry as key=uid:first, appId:second; or key=null, wrapped in braces.
	 */
	private String cacheToString(HashMap<String, Pair<Integer, Integer>> map) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		if (phoneUidCache != null) {
			Iterator<Map.Entry<String, Pair<Integer, Integer>>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,Pair<Integer, Integer>> entry = iter.next();
				builder.append(entry.getKey()).append("=");
				Pair<Integer, Integer> value = entry.getValue();
				if (value == null) {
					builder.append("null");
				}else {
					builder.append("uid:").append(value.first).append(", appId:").append(value.second).append(";");
				}
			}
			
		}
		builder.append("}");
		return builder.toString();
	}

	@Override
	public IBinder asBinder()
	{
		return null;
	}

	/**
	 * Only logs and posts the arrays to the work handler, so parsing and storage happen in
	 * UidResultTask rather than on the calling thread.
	 */
	@Override
	public void onUidTypes(long[] phones, int[] uids, int[] types)
	{
		LogUtil.i(TAG, "onQueryUidSucceed phones:" + phones.length + ", remain phones:" + pendingPhones.size());
		HandlerHolder.getWorkHandler().post(new UidResultTask(this, phones, types, uids));
	}

	/**
	 * Returns the in-flight batch to the queue without duplicates. For example, querying {A,B}
	 * with pending {B,C} leaves pending {B,C,A}. The batch is then cleared and retried.
	 */
	@Override
	public void onUidTypeResult(int resCode)
	{
		queryingPhones.removeAll(pendingPhones);
		pendingPhones.addAll(queryingPhones);
		queryingPhones.clear();
		LogUtil.i(TAG, "onQueryUidFailed phones:" + pendingPhones.size());
		scheduleBatchQuery();
	}
	
	/**
	 * Returns false while the stored unpulled set has entries; otherwise it returns true only when
	 * pendingPhones is empty.
	 */
	public synchronized boolean isAllPulled() {
		Set<String> unpulledPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
		if (unpulledPhones != null && unpulledPhones.size() > 0) {
			return false;
		}
		return pendingPhones.isEmpty();
	}
	
	public void addListener(StrangerListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(StrangerListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}
	
	public void notifyListeners() {
		mainHandler.post(new NotifyListenersTask(this));
	}
	
	/**
	 * Copies the input into a HashSet, so duplicates collapse and later changes to the caller's
	 * collection do not reach this task.
	 */
	private class CheckPhoneTask implements Runnable {

		private Collection<String> phones = new HashSet<String>();

		public CheckPhoneTask(Collection<String> phones) {
			synchronized (phones) {
				this.phones.addAll(phones);
			}
		}

		@Override
		public void run() {
			if (phones == null || phones.isEmpty()) {
				return;
			}
			// When sync is off or a batch is running, the pull is retried in 1500 ms. The same
			// phone set resets the timer of the existing DelayedPullTask, while a different set
			// replaces it.
			if (!ContactManager.getInstance().isSyncEnabled() || querying.get()) {
				
				if (delayedPullTask != null) {
					if (delayedPullTask.phones != null && delayedPullTask.phones.equals(phones)) {
						HandlerHolder.getMainHandler().removeCallbacks(delayedPullTask);
						HandlerHolder.getMainHandler().postDelayed(delayedPullTask, 1500);
					} else {
						HandlerHolder.getMainHandler().removeCallbacks(delayedPullTask);
						delayedPullTask = new DelayedPullTask(phones);
						HandlerHolder.getMainHandler().postDelayed(delayedPullTask, 1500);
					}
				} else {
					delayedPullTask = new DelayedPullTask(phones);
					HandlerHolder.getMainHandler().postDelayed(delayedPullTask, 1500);
				}
				return;
			}
			
			Set<String> exists = null;
			synchronized (phones) {
				try
				{
					exists = phoneUidCache.keySet();
				} 
				catch (Exception e)
				{
					LogUtil.e(TAG, e.getMessage() == null? "empty message" : e.getMessage(), e);
				}
				
				// Numbers already in phoneUidCache count as pulled. They are dropped from this
				// task and from the stored unpulled set without a new query.
				if(exists != null) {
					LogUtil.i(TAG, "exists size:" + exists.size());
					Set<String> cachedPhones = new HashSet<String>(phones);
					cachedPhones.retainAll(exists);
					LogUtil.i(TAG, "CheckPhoneTask# cachedPhones:" + cachedPhones);
					phones.removeAll(cachedPhones);
					SyncRecordStorage.getInstance().removePulledPhoneNumbers(cachedPhones);
				}
				
				// Removes numbers already queued, using a snapshot of pendingPhones, so none is
				// queued twice.
				ArrayList<String> temp = new ArrayList<String>(pendingPhones);
				phones.removeAll(temp);
				if (phones.isEmpty()) {
					LogUtil.i(TAG, "mPhones is empty, not need to query.");
					return;
				}
				pendingPhones.addAll(phones);
				scheduleBatchQuery();
			}
		}
	}
	
	/**
	 * When it fires, it starts a fresh CheckPhoneTask, which may defer again.
	 */
	private class DelayedPullTask implements Runnable {
		private Collection<String> phones;
		
		public DelayedPullTask(Collection<String> phones) {
			this.phones = phones;
		}
		
		@Override
		public void run() {
			if (phones == null || phones.size() <= 0) {
				return;
			}
			TaskExecutor.getInstance().getExecutor().execute(new CheckPhoneTask(phones));
		}
	}
	
	/**
	 * Reloads lastPullTime from preferences and does nothing more unless checkStale is set. After
	 * 14,400,000 ms have elapsed, which is always true when nothing is stored since the default is
	 * 0, it clears phoneUidCache and repulls every number, unless DataFreshnessChecker reports
	 * fresh; in that case it reposts itself after 1500 ms. Under the interval it pulls only the
	 * stored unpulled numbers.
	 */
	class PullCheckTask implements Runnable
	{
	  private boolean checkStale = false;

	  public PullCheckTask(boolean checkStale)
	  {
		  this.checkStale = checkStale;
	  }

	  @Override
	  public void run()
	  {
	    SharedPreferences preferences = context.getSharedPreferences(PREFS_APP_STATUS, Context.MODE_PRIVATE);
	    lastPullTime = preferences.getLong(KEY_LAST_PULL_TIME, 0);
	    if (checkStale) {
	      long duration = System.currentTimeMillis() - lastPullTime;
	      if(duration >= REPULL_INTERVAL_MS) {
	        if(!DataFreshnessChecker.isFresh()) {
	          LogUtil.d(TAG, "StrangerPullerStranger data dirty. Repull all. Repull time period:" + REPULL_INTERVAL_MS);
	          List<String> allPhones = PhoneBookHelper.getAllSubPhoneNumbers(context);
	          phoneUidCache.clear();
	          pullPhones(allPhones);
	        } else {
	        	HandlerHolder.getMainHandler().removeCallbacks(stalePullRunnable);
	        	HandlerHolder.getMainHandler().postDelayed(stalePullRunnable, 1500L);
	        }
	      } else {
		      Set<String> unpulledPhones = SyncRecordStorage.getInstance().getUnPulledPhoneNumbers();
		      if (unpulledPhones != null && unpulledPhones.size() > 0) {
		    	  LogUtil.d(TAG, "Have unpulled phone numbers. size:" + unpulledPhones.size());
		    	  pullPhones(unpulledPhones);
		      }
	    }
	   }
	  }
	}
	
	public static abstract interface StrangerListener {
		public abstract void onChanged();
	}
}
