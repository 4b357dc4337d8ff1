package sg.bigo.talriria.iheima.chatroom.game;

import android.view.animation.Animation;

public final class CoinGameResultAnimationView$3 implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    public CoinGameResultAnimationView$3(CoinGameResultAnimationView view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Chains moveInAnimation after the attached one. Paired with $2 the two can alternate without
     * end.
     */
    public void onAnimationEnd(Animation animation) {
        this.view.coinIcon.startAnimation(this.view.moveInAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
