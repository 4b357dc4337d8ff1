/*
 * Tracks one live session: the ids it was started with, a NONE, ENDED or LIVE state, and a liveId
 * taken from a process-wide counter each time the state enters LIVE. start stores the ids and sets
 * NONE, onSessionLogined and onLiveStarted move to LIVE, onLiveEnded moves to ENDED, and reset
 * clears every field. Entering LIVE starts LiveStatManager or LiveStatTracker with the context and
 * ids given to start; leaving LIVE stops both.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.content.Context;
import androidx.annotation.IntDef;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatTracker;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

public class LiveSession2 {
	public static final int STATE_NONE = 0;
    public static final int STATE_ENDED = 1;
    public static final int STATE_LIVE = 3;
    private static final String TAG = "LiveSession";

    /**
     * Static, so ids keep rising across sessions and resets: the first live in the process gets 1,
     * the next 2.
     */
    private static final AtomicInteger liveCounter = new AtomicInteger(0);

    @SessionState
    private int state = STATE_NONE;
    private int callSid;
    private int ownerSid;
    private int liveId;
    /**
     * Holds the value onSessionLogined receives as remainingTime; 0 until then and after reset.
     */
    private int loginSid;
    private long sessionId;

    private Context context;

    @IntDef({STATE_NONE, STATE_ENDED, STATE_LIVE})
    public @interface SessionState {}

    public boolean isActive() {
        return this.state != STATE_NONE;
    }

    public boolean isOwner() {
        // Both sids must match and be nonzero, so an unstarted or reset session, with both at 0,
        // is not the owner.
        return this.callSid != 0 && this.callSid == this.ownerSid;
    }

    public boolean isLive() {
        return this.state == STATE_LIVE;
    }

    public int getState() {
        return this.state;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public int getCallSid() {
        return this.callSid;
    }

    public int getOwnerSid() {
        return this.ownerSid;
    }

    // lower 32 bits of the session id
    public int getShortSid() {
        // A session id of 0x100000005 gives 5; one with bit 31 set gives a negative int.
        long v = this.sessionId - ((long) 0);
        return (int) (v & -1);
    }

    public int getLoginSid() {
        return this.loginSid;
    }

    public int getLiveId() {
        return this.liveId;
    }

    /**
     * Returns liveId as it stands without taking a new one: 0 after reset, otherwise the previous
     * live's id.
     */
    int start(Context context, long sessionId, int callSid, int ownerSid) {

        this.context = context;
        this.sessionId = sessionId;
        this.callSid = callSid;
        this.ownerSid = ownerSid;
        this.state = STATE_NONE;
        this.loginSid = 0;

        return this.liveId;
    }

    void reset() {
        Logger.i(TAG, "[session]resetting,id:" + this.sessionId + ",state:" + this.state + ",insId:" + this.liveId);
        this.state = STATE_NONE;
        this.context = null;
        this.sessionId = 0;
        this.callSid = 0;
        this.ownerSid = 0;
        this.loginSid = 0;
        this.liveId = 0;
    }

    void onSessionLogined(int remainingTime, long id) {
        int oldState = this.state;

        // A start from NONE or ENDED runs onLiveStarted, so a new liveId is taken and the stat
        // loggers are started.
        if (this.state != STATE_LIVE) {
            onLiveStarted();
        }
        this.state = STATE_LIVE;
        this.loginSid = remainingTime;
        Logger.i(TAG, "[session]onSessionLogined,room state:" + oldState + " -> " + this.state);

        // The id argument, not this.sessionId, goes to LiveStatManager, and this runs on every
        // login, even one made while already LIVE.
        LiveStatManager.getInstance().setSessionId(id);
        LiveStatManager.getInstance().setLoginSid(remainingTime);

    }

    void onLiveStarted() {
        int oldState = this.state;
        // State is set before the check, so a repeat call while LIVE only logs and keeps the same
        // liveId.
        this.state = STATE_LIVE;

        Logger.i(TAG, "[session]onLiveStarted,room state:" + oldState + " -> " + this.state);

        if (oldState != STATE_LIVE) {

            this.liveId = this.liveCounter.incrementAndGet();

            Logger.i(TAG, "### video live started:" + this.liveId);

            // When callSid equals ownerSid, stats go to LiveStatManager, and otherwise to
            // LiveStatTracker.
            if (this.callSid == this.ownerSid) {
                LiveStatManager.getInstance().start(context, this.ownerSid, this.sessionId);
                LiveStatManager.getInstance().setLocale(LocaleUtil.getLocale(this.context));
                LiveStatManager.getInstance().setMediaSdkManager(GroupController.getInstance(this.context).getMediaSdkManager());
            } else {
                LiveStatTracker.getInstance().start(context, this.ownerSid, this.sessionId);
                LiveStatTracker.getInstance().setLocale(LocaleUtil.getLocale(this.context));
                LiveStatTracker.getInstance().setMediaSdkManager(GroupController.getInstance(this.context).getMediaSdkManager());
                // Coming from NONE sets type 1; coming from ENDED sets type 2.
                if (oldState == STATE_NONE) {
                    LiveStatTracker.getInstance().setType(1);
                } else {
                    LiveStatTracker.getInstance().setType(2);
                }
            }
        }

    }

    void onLiveEnded() {

        int oldState = this.state;
        // ENDED is set even from NONE, but the stat loggers are stopped only when leaving LIVE, so
        // ending twice stops them once.
        this.state = STATE_ENDED;

        Logger.i(TAG, "[session]onLiveEnd,room state:" + oldState + " -> " + this.state);

        if (oldState == STATE_LIVE) {
            Logger.i(TAG, "### video live end:" + this.liveId);
            LiveStatManager.stop();
            LiveStatTracker.stop();
        }
    }
}
