/* Stands in for the repackaged circular-reveal library (talriria.io.codetail; these classes are not in the
 * first commit and the callers use its build's short names): the running reveal, on the platform's
 * reveal Animator. */
package talriria.io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

public class SupportAnimator {
    /** Start (a), end (b), cancel (c) and repeat (d) of the reveal. */
    public interface a_2 {
        void a();

        void b();

        void c();

        void d();
    }

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    /** Whether the reveal runs. */
    public boolean d() { return animator.isRunning(); }

    public void a(final a_2 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator a) { listener.a(); }

            @Override public void onAnimationEnd(Animator a) { listener.b(); }

            @Override public void onAnimationCancel(Animator a) { listener.c(); }

            @Override public void onAnimationRepeat(Animator a) { listener.d(); }
        });
    }

    public void a(Interpolator interpolator) { animator.setInterpolator(interpolator); }

    public void a(int durationMs) { animator.setDuration(durationMs); }

    /** Starts the reveal. */
    public void c() { animator.start(); }
}
