/* Stands in for the repackaged circular-reveal library (talriria.io.codetail; these classes are not in the
 * first commit): the running reveal, on the platform's reveal Animator. */
package talriria.io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

public class SupportAnimator {
    /** Start, end, cancel and repeat of the reveal. */
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    /** Whether the reveal runs. */
    public boolean isRunning() { return animator.isRunning(); }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator a) { listener.onAnimationStart(); }

            @Override public void onAnimationEnd(Animator a) { listener.onAnimationEnd(); }

            @Override public void onAnimationCancel(Animator a) { listener.onAnimationCancel(); }

            @Override public void onAnimationRepeat(Animator a) { listener.onAnimationRepeat(); }
        });
    }

    public void setInterpolator(Interpolator interpolator) { animator.setInterpolator(interpolator); }

    public void setDuration(int durationMs) { animator.setDuration(durationMs); }

    /** Starts the reveal. */
    public void start() { animator.start(); }
}
