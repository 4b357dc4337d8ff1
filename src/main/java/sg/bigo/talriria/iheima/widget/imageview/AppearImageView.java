/*
 * Image view that starts hidden and plays a pop-in animation each time it is attached to a window;
 * the animation is built once in the constructor from styled attributes. It scales the view from
 * zero to full size around a pivot and, when fadeIn is set, fades it from transparent to opaque,
 * with both parts sharing one interpolator and duration. Detaching clears the running animation
 * and resets the attached flag.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import sg.bigo.talriria.R;

public class AppearImageView extends ImageView {
    AnimationSet animationSet;
    boolean attached = false;

    int interpolatorType;// 0: BounceInterpolator, 1: OvershootInterpolator, 2: DecelerateInterpolator
    int duration;
    int extraDuration;
    float startOffset;
    float startScale;
    float pivotX;
    float pivotY;
    boolean fillAfter;
    boolean reverse;
    boolean fadeIn;
    boolean hideOnEnd;

    Animation animation;

    public AppearImageView(Context context) {
        this(context, null);
    }

    public AppearImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppearImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by their index in the AppearImageAttr styleable; each getter's
        // second argument is the default used when the attribute is absent, e.g. duration 600 ms
        // and pivots 0.5, the view's center.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
        interpolatorType = a.getInt(12, 0);
        duration = a.getInt(0, 600);
        extraDuration = a.getInt(7, 600);
        // Read as an int, stored in a float, and cast back to long for setStartOffset.
        startOffset = a.getInt(9, 0);
        startScale = a.getFloat(8, 0.1f);
        pivotX = a.getFloat(1, 0.5f);
        pivotY = a.getFloat(2, 0.5f);
        fillAfter = a.getBoolean(5, false);
        reverse = a.getBoolean(10, false);
        fadeIn = a.getBoolean(11, true);
        hideOnEnd = a.getBoolean(6, false);
        a.recycle();

        // The view starts INVISIBLE, and this class itself never sets it back to VISIBLE.
        setVisibility(INVISIBLE);

        // With false, each child animation keeps the interpolator set on it instead of one shared
        // by the set.
        animationSet = new AnimationSet(false);
        BaseInterpolator interpolator;
        if (interpolatorType == 0) {
            interpolator = new BounceInterpolator();
        } else if (interpolatorType == 1) {
            interpolator = new OvershootInterpolator();
        } else if (interpolatorType == 2) {
            interpolator = new DecelerateInterpolator();
        } else {
            // Any interpolatorType outside 0–2 falls back to overshoot, the same as 1.
            interpolator = new OvershootInterpolator();
        }

        // Scale runs from 0 to 1 on both axes; the pivots are fractions of the view's own size, so
        // 0.5/0.5 grows the view from its center.
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(interpolator);
        animationSet.addAnimation(scaleAnimation);
        if (fadeIn) {
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setInterpolator(interpolator);
            animationSet.addAnimation(alphaAnimation);
        } else {
            // Without fadeIn the alpha animation holds at 1, so the view stays fully opaque while
            // only the scale part plays.
            Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setInterpolator(interpolator);
            animationSet.addAnimation(alphaAnimation);
        }
        // Delays the whole set; for example, startOffset 300 makes the pop-in begin 300 ms after
        // startAnimation.
        animationSet.setStartOffset((long) startOffset);
        animationSet.setAnimationListener(new AppearAnimationListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from the beginning on every attach, so re-adding the view replays the pop-in.
        startAnimation(animationSet);

        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
        // Stops the animation while detached, so the next attach starts it fresh.
        clearAnimation();
    }
}
