/*
 * A LinearLayout that starts invisible and, each time it is attached to a window, fades in while
 * sliding from an offset to its laid-out position, after an optional delay. The constructor reads
 * duration, delay and offsets from styled attributes and builds one AnimationSet. Attaching starts
 * that set and detaching clears it. The layout is made visible only when the set starts, so it
 * stays hidden through the delay.
 */
package sg.bigo.talriria.iheima.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import sg.bigo.talriria.R;

public class AppearLinearLayout extends LinearLayout {

    int duration;
    float startOffset;
    float ratio;
    float startX, startY;
    AnimationSet animationSet;

    public AppearLinearLayout(Context context) {
		this(context, null);
	}

	public AppearLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AppearLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
        super(context, attrs, defStyle);
        // Values are read by index from AppearImageAttr. Defaults are a 200 ms duration, no delay
        // and no offset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr, defStyle, 0);
        duration = a.getInt(0, 200);
        startOffset = a.getInt(8, 0);
        ratio = a.getFloat(11, 0.1f);
        startX = a.getDimension(3, 0.0f);
        startY = a.getDimension(4, 0.0f);
        a.recycle();
        
        // Stays hidden until onAnimationStart, so the delay does not show the layout sitting at
        // its final spot.
        setVisibility(INVISIBLE);
        // false means each child keeps its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);
        DecelerateInterpolator decInterp = new DecelerateInterpolator();
        
        Animation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(duration);
        aa.setInterpolator(decInterp);
        
        // Offsets are in pixels relative to the layout's own position; startY of 40 slides it up
        // from 40 px below to 0.
        Animation ta = new TranslateAnimation(startX, 0.0f, startY, 0.0f);
        ta.setDuration(duration);
        ta.setInterpolator(new DecelerateInterpolator());

        animationSet.addAnimation(ta);
        animationSet.addAnimation(aa);
        // One delay for the set, so the fade and the slide begin together.
        animationSet.setStartOffset((long)startOffset);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            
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
        // Every attach replays the same set from the start.
        startAnimation(animationSet);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running or pending animation when the view leaves the window.
        clearAnimation();
    }

}
