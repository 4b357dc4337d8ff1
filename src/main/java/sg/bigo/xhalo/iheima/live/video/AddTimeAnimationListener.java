/*
 * When the add-time scale-in animation ends, this loads the add-time exit animation and plays it
 * on the controller's add-time view, so the "+Ns" badge grows in and then leaves.
 */
package sg.bigo.xhalo.iheima.live.video;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;

final class AddTimeAnimationListener implements Animation.AnimationListener {
    final CountDownController controller;

    AddTimeAnimationListener(CountDownController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation addTimeOutAni = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.talriria_live_add_time_out);
        // The view is held weakly and may be gone by the time the animation ends; in that case no
        // exit animation is played.
        if (!(this.controller.addTimeView == null || this.controller.addTimeView.get() == null)) {
            this.controller.addTimeView.get().startAnimation(addTimeOutAni);
        }
    }
}
