/*
 * When the animation ends, it hides the coin icon with GONE before asking the view to load its
 * animation image. The start and repeat callbacks do nothing.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.view.View;
import android.view.animation.Animation;

class HideIconAnimationListener implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    HideIconAnimationListener(CoinGameResultAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.coinIcon.setVisibility(View.GONE);
        view.loadAnimationImage();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
