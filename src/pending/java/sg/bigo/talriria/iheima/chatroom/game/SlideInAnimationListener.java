/*
 * Chains animations: when the animation it listens to ends, it starts the view's rebound animation
 * on the coin icon. The start and repeat callbacks do nothing.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    SlideInAnimationListener(CoinGameResultAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


        view.coinIcon.startAnimation(view.reboundAnimation);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
