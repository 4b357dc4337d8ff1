/*
 * Shows one gift row whose count label climbs from 0 to targetCount in timed steps and then
 * reports completion. A Handler created with the view runs the loop. Each message adds countStep
 * plus random jitter, updates the label, pulses an animation and schedules the next message. Once
 * the target is reached it waits three more seconds and calls IEventListener.onCounDownDone.
 * setAction(true) starts the loop, and refreshCountStep chooses the step from targetCount and
 * restarts an active loop, so the target can be raised mid-count.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * <p>礼物动画视图 用于直播礼消息的动画显示.</p>
 */
public class LiveGiftItemView extends LinearLayout {

    public static final class LiveGiftItemInfo {
        public String avatar;
        public String name;
        public String toName;
        public String giftUrl;
        public String gender;
        /**
         * Null-safe comparison of avatar, name, giftUrl and toName; gender is left out, and
         * hashCode uses the same four fields so equal infos hash equally.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;

            if (o == null || getClass() != o.getClass()) return false;

            LiveGiftItemInfo info = (LiveGiftItemInfo) o;

            if (avatar != null ? !avatar.equals(info.avatar) : info.avatar != null) return false;
            if (name != null ? !name.equals(info.name) : info.name != null) return false;
            if (giftUrl != null ? !giftUrl.equals(info.giftUrl) : info.giftUrl != null) return false;

            return (toName != null)?toName.equals(info.toName):(info.toName == null);
        }

        @Override
        public final int hashCode() {
            int result = avatar != null ? avatar.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (giftUrl != null ? giftUrl.hashCode() : 0);
            result = 31 * result + (toName != null ? toName.hashCode() : 0);
            return result;
        }
    }

    TextView fromNameView;
    TextView toNameView;
    YYAvatar avatarView;
    SimpleDraweeView iconView;

    private boolean isActive = false;
    /**
     * 当前值
     */
    int currentCount = 0;
    /**
     * 累计到目标值
     */
    int targetCount = 0;
    /**
     * 步率，由 {@code refreshCountStep} 根据目标值更新
     */
    private int countStep = 1;

    private ImageView hitView;
    private TextView countView;
    /**
     * Seeded from the current time and used only to jitter each step.
     */
    private Random random = new Random(System.currentTimeMillis());
    private Animation scaleAnimation = null;
    LiveGiftItemInfo giftInfo;

    /**
     * show this gift view count upward (step by step)
     *
     * @param isActive 动画
     */
    public void setAction(boolean isActive) {
        // Passing false only stops refreshCountStep from rescheduling; a tick already queued still
        // runs.
        this.isActive = isActive;
        if (isActive) {
            this.scheduleCount(200);
        }
    }

    private IEventListener eventListener;


    public LiveGiftItemView(Context context) {
        this(context, null);
    }

    public LiveGiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final View view = View.inflate(getContext(), R.layout.talriria_live_gift_item, this);
        hitView = (ImageView) view.findViewById(R.id.hit);

        countView = (TextView) view.findViewById(R.id.count_tv);
        countView.setVisibility(View.VISIBLE);

        // Grows to 1.2 times its size around the bottom-left corner and then reverses once, taking
        // 100 ms each way.
        scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF,
                0f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setDuration(100);

        fromNameView = (TextView) view.findViewById(R.id.from_name);
        avatarView = (YYAvatar) view.findViewById(R.id.avatar);
        toNameView = (TextView) view.findViewById(R.id.to_name);
        iconView = (SimpleDraweeView) view.findViewById(R.id.icon);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);

                    // Reaching the target takes two messages: the one that sets currentCount to
                    // targetCount schedules the next after 3000 ms, and that one lands here and
                    // reports completion, so the final total stays visible for three seconds.
                    if (currentCount >= targetCount) {
                        // 动画迭代结束
                        eventListener.onCounDownDone(LiveGiftItemView.this);
                        if (Logger.DEBUG) {
                            Logger.debug("TAG", "");
                        }
                    } else {
                        // Jitter is a random value below a fifth of the step, with a random sign.
                        // Example: step 20 gives an extra of 0 to 3, so each tick adds 17 to 23;
                        // for steps under 5 the extra is 0.
                        int extra = countStep / 5;
                        if (extra > 0) {
                            extra = random.nextInt(extra);
                            if (!random.nextBoolean()) {
                                extra = -extra;
                            }
                        }
                        currentCount += countStep + extra;
                        // Clamped so the label never passes targetCount.
                        if (currentCount > targetCount) {
                            currentCount = targetCount;
                        }
                        if (Logger.DEBUG) {
                            Logger.debug("TAG", "");
                        }
                        final int value = currentCount;
                        countView.setText("x" + String.valueOf(value));
                        // Intermediate values show hitView and pulse it the first time it appears;
                        // the final value pulses the count label instead.
                        if (value < targetCount) {
                            //如果不是最终态
                            if (hitView.getVisibility() != VISIBLE) {
                                hitView.setVisibility(VISIBLE);
                                hitView.startAnimation(scaleAnimation);
                            }
                        } else {
                            countView.startAnimation(scaleAnimation);
                        }
                        sendEmptyMessageDelayed(0, (currentCount >= targetCount) ? 3000 : 200);
                    }
                } catch (Exception e) {
                    // Any exception in a tick is printed and the tick ends without scheduling
                    // another message, which stops the loop.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * refresh or re-calculate current {@code countStep} from {@code targetCount}.<br/>
     * <pre>
     * 积累礼物数        叠加的步率
     * >=1314...........100
     * 520-1313.........50
     * 188-519..........20
     * 66-187...........10
     * 1-65.............1
     * </pre>
     * 这样做好处：根据现有count 直接定step
     */
    final void refreshCountStep() {
        // based on total giftcount,refresh step per iteration
        int h = targetCount; // max final count
        // The thresholds are checked from the top, so the first match wins; a targetCount of 0 or
        // less keeps the previous step. Example: a targetCount of 600 is below 1314 but reaches
        // 520, so the step is 50.
        if (h >= 1314) {
            countStep = 100;
        } else if (h >= 520) {
            countStep = 50;
        } else if (h >= 188) {
            countStep = 20;
        } else if (h >= 66) {
            countStep = 10;
        } else if (h >= 10) {
            countStep = 1;
        } else if (h > 0) {
            countStep = 1;
        }

        // after step updated, re-trigger animator to reflect new data status
        if (isActive) {
            // A delay of 0 restarts the loop at once and cancels any pending tick, including the
            // three-second final wait.
            this.scheduleCount(0);
        }
    }

    public void setIEventListener(IEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public LiveGiftItemInfo getLiveGiftItemInfo() {
        return giftInfo;
    }

    public interface IEventListener {
        void onCounDownDone(LiveGiftItemView itemView);
    }

    private void scheduleCount(int delayMillis) {
        // 因为新增礼物数量进行累进,必须把之前的handler消息清空
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private Handler handler;

}
