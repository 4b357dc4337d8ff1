package sg.bigo.talriria.iheima.chatroom.game;

import android.view.animation.Animation;

public final class CoinGameResultAnimationView$2 implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    public CoinGameResultAnimationView$2(CoinGameResultAnimationView view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Chains moveOutAnimation after the attached one. Paired with $3 the two can alternate without
     * end.
     */
    public void onAnimationEnd(Animation animation) {
        this.view.coinIcon.startAnimation(this.view.moveOutAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
