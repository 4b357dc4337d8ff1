/*
 * Collects one audience member's viewing stats for a live session into a PAudienceLiveStat and
 * reports it when collection stops. While running it gathers per-interval receive and frame rates
 * plus background time. updateTotalTime turns first-frame times into 10ms units from startUptime.
 * stopInternal folds averages and video SDK counters into the record, then on the work handler
 * reports it and deletes the saved file. saveStat writes the record to a file, so recoverStats can
 * report one left behind by an earlier run.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.content.Context;
import android.os.SystemClock;

import com.lorlator.mobile.video.proxy.VideoSdkManager;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;

import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;

public class AudienceLiveStatCollector extends LiveStatBase {

	/**
	 * Built lazily with double-checked locking in getInstance; volatile lets other threads see the
	 * published instance. reset nulls it, so the next getInstance starts with fresh state.
	 */
	private volatile static AudienceLiveStatCollector instance;

	// uptimeMillis
	public long firstIFrameTime;
	/**
	 * Also an uptimeMillis value; zero means no video pack yet and is reported as 0.
	 */
	public long firstVideoPackTime;
	/**
	 * Zero means not paused; accumulateBackground reads it and clears it.
	 */
	public long pauseStartTime;
	private long backgroundMillis;
	private PAudienceLiveStat stat = new PAudienceLiveStat();
	/**
	 * One sample per onVideoStats call while running; each list is averaged once at stop.
	 */
	private ArrayList<Integer> recvRates;
	private ArrayList<Integer> frameRates;

	public static AudienceLiveStatCollector getInstance() {
		if (instance == null) {
			synchronized (AudienceLiveStatCollector.class) {
				if (instance == null) {
					instance = new AudienceLiveStatCollector();
				}
			}
		}
		return instance;
	}

	/**
	 * Stops a running collector with a null manager, so the video SDK counters are skipped, then
	 * drops the instance even if it was not running.
	 */
	public static void reset() {
		if (instance != null) {
			if (instance.running) {
				Logger.warn("LiveStat", "stop audience live stat when reset.");
				instance.stop((sg.bigo.xhalolib.sdk.call.MediaSdkManager) null);
			}
		}
		instance = null;
	}

	public AudienceLiveStatCollector() {
		super();
		// Points the record at the base class header, so header fields the base fills are the ones
		// this record reports.
		stat.header = this.header;
		recvRates = new ArrayList<>();
		frameRates = new ArrayList<>();
	}

	@Override
	public final void start(Context ctx, int roomId, long gid) {
		super.start(ctx, roomId, gid);
		
	}

	public final void setEntryType(int entryType) {
		stat.entryType = (byte) entryType;
	}

	// for enter/exit background;
	public final void accumulateBackground() {
		// Adds the time since pauseStartTime, then clears it, so a second call with no new pause
		// adds nothing.
		if (pauseStartTime > 0) {
			long period = SystemClock.uptimeMillis() - pauseStartTime;
			if (period > 0) {
				backgroundMillis += period;
			}
		}
		pauseStartTime = 0;
	}

	@Override
	protected final void updateTotalTime() {
		super.updateTotalTime();
		if (!running) {
			return;
		}
		// E.g. start at uptime 10000 and first I-frame at 12345 gives 234 (2345ms / 10,
		// truncated); the short cast wraps past 32767 units, about 327 seconds.
		stat.firstIFrameTs = (short) (firstIFrameTime > 0  ? (firstIFrameTime - startUptime) / 10 : 0);
		stat.firstVideoPackTs = (short) (firstVideoPackTime > 0 ? (firstVideoPackTime - startUptime) / 10 : 0);
		if (DebugFlags.DEBUG) {
			Logger.trace("TAG", "");
		}
	}

	@Override
	protected final void onVideoStats(int byterate, int videoBrokenCount, int videoFrameRate) {
		if (running) {
			recvRates.add(byterate);
			frameRates.add(videoFrameRate);
			Logger.debug("LiveStat", "#updateVideoStats:" + byterate + "," + videoBrokenCount + ","
					+ videoFrameRate + ",count:" + recvRates.size());
		}
	}

	@Override
	public final boolean stopInternal(int reason, final MediaSdkManager manager) {
		boolean stopped = super.stopInternal(reason, manager);
		if (!stopped) {
			return false;
		}
		// Closes any pause still open, so background time up to the stop is counted.
		accumulateBackground();
		// Stored in whole seconds, truncated.
		stat.backgroundTotal = (short) (backgroundMillis / 1000);

		// The mean of the byterate samples divided by 1024; the frame-rate mean is cast straight
		// to a byte.
		stat.videoRecvRateAvg = (short) (average(recvRates) / 1024);
		stat.videoFrameRateAvg = (byte) average(frameRates);
		// SDK counters are read only when a manager with a video object is passed; reset passes
		// null, so these fields keep their defaults.
		if (manager != null && manager.video != null) {
			stat.videoRecvBytes = VideoSdkManager.getProxy().yyvideo_getBytesRecv() / 1024;
			stat.videoBrokenTimes = (short) VideoSdkManager.getProxy().yyvideo_getVideoBrokenCount();
			stat.videoBrokenTimeTotal = (short) (VideoSdkManager.getProxy()
					.yyvideo_getVideoBrokenTime() / 1000);
			Logger.debug("MediaSdkManager", "getBlackFrameRatio");
			float blackRatio = 0.0F;
			if (manager.video != null) {
				YYVideo videoSdk = manager.video;
				int blackFrames = videoSdk.blackFrameCount.get();
				int totalFrames = videoSdk.normalFrameCount.get() + blackFrames;
				if (totalFrames > 0) {
					// E.g. 30 black and 270 normal frames give 0.1, stored as 10 percent; with no
					// frames at all it stays 0.
					blackRatio = (float) blackFrames / totalFrames;
				}
			}
			stat.videoBlackFramePercentage = (byte) (blackRatio * 100f);
			Logger.debug("MediaSdkManager", "clearBlackFrameRatio");
			if (manager.video != null) {
				YYVideo videoSdk = manager.video;
				// Cleared after reading so the next count starts from zero.
				videoSdk.blackFrameCount.set(0);
				videoSdk.normalFrameCount.set(0);
			}
		}
		if (DebugFlags.DEBUG) {
			Logger.debug("LiveStat", "##dump audience stat-> " + stat);
		}
		// Reporting and file deletion run on the work handler, after this method has already
		// returned true.
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				Logger.trace("TAG", "");
				StatOutlet.reportAudienceLiveStat(stat);
				StatFileStore.deleteFile(context, "audience_live_stat.dat");
			}
		});
		return true;
	}

	@Override
	protected final void saveStat() {
		StatFileStore.saveToFile(context, "audience_live_stat.dat", stat);
	}

	public final void recoverStats(final Context ctx) {
		// Runs on the work handler; when no record is loaded, nothing is reported and the file is
		// left alone.
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				Logger.trace("TAG", "");
				PAudienceLiveStat recoverStat = (PAudienceLiveStat) StatFileStore
						.loadFromFile(ctx, "audience_live_stat.dat");
				if (recoverStat != null) {
					Logger.debug("LiveStat", "recovering last audience stat:" + recoverStat);
					StatOutlet.reportAudienceLiveStat(recoverStat);
					StatFileStore.deleteFile(ctx, "audience_live_stat.dat");
				}
			}
		});

	}

}
