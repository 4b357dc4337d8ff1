/*
 * Plays a coin-toss result inside a chat-room game view. play() drops the coin icon in from two
 * heights above with a short bounce, then hides it and starts a looping animation in the drawee
 * view. setCoinGameResult then swaps in a win or lose animation, stops it after a second, shows
 * the matching final icon and clears the children 1.5 seconds later. The three TranslateAnimation
 * fields are chained through their listeners, each one's end starting the next, and every listener
 * reaches back into coinIcon and animationView.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class CoinGameResultAnimationView extends LinearLayout implements View.OnClickListener {
    SimpleDraweeView animationView;
    /**
     * Bound in initViews to the looper of the constructing thread; the icon swap, the delayed
     * clear and clearViewsAsync all post through it.
     */
    Handler handler;
    private Uri animationUri;
    /**
     * Kept in a field because the delayed runnable reads it about a second after setCoinGameResult
     * has returned.
     */
    Uri finalIconUri;
    public ImageView coinIcon;

    public CoinGameResultAnimationView(Context context) {
        super(context);
        initViews(context);
    }

    public CoinGameResultAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CoinGameResultAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from every constructor, and must run again after removeAllViews, since coinIcon and
     * animationView otherwise keep referring to the detached children.
     */
    public final void initViews(Context context) {
        // shown again, the views are inflated afresh, not beside the ones already there
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.layout_coin_game_result_animation, this);
        coinIcon = (ImageView) findViewById(R.id.coin_icon);
        animationView = (SimpleDraweeView) findViewById(R.id.coin_icon_animation);
        // Handler() binds to the current thread's Looper and throws without one, so the view must
        // be built on a looper thread such as the UI thread.
        handler = new Handler();
        // Registering a listener also makes the view clickable, so while shown it takes taps that
        // would otherwise reach views beneath; removeAllViews turns that off again.
        setOnClickListener(this);
    }

    /**
     * Win and lose differ only in the pair of resource paths picked. Fresco loads animationUri,
     * and the timed sequence runs only once it yields an Animatable: start, stop after 1000 ms,
     * show finalIconUri, then clear after a further 1500 ms, about 2.5 s in all.
     */
    public void setCoinGameResult(boolean win) {
        if (win) {
            animationUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path("2131230941")
                    .build();
            finalIconUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path("2131230928")
                    .build();
        } else {
            animationUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path("2131230940")
                    .build();
            finalIconUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path("2131230927")
                    .build();
        }

        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, final Object imageInfo, final Animatable animatable) {
                // For a still image nothing more is scheduled, so the final icon is not shown and
                // the children stay in place.
                if (animatable != null) {
                    animatable.start();
                    // The stop is timed on MainHandler, while the icon swap and the removal go
                    // through this view's handler; the 1500 ms removal delay counts from the stop.
                    MainHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animatable.stop();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    animationView.setImageURI(finalIconUri);
                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    removeAllViews();
                                }
                            }, 1500);
                        }
                    }, 1000);
                }
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(animationUri)
                .setControllerListener(listener)
                .build();

        animationView.setController(controller);
    }

    /**
     * Posting instead of clearing at once makes the removal run on the handler's thread, after any
     * work already queued there, such as a pending icon swap.
     */
    public final void clearViewsAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });
    }

    /**
     * Every clear, direct or posted, also makes the view unclickable, so taps pass through once
     * the result is gone.
     */
    @Override
    public void removeAllViews() {
        setClickable(false);
        super.removeAllViews();
    }

    /**
     * Reads false after a clear even though visibility is still VISIBLE, because the children are
     * gone.
     */
    public final boolean isShowing() {
        return getVisibility() == VISIBLE && getChildCount() > 0;
    }

    @Override
    public void onClick(View v) {
        // 不能点击
    }

    public TranslateAnimation moveInAnimation;
    public TranslateAnimation moveOutAnimation;
    public TranslateAnimation moveAnimation;


    /**
     * Shows the coin while the result is awaited: it drops in and bounces ($3 after moveAnimation starts
     * moveInAnimation, $2 after it moveOutAnimation), then gives way to the flipping coin ($1); setCoinGameResult
     * then plays the result.
     */
    public void play() {
        setVisibility(VISIBLE);
        setClickable(true);
        if (coinIcon != null) {
            coinIcon.setVisibility(VISIBLE);
            // Y offsets are multiples of the icon's own height: -2 to 0 over 300 ms drops it in
            // from two heights above; the next two go 0 to -0.5 and back over 150 ms each, a
            // half-height bounce, so the icon settles after 600 ms.
            moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, 0f);
            moveAnimation.setDuration(300);
            moveAnimation.setAnimationListener(new SlideInAnimationListener(this));
            moveInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
            moveInAnimation.setDuration(150);
            moveInAnimation.setAnimationListener(new SlideOutAnimationListener(this));
            moveOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f);
            moveOutAnimation.setDuration(150);
            moveOutAnimation.setAnimationListener(new HideIconAnimationListener(this));
            coinIcon.startAnimation(moveAnimation);
        }
    }

    /**
     * Last link in the chain: hides the static icon and gives animationView a looping,
     * auto-playing animation that lasts until setCoinGameResult replaces its controller.
     */
    public static final class HideIconAnimationListener implements Animation.AnimationListener {
        final CoinGameResultAnimationView view;

        public HideIconAnimationListener(CoinGameResultAnimationView view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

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

    public static final class SlideOutAnimationListener implements Animation.AnimationListener {
        final CoinGameResultAnimationView view;

        public SlideOutAnimationListener(CoinGameResultAnimationView view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

        /**
         * Chains moveOutAnimation after the attached one. Paired with SlideInAnimationListener the two can alternate without
         * end.
         */
        public void onAnimationEnd(Animation animation) {
            this.view.coinIcon.startAnimation(this.view.moveOutAnimation);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    public static final class SlideInAnimationListener implements Animation.AnimationListener {
        final CoinGameResultAnimationView view;

        public SlideInAnimationListener(CoinGameResultAnimationView view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

        /**
         * Chains moveInAnimation after the attached one. Paired with SlideOutAnimationListener the two can alternate without
         * end.
         */
        public void onAnimationEnd(Animation animation) {
            this.view.coinIcon.startAnimation(this.view.moveInAnimation);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
