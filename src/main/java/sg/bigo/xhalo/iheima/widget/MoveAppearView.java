/*
 * Makes a layout pop in each time it is attached to a window. It stays invisible until a scale-up
 * from 20% plus a fade from transparent starts, both driven by one interpolator chosen from XML
 * attributes. Detaching clears the animation, so it plays again on the next attach.
 */
package sg.bigo.xhalo.iheima.widget;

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
import android.widget.RelativeLayout;

import sg.bigo.xhalo.R;

public class MoveAppearView extends RelativeLayout {
	int interpolatorType;	// 0: Bounce, 1: Overshot, 2: Deceleration
	int durationMs;
	float startDelay;
	float overshoot;
	float pivotX;
	float pivotY;

	AnimationSet appearAnimation;

	public MoveAppearView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MoveAppearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
		// Attributes are read by index from AppearImageAttr. The defaults are Bounce, 600ms, no
		// delay and a centred pivot.
		interpolatorType = a.getInt(2, 0);
		durationMs = a.getInt(0, 600);
		startDelay = (float) a.getInt(8, 0);
		overshoot = a.getFloat(11, 0.1f);
		// Pivots are fractions of the view's own size, so 0.5, 0.5 scales from the centre.
		pivotX = a.getFloat(5, 0.5f);
		pivotY = a.getFloat(6, 0.5f);
		a.recycle();

		// Hidden until the animation starts, so the view does not first appear at full size.
		setVisibility(INVISIBLE);

		// Animation 1: Scale
		appearAnimation = new AnimationSet(false);	// No need to share alpha interpolator

		BaseInterpolator interpolator;
		if (interpolatorType == 0) {
			interpolator= new BounceInterpolator();
		} else if (interpolatorType == 1) {
			interpolator= new OvershootInterpolator();
		} else if (interpolatorType == 2) {
			interpolator= new DecelerateInterpolator();
		} else {
			interpolator= new OvershootInterpolator();
		}

		ScaleAnimation scaleAnim = new ScaleAnimation(0.2f, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		scaleAnim.setDuration(durationMs);
		scaleAnim.setInterpolator(interpolator);
		appearAnimation.addAnimation(scaleAnim);

		// Animation2: Fade-in
		AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnim.setDuration(durationMs);
		fadeInAnim.setInterpolator(interpolator);
		appearAnimation.addAnimation(fadeInAnim);

		// The offset delays the whole set, so the scale and the fade both wait for it.
		appearAnimation.setStartOffset((long) startDelay);
		appearAnimation.setAnimationListener(new Animation.AnimationListener() {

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
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Plays again on every attach, so a reused view pops in each time it is shown.
		startAnimation(appearAnimation);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearAnimation();
	}
}
