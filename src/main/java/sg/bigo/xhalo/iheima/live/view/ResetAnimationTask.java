/*
 * Stops the view's frame animation and selects frame 0, so the next start replays from the
 * beginning; it does nothing before a drawable exists.
 */
package sg.bigo.xhalo.iheima.live.view;

final class ResetAnimationTask implements Runnable {
    final BecomeGuardAnimationView animationView;

    ResetAnimationTask(BecomeGuardAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void run() {
        if (animationView.animationDrawable != null) {
            animationView.animationDrawable.stop();
            animationView.animationDrawable.selectDrawable(0);
        }
    }
}
