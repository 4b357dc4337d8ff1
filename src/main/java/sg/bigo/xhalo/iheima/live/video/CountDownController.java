/*
 * Counts down the live session's remaining time for the room owner. setRemainTime splits a count
 * of seconds into the hours, minutes and seconds fields and restarts a Timer. The Timer's task
 * posts each one-second tick to the main-thread handler, so the fields and the weakly held
 * TextView change only on the main thread. At zero the live stops with error code 3. A server
 * update more than five seconds ahead of the local count resets it and animates a "+Ns" badge.
 */
package sg.bigo.xhalo.iheima.live.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomBaseController;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionListener;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;

public final class CountDownController extends RoomBaseController implements LiveSessionListener {
    Handler uiHandler;
    /**
     * Held weakly; each use checks both the reference and its target for null.
     */
    public WeakReference<TextView> countDownView;
    public WeakReference<TextView> addTimeView;
    private Timer timer;
    private TimerTask timerTask;
    private Animation addTimeAnimation;
    /**
     * Current countdown position; volatile makes each write visible to threads other than the one
     * that made it.
     */
    volatile int hours;
    volatile int minutes;
    volatile int seconds;

    public CountDownController() {
        uiHandler = new Handler(Looper.getMainLooper());
        hours = 0;
        minutes = 0;
        seconds = 0;
    }

    /**
     * Example: 3725 takes the first branch and gives 1 h, 2 min, 5 s; 90 gives 0:1:30; any value
     * up to 60 stays in the seconds field. The countdown then restarts at once.
     */
    public final void setRemainTime(int seconds) {
        if (seconds > 3600) {
            this.hours = seconds / 3600;
            this.minutes = (seconds % 3600) / 60;
            this.seconds = (seconds % 3600) % 60;
        } else if (seconds > 60) {
            this.hours = 0;
            this.minutes = seconds / 60;
            this.seconds = seconds % 60;
        } else {
            this.hours = 0;
            this.minutes = 0;
            this.seconds = seconds;
        }
        startCountDown();
    }

    public final void startCountDown() {
        // Only the session owner counts down; for the audience the call is logged and ignored.
        if (LiveSessionManager2.getInstance().session.isSelfOwned()) {
            // The earlier timer is cancelled first, so two timers never tick the same fields.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask = null;
            }
            this.timerTask = new TimerTask() {
                @Override
                public final void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Zero is checked before decrementing, so the fields never go
                            // negative; at zero the live stops with error 3 and the timer is
                            // cancelled instead of ticking.
                            if (CountDownController.this.hours == 0 && CountDownController.this.minutes == 0 && CountDownController.this.seconds == 0) {
                                LiveSessionManager2.getInstance().stopLiveForError(3);
                                cancelTimer();
                                return;
                            }

                            CountDownController.this.seconds--;
                            // Borrowing on underflow: 1:00:00 becomes 0:59:59 after one tick.
                            if (CountDownController.this.seconds < 0) {
                                CountDownController.this.minutes--;
                                CountDownController.this.seconds = 59;
                                if (CountDownController.this.minutes < 0) {
                                    CountDownController.this.hours--;
                                    CountDownController.this.minutes = 59;
                                }
                            }
                            if (!(CountDownController.this.countDownView == null || CountDownController.this.countDownView.get() == null)) {
                                // Each field is written as two digits, so 0:5:7 shows as 00:05:07.
                                CountDownController.this.countDownView.get().setText(new StringBuilder().append(CountDownController.this.hours / 10).append(CountDownController.this.hours % 10).append(":").append(CountDownController.this.minutes / 10).append(CountDownController.this.minutes % 10).append(":").append(CountDownController.this.seconds / 10).append(CountDownController.this.seconds % 10).toString());
                            }
                        }
                    });
                }
            };
            this.timer = new Timer();
            // The first tick runs at once and then every 1000 ms, so setRemainTime(90) first shows
            // 00:01:29.
            this.timer.schedule(this.timerTask, 0, 1000);
            return;
        }
        Logger.w("LiveSession", "CountDownController.startCountDown ignored for audience.");
    }

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    public final void destroy2() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask = null;
        }
        // Unlike cancelTimer, this also stops remaining-time updates from LiveSessionManager2.
        LiveSessionManager2.getInstance().removeListener(this);
    }

    @Override
    public final void onLiveSessionStarted() {
        // The session's liveMode value is used as the remaining seconds.
        setRemainTime(LiveSessionManager2.getInstance().session.liveMode);
    }

    @Override
    public final void onLiveRemainTimeUpdate(int remainTime) {
        // Seconds by which the server count is ahead of the local one. Example: local 00:01:40
        // (100) and remainTime 130 give 30, shown as +30s. A difference of 5 or less leaves the
        // running countdown untouched.
        int addedTime = remainTime - ((this.hours * 3600) + (this.minutes * 60) + this.seconds);
        if (addedTime > 5) {
            setRemainTime(remainTime);
            // Scales from zero to full size about the view's top-left corner (pivot type 1 is
            // relative to self, pivot 0,0) over 2000 ms with overshoot. Fill-after holds the full
            // size until the exit animation starts.
            this.addTimeAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.0f, 1, 0.0f);
            this.addTimeAnimation.setDuration(2000);
            this.addTimeAnimation.setFillAfter(true);
            this.addTimeAnimation.setInterpolator(new OvershootInterpolator());
            this.addTimeAnimation.setAnimationListener(new AddTimeAnimationListener(this));
            if (!(this.addTimeView == null || this.addTimeView.get() == null)) {
                this.addTimeView.get().setVisibility(View.VISIBLE);
                this.addTimeView.get().setText("+" + addedTime + "s");
                this.addTimeView.get().setAnimation(this.addTimeAnimation);
            }
        }
    }

    @Override
    public final void onStopLiveRes(int resCode, int[] seqArray) {
    }

    @Override
    public final void onLiveSessionEnd(int reason) {
    }
}
