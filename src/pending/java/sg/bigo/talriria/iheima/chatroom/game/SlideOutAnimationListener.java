/*
 * Chains animations: when the animation it listens to ends, it starts the view's bounce animation
 * on the coin icon. The start and repeat callbacks do nothing.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    SlideOutAnimationListener(CoinGameResultAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.coinIcon.startAnimation(view.bounceAnimation);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
