/*
 * Fades and slides the text into place each time the view is attached to a window. The constructor
 * reads the duration, start delay and starting offset from the AppearImageAttr attributes, hides
 * the view and builds one AnimationSet. onAttachedToWindow plays that set, and the listener makes
 * the view visible only when the animation actually begins, after any start delay. Detaching
 * clears the animation, and the same set is replayed on the next attach.
 */
package sg.bigo.talriria.iheima.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class AppearTextView extends TextView {
    AnimationSet set;
    int duration;
    float startOffset;
    float ratio;
    float translateX;
    float translateY;

    public AppearTextView(Context context) {
        this(context, null);
    }

    public AppearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
        // The defaults are a 200 ms duration, no delay and no offset, so a plain XML use only
        // fades in.
        duration = a.getInt(R.styleable.AppearImageAttr_duration, 200);
        startOffset = a.getInt(R.styleable.AppearImageAttr_startOffset, 0);
        ratio = a.getFloat(R.styleable.AppearImageAttr_appearRatio, 0.1f);
        translateX = a.getDimension(R.styleable.AppearImageAttr_translateX, 0);
        translateY = a.getDimension(R.styleable.AppearImageAttr_translateY, 0);
        a.recycle();

        // The view stays hidden until the animation starts, so the text does not show at its final
        // place during the start delay.
        setVisibility(INVISIBLE);
        createAnimator();
    }

    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private void createAnimator() {
        // Passing false makes each child keep its own decelerate interpolator instead of sharing
        // one set on the set.
        set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        Interpolator decelerate = new DecelerateInterpolator();
        alpha.setDuration((long) duration);
        alpha.setInterpolator(decelerate);
        // Moves from the configured offset to the laid-out position. With both offsets at 0, only
        // the fade is visible.
        Animation translate = new TranslateAnimation(translateX, 0, translateY, 0);
        translate.setDuration(duration);
        translate.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(translate);
        set.addAnimation(alpha);
        // The delay applies to the whole set, so the fade and the slide wait together.
        set.setStartOffset((long) startOffset);
        set.setAnimationListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(set);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the animation had not started yet, the view stays invisible until it is attached
        // again and the set replays.
        clearAnimation();
    }
}
