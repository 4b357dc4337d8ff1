/*
 * Text view that takes its text-size tier from a user setting and inherits the gif span animation.
 * The constructor reads the tier from shared preferences and applies a matching style.
 * onTouchEvent wraps link handling so that a missing handler does not crash. onMeasure keeps an
 * optional anchor view at least as wide as this view.
 */
package sg.bigo.talriria.iheima.widget.textview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class VariableFontTextView extends GifAnimationSpanTextView {

    public VariableFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        SharedPreferences prefs = mContext.getSharedPreferences("setting_pref", Activity.MODE_PRIVATE);
        // Tiers 0 to 3 map to small, middle, large and extra large, and 1 or any unknown value
        // uses middle. The style is applied after the XML attributes, so whatever the style sets
        // replaces them.
        fontSize = prefs.getInt("font_size", 1);
        switch (fontSize) {
        case 0:
            setTextAppearance(mContext, R.style.smallTextSize);
            break;

        case 1:
            setTextAppearance(mContext, R.style.middleTextSize);
            break;

        case 2:
            setTextAppearance(mContext, R.style.largeTextSize);
            break;

        case 3:
            setTextAppearance(mContext, R.style.extraLargeTextSize);
            break;

        default:
            setTextAppearance(mContext, R.style.middleTextSize);
            break;

        }
    }

    public VariableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariableFontTextView(Context context) {
        this(context, null);
    }

    /**
     * Field initialisers run after the superclass constructor but before the body above, so
     * fontSize is 1 only until the preference is read.
     */
    private Context mContext;

    /** 字体大小档位 */
    private int fontSize = 1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Link spans start activities from touch handling, which can throw if nothing handles
			// the link.
			return super.onTouchEvent(event);
		} catch (ActivityNotFoundException exx) {
			// an e-mail link without a handler: open the mailbox instead
			String e = exx.getMessage();
			// A failed mail link is detected by an @ in the exception message. A failure to start
			// the mailbox is ignored, and the touch is reported as unhandled.
			if (e.contains("@")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("content://ui.email.android.com/view/mailbox"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				try {
					getContext().startActivity(intent);
				} catch (Exception ee) {
					//ignore
				}
				return false;
			}
		} catch (Exception ex) {	
			// Any other exception is swallowed and the touch is reported as unhandled.
			return false;
		}	
		return false;
	}
	
    /**
     * Optional view kept at least as wide as this one.
     */
    private TextView anchorView;

    public void setmAt(TextView mAt) {
        anchorView = mAt;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (anchorView != null) {
            // A narrower anchor is remeasured to exactly this view's width, while a wider one
            // keeps its own measured width as an upper limit. In both cases its height is capped
            // at its own measured height.
            if (anchorView.getMeasuredWidth() < getMeasuredWidth()) {

                anchorView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(anchorView.getMeasuredHeight(), MeasureSpec.AT_MOST));
            } else {
                anchorView.measure(MeasureSpec.makeMeasureSpec(anchorView.getMeasuredWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(anchorView.getMeasuredHeight(), MeasureSpec.AT_MOST));
            }
        }
    }
}
