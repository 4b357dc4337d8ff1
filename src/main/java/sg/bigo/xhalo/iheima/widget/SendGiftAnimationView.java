package sg.bigo.xhalo.iheima.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-size overlay that flies a gift icon from the sender's seat over a middle point to the
 * receiver's seat: it grows on the way to the middle, shrinks onto the receiver and fades out.
 */
public class SendGiftAnimationView extends FrameLayout {
    /** Told when a flight has ended (seqId as passed to play). */
    public interface OnAnimationListener {
        void onAnimationEnd(int seqId);
    }

    private static final int ICON_SIZE_PX = 96;
    private final SimpleDraweeView iconView;
    private OnAnimationListener listener;
    private AnimatorSet running;

    public SendGiftAnimationView(Context context) {
        super(context);
        iconView = new SimpleDraweeView(context);
        iconView.setVisibility(View.GONE);
        addView(iconView, new LayoutParams(ICON_SIZE_PX, ICON_SIZE_PX));
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Points are window coordinates of the icon's centre; the icon scales from startScale at the
     * sender to endScale at the middle and back to 1 on the receiver.
     */
    public void play(final int seqId, String url, int fromX, int fromY, int midX, int midY, int toX, int toY,
            float startScale, float endScale, long duration, long delay, long dropDuration) {
        stop();
        int[] own = new int[2];
        getLocationInWindow(own);
        float half = ICON_SIZE_PX / 2f;
        iconView.setImageURI(Uri.parse(url));
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        iconView.setTranslationX(fromX - own[0] - half);
        iconView.setTranslationY(fromY - own[1] - half);
        iconView.setScaleX(startScale);
        iconView.setScaleY(startScale);

        AnimatorSet toMiddle = new AnimatorSet();
        toMiddle.playTogether(
                ObjectAnimator.ofFloat(iconView, "translationX", midX - own[0] - half),
                ObjectAnimator.ofFloat(iconView, "translationY", midY - own[1] - half),
                ObjectAnimator.ofFloat(iconView, "scaleX", endScale),
                ObjectAnimator.ofFloat(iconView, "scaleY", endScale));
        toMiddle.setDuration(duration);

        AnimatorSet toReceiver = new AnimatorSet();
        toReceiver.playTogether(
                ObjectAnimator.ofFloat(iconView, "translationX", toX - own[0] - half),
                ObjectAnimator.ofFloat(iconView, "translationY", toY - own[1] - half),
                ObjectAnimator.ofFloat(iconView, "scaleX", 1f),
                ObjectAnimator.ofFloat(iconView, "scaleY", 1f));
        toReceiver.setDuration(duration);
        toReceiver.setStartDelay(delay);

        ObjectAnimator drop = ObjectAnimator.ofFloat(iconView, "alpha", 0f);
        drop.setDuration(dropDuration);

        running = new AnimatorSet();
        running.playSequentially(toMiddle, toReceiver, drop);
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconView.setVisibility(View.GONE);
                if (!cancelled && listener != null) {
                    listener.onAnimationEnd(seqId);
                }
            }
        });
        running.start();
    }

    public void stop() {
        if (running != null) {
            running.cancel();
            running = null;
        }
        iconView.setVisibility(View.GONE);
    }
}
