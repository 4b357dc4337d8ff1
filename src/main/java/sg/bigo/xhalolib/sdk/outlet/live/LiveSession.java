/*
 * Tracks one live room's state (0 not started, 1 ended, 3 living) and starts or tears down stat
 * collection on each transition. The login and start paths both move the state to 3. Only when
 * coming from another state do they take a new sequence number and start a collector: the owner
 * collector or the audience one, chosen by comparing ownerUid with myUid. onLiveEnd resets both
 * collectors only when leaving state 3.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.AudienceLiveStatCollector;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class LiveSession {

	/**
	 * Shared by every session in the process, so each live start gets a distinct, increasing
	 * sequence number.
	 */
	private final static AtomicInteger liveCounter = new AtomicInteger(0);
	public int liveMode;
	public int liveType;
	public int ownerUid;
	public boolean isSelfOwned() {
		// Requires a nonzero owner, unlike the branch in onLiveStarted, which compares the two
		// uids alone.
		return ownerUid != 0 && ownerUid == myUid;
	}

	public boolean isLiving() {
		return state == 3;
	}

	public int roomId;
	public long sessionId;
	int myUid; // self uid
	Context context;
	public long getSessionId() {
		return sessionId;
	}

	public int getSessionIntId() {
		// Keeps only the low 32 bits, e.g. 0x1_0000_0005 gives 5; a low half at or above
		// 0x80000000 comes out negative.
		return (int) (sessionId & 0xFFFFFFFFL);
	}

	int liveSequence;

	// 0: not started, 1: ended, 3: living
	public int state = 0;
	/**
	 * From state 0 or 1 this runs onLiveStarted, so a new sequence is taken and stat collection
	 * starts.
	 */
	final void onSessionLogined(int remaining, long startTime) {
		int old = state;
		// Only the move into living starts stats; a repeated login while living just refreshes the
		// mode, start time and remaining time.
		if (state != 3) {
			onLiveStarted();
		}

		state = 3;
		// The same value is stored as liveMode and handed to the stat manager as the remaining
		// time.
		this.liveMode = remaining;
		Logger.debug("LiveSession", "[session]onSessionLogined,room state:" + old + " -> " + state);
		LiveStatManager.getInstance().setStartLiveTs(startTime);
		LiveStatManager.getInstance().setRemainingTime(remaining);
	}

	final void onLiveStarted() {
		int old = state;
		state = 3;
		Logger.debug("LiveSession", "[session]onLiveStarted,room state:" + old + " -> " + state);
		// Guards against repeated start calls, which would otherwise bump the sequence and restart
		// the collectors.
		if (old != 3) {
			liveSequence = liveCounter.incrementAndGet();
			Logger.debug("LiveSession", "### video live started:" + liveSequence);
			if (ownerUid == myUid) {
				LiveStatManager.getInstance().start(context, myUid, getSessionId());
				LiveStatManager.getInstance().setCountryCode(LocaleUtil.getCountryCode(context));
				LiveStatManager.getInstance().attachSdkManager(GroupController.getInstance(context).getMediaSdkManager());
			} else {
				AudienceLiveStatCollector.getInstance().start(context, myUid, getSessionId());
				AudienceLiveStatCollector.getInstance().setCountryCode(LocaleUtil.getCountryCode(context));
				AudienceLiveStatCollector.getInstance().attachSdkManager(GroupController.getInstance(context).getMediaSdkManager());
				// Entry type 1 when joining from not started, 2 when coming back after an end
				// (state 1).
				if (old == 0) {
					AudienceLiveStatCollector.getInstance().setEntryType(1);
				} else {
					AudienceLiveStatCollector.getInstance().setEntryType(2);
				}
			}
		}
	}

	final void onLiveEnd() {
		int old = state;
		state = 1;
		Logger.debug("LiveSession", "[session]onLiveEnd,room state:" + old + " -> " + state);
		// Ending twice, or ending a session that never went live, only sets state 1 and leaves the
		// collectors alone.
		if (old == 3) {
			Logger.debug("LiveSession", "### video live end:" + liveSequence);
			LiveStatManager.reset();
			AudienceLiveStatCollector.reset();
		}
	}

	public int getUid() {
		return myUid;
	}
}
