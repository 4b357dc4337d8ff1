/*
 * Adds a countdown view to a ConfirmDialog's content area and starts it from the constructor with
 * the remaining seconds, turning each value into text via TimeFormatUtil. The two setters forward
 * to the parent's sub-message and positive button.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.content.Context;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.textview.TimeCounterView;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;

/**
 * 倒计时窗口
 */
public final class FrozenCounterDialog extends ConfirmDialog{

    private TimeCounterView counterView;
    
    public FrozenCounterDialog(Context context, int remainSeconds) {
	super(context);
	
	View custom = View.inflate(context,R.layout.talriria_layout_frozen_counter, null);
	// contentContainer comes from ConfirmDialog. The custom view is added to it, not set as the
	// whole content.
	this.contentContainer.addView(custom);
	
        this.counterView = (TimeCounterView) custom.findViewById(R.id.tv_time_counter);
        
	this.counterView.start(remainSeconds, new TimeCounterView.TimeTextGetter() {
            
	    @Override
            public String getTimeText(int time) {
		// The multiplication is done in int, so the count must stay at or below 2147483 seconds to
		// fit.
		return TimeFormatUtil.formatDuration(time * 1000);
            }
            
        });
    }
    
    /** The line above the countdown. */
    public void setCounterLabel(int resId) {
        setSubMessage(resId);
    }

    /** The one button of the dialog. */
    public void setButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }
}
