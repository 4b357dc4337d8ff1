/*
 * Builds an entrance animation in the constructor from XML attributes: a fade from transparent to
 * opaque combined with a slide from an offset back to the laid-out position. Both parts decelerate
 * over the same duration after an optional start delay. The layout starts invisible, runs the
 * animation each time it is attached to a window, and clears it on detach.
 */
package com.yy.iheima.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * LinearLayout with shown animation: fades in while translating to its place.
 */
public class AppearLinearLayout extends LinearLayout {

	AnimationSet animationSet = null;
	int duration = 0;
	float startDelay;
	float ratio;
	float translateX;
	float translateY;
	
	public AppearLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppearLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                sg.bigo.talriria.Attrs.Styleable.AppearLinearLayout, defStyle, 0);
        // Attribute indices are 0 for duration in ms (default 200), 9 for start delay in ms
        // (default 0), and 3 and 4 for the X and Y start offsets as dimensions (default 0).
        this.duration = a.getInt(0, 200);
        this.startDelay = a.getInt(9, 0);
        this.ratio = a.getFloat(8, (float) 0.1);
        this.translateX = a.getDimension(3, 0);
        this.translateY = a.getDimension(4, 0);
        a.recycle();

        setVisibility(INVISIBLE);
        // Passing false lets each child animation keep its own interpolator. With a translateY of
        // 40 px, the view starts 40 px below its place and slides up to it.
        animationSet = new AnimationSet(false);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        final Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(this.duration);
        alphaAnimation.setInterpolator(interpolator);

        final Animation translateAnimation = new TranslateAnimation(
                translateX, 0, translateY, 0);
        translateAnimation.setDuration(this.duration);
        translateAnimation.setInterpolator(new DecelerateInterpolator());

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setStartOffset((long) startDelay);
        animationSet.setAnimationListener(new AppearAnimationListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(animationSet);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }


}
