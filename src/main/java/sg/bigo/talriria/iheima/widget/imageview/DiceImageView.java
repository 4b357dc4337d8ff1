/*
 * Dice view that plays a rolling frame animation and then, after a delay on a Handler, shows a
 * fixed face from 1 to 6. Rolling calls go through startRolling, which starts the animation and
 * posts the single shared NumRunnable. When that runnable runs, it calls setNum, which stops the
 * animation and sets the face image. Only one reveal is pending at a time, because every post
 * first removes the previous one.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import sg.bigo.talriria.R;

public class DiceImageView extends ImageView {

    private static final int ANIMATION_DURATION = 2800;// 2.8s
    /**
     * Bound to the looper of the thread that builds the view, so reveals run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private boolean rolling = false;
    private NumRunnable numRunnable = new NumRunnable();
    /**
     * One animation drawable per view, loaded during field initialization and reused for every
     * roll.
     */
    private AnimationDrawable runningAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.talriria_dice_running);

    public DiceImageView(Context context) {
        this(context, null);
    }

    public DiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Values outside 1–6 only stop the animation and leave the current image in place.
     */
    public void setNum(int diceNum) {
        stopAnimation();
        switch (diceNum) {
        case 1:
            setImageResource(R.drawable.talriria_dice_1);
            break;
        case 2:
            setImageResource(R.drawable.talriria_dice_2);
            break;
        case 3:
            setImageResource(R.drawable.talriria_dice_3);
            break;
        case 4:
            setImageResource(R.drawable.talriria_dice_4);
            break;
        case 5:
            setImageResource(R.drawable.talriria_dice_5);
            break;
        case 6:
            setImageResource(R.drawable.talriria_dice_6);
            break;
        }
    }

    /**
     * 摇色子
     */
    public void rollDice(short dice, int remainMsec) {
        rollDefault(dice);
    }

    public void rollDefault(short dice) {
        startRolling(dice, ANIMATION_DURATION);
    }

    public void rollUntil(short dice, long timestampMills) {
        // Rolls for whatever remains of 2800 ms after timestampMills; a timestamp 1000 ms ago
        // leaves 1800 ms, while one 3000 ms ago gives a negative value and shows the face at once.
        long ms = ANIMATION_DURATION + timestampMills - System.currentTimeMillis();
        startRolling(dice, ms);
    }

    public void startRolling(short dice, long duration) {
        // A duration of zero or less skips the animation entirely.
        if (duration <= 0) {
            setNum(dice);
            return;
        }
        // Capped, so a future timestamp passed to rollUntil still rolls for at most 2800 ms.
        if (duration > ANIMATION_DURATION) {
            duration = ANIMATION_DURATION;
        }
        startAnimation();
        numRunnable.setNumber(dice);
        // Cancels any earlier pending reveal so only this one fires; because NumRunnable is
        // shared, it also carries the number just set.
        handler.removeCallbacks(numRunnable);
        handler.postDelayed(numRunnable, duration);
    }

    public void startAnimation() {
        rolling = true;
        setImageDrawable(runningAnimation);
        if ( runningAnimation != null && !runningAnimation.isRunning() ) {
            runningAnimation.start();
        }
        setBackgroundResource(R.drawable.talriria_chatroom_shape_avator_mask);
    }

    public void stopAnimation() {
        rolling = false;
        if ( runningAnimation != null && runningAnimation.isRunning() ) {
            runningAnimation.stop();
        }
    }

    public void reset() {
        stopAnimation();
        handler.removeCallbacks(numRunnable);

        // Clears both the image and the background, so the view shows nothing until the next roll
        // or setNum.
        setBackgroundDrawable(null);
        setImageDrawable(null);
        setImageResource(0);
        setBackgroundResource(0);
    }

    public boolean isRolling() {
        return rolling;
    }

    /**
     * A single reusable task posted to the handler; it reads number when it runs, not when it is
     * posted.
     */
    class NumRunnable implements Runnable {
        private short number;

        public void setNumber(short number) {
            this.number = number;
        }

        @Override
        public void run() {
            setNum(number);
        }
    }

    public void scheduleNum(short id, int commandSeq) {
        handler.removeCallbacks(numRunnable);
        numRunnable.setNumber(id);
        // Schedules only the reveal and does not start the animation; the delay is 2500 ms plus
        // 200 ms per commandSeq, so commandSeq 3 gives 3100 ms.
        handler.postDelayed(numRunnable, commandSeq * 200 + 2500);
    }
}
