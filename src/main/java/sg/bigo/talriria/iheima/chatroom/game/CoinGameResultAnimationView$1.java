package sg.bigo.talriria.iheima.chatroom.game;

import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

public final class CoinGameResultAnimationView$1 implements Animation.AnimationListener {
    final CoinGameResultAnimationView view;

    public CoinGameResultAnimationView$1(CoinGameResultAnimationView view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * When the attached animation ends, the static coin is hidden and the drawee view takes over
     * with an animation that autoplays. No listener is set here, so nothing stops or removes it.
     */
    public void onAnimationEnd(Animation animation) {
        this.view.coinIcon.setVisibility(View.GONE);
        Uri loopAnimate = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path("2131230939")
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(loopAnimate)
                .setAutoPlayAnimations(true).build();
        this.view.animationView.setController(controller);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
