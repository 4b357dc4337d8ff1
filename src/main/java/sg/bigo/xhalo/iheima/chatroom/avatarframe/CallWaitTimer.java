/*
 * Keeps the ring and wait countdown of a group call and hands it to a bound callback on the main
 * thread. The listener added in the constructor stores each member-list update with its start time
 * in whole seconds. bindCallback later reports what remains of that countdown, and
 * unregisterListener removes the listener.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;

public class CallWaitTimer extends RoomBaseController {

    static final String TAG = CallWaitTimer.class.getSimpleName();

    /**
     * Call updates and callback invocations are posted through this handler to the main looper.
     */
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public boolean dirty;
    private long startTime;
    private long callId;
    private int ringSeconds;
    private String roomName;
    private ArrayList<String> members = new ArrayList<>();
    private int extraSeconds;
    private CallWaitCallback callback;

    public interface CallWaitCallback {
        public void onWaitUpdate(long callId, int ringSeconds, String roomName, List<String> members, int extraSeconds, int waitSeconds);
    }

    public final void bindCallback(CallWaitCallback callback) {
        this.callback = callback;
        if (callback != null) {
            // Before any update startTime is 0, so usedSeconds is the full epoch time, every
            // remainder is 0 and nothing is posted.
            int usedSeconds = (int) (System.currentTimeMillis() / 1000L - startTime);

            // The whole window is ring plus extra plus a fixed 5 seconds. With ring 30, extra 10
            // and 38 seconds used, wait is 7, ring left is 0 and extra left is 7 - 5 = 2.
            int totalSeconds = this.ringSeconds + extraSeconds + 5;
            int waitSeconds = totalSeconds > usedSeconds ? totalSeconds - usedSeconds : 0;
            int sec = this.ringSeconds > usedSeconds ? this.ringSeconds - usedSeconds : 0;
            // While still ringing, the extra time is reported in full; after that it is what is
            // left of the wait minus the last 5 seconds, never below 0.
            int extraSec = sec > 0 ? extraSeconds : (waitSeconds > 5 ? waitSeconds - 5 : 0);

            Logger.v("TAG", "");
            if (waitSeconds > 0) {
                final int leftSec = sec;
                final int leftExtraSec = extraSec;
                final int leftWaitSec = waitSeconds;
                mainHandler2.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The callback is read again when the task runs, so one unbound in between
                        // gets nothing.
                        if (CallWaitTimer.this.callback != null) {
                            CallWaitTimer.this.callback.onWaitUpdate(callId, leftSec, roomName, members, leftExtraSec, leftWaitSec);
                        }
                    }
                });
            }
        }
    }

    public CallEventListenerAdapter callListener = new CallEventListenerAdapter() {
        @Override
        public final void onMemberListChanged(final long callId, final int ringSeconds, final String roomName, final List<String> members, final int extraSeconds) {
            mainHandler2.post(new Runnable() {
                @Override
                public final void run() {
                    Logger.v("TAG", "");
                    // Runs on the main thread. The member names are copied into the existing list,
                    // and the callback receives the raw values with a wait of 5.
                    dirty = false;
                    startTime = System.currentTimeMillis() / 1000;
                    CallWaitTimer.this.callId = callId;
                    CallWaitTimer.this.ringSeconds = ringSeconds;
                    CallWaitTimer.this.roomName = roomName;
                    CallWaitTimer.this.members.clear();
                    CallWaitTimer.this.members.addAll(members);
                    CallWaitTimer.this.extraSeconds = extraSeconds;
                    if (callback != null) {
                        callback.onWaitUpdate(callId, ringSeconds, roomName, members, extraSeconds, 5);
                    }
                }
            });
        }
    };

    /** Hears the room's vote notices from its creation on, as MicSeatPresenter hears the seats. */
    public CallWaitTimer() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
    }

    public final void unregisterListener() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
    }

}
