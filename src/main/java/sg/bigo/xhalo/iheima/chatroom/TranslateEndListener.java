/*
 * Chains a second animation after the slide-in ends: the banner waits STAY_MS, then moves its
 * translationX to windowWidth over OUT_MS. When that ends, the translation goes back to 0 and
 * giftTranslateLayout is hidden.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The gift banner reached the centre: it stays two seconds, slides out past the right edge and
 * its layout is hidden.
 */
class TranslateEndListener extends AnimatorListenerAdapter {
    private static final long STAY_MS = 2000L;
    private static final long OUT_MS = 700L;
    final ChatRoomMainPageFragment fragment;
    final int windowWidth;

    TranslateEndListener(ChatRoomMainPageFragment fragment, int windowWidth) {
        this.fragment = fragment;
        this.windowWidth = windowWidth;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final View banner = fragment.giftEventView;
        // If the banner view is gone by the time the slide-in ends, nothing is animated.
        if (banner == null) {
            return;
        }
        // With one value the animator starts from the banner's current translationX, so on a 1080
        // px wide window it slides to 1080.
        ObjectAnimator out = ObjectAnimator.ofFloat(banner, "translationX", windowWidth);
        out.setStartDelay(STAY_MS);
        out.setDuration(OUT_MS);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Resetting to 0 after the slide-out keeps the next banner from starting
                // off-screen.
                banner.setTranslationX(0f);
                if (fragment.giftTranslateLayout != null) {
                    fragment.giftTranslateLayout.setVisibility(View.GONE);
                }
            }
        });
        out.start();
    }
}
