/*
 * Shows an alert with a room name and a tip holding the time left until a deadline given in epoch
 * seconds, redrawn once a second while shown. The constructor draws the first value. show starts
 * the handler's ticks, and each tick re-arms itself while the deadline is still ahead, then
 * redraws. dismiss drops the pending tick, which ends the loop.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;

public final class CountdownErrDialog extends Dialog {

    private TextView tipView;
    private TextView titleView;
    private EditText nameEdit;

    /**
     * Seconds since the epoch, compared against currentTimeMillis divided by 1000.
     */
    private long deadline;
    
    /**
     * Message 0 is the one-second tick. Each tick schedules the next one and redraws from the
     * stored deadline, until the deadline passes or dismiss removes it.
     */
    private Handler handler = new Handler() {
    	
	public void handleMessage(android.os.Message msg) {
	    super.handleMessage(msg);
	    if (msg.what == 0) {
		// 更新倒计时
		if (deadline > System.currentTimeMillis() / 1000) {
		    startCountdown();
		}
		updateCountdown(deadline);
	    }
	}
	
    };
    
    public CountdownErrDialog(Context context, String roomName, long expiredTime) {
	super(context, R.style.AlertDialog);
        
        setContentView(R.layout.talriria_dialog_modify_room_name_err);
	 
	setCanceledOnTouchOutside(true);
	
	Window w = this.getWindow();
	WindowManager.LayoutParams lp = w.getAttributes();
	lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	w.setAttributes(lp);
	
	this.titleView = (TextView) w.findViewById(R.id.tv_alert_title);
	this.titleView.setText(R.string.talriria_alter_chat_room_name);
	
	this.tipView = (TextView) w.findViewById(R.id.tv_alert_title_sub);
	
	this.nameEdit = (EditText) w.findViewById(R.id.tv_alert_message);
	this.nameEdit.setText(roomName);

	// The layout's btn_positive is the only button wired up, and it just dismisses.
	View negative = findViewById(R.id.btn_positive);
	negative.setOnClickListener(new View.OnClickListener() {
	    
    	    @Override
    	    public void onClick(View v) {
        	CountdownErrDialog.this.dismiss();
    	    }
    	    
    	});
	
	// Drawing here fills the tip right away, since the first tick arrives only a second after
	// show.
	updateCountdown(expiredTime);
    }

    @Override
    public void dismiss() {
	super.dismiss();
	
	// 停止定时器
	this.handler.removeMessages(0);
    }
    
    @Override
    public void show() {
	super.show();
	
	// 启动定时器
	startCountdown();
    }
    
    /**
     * Pending ticks are cleared before the new one is queued, so at most one is ever waiting, even
     * if show runs again.
     */
    private void startCountdown() {
        Message msg = this.handler.obtainMessage(0);
        this.handler.removeMessages(0);
        this.handler.sendMessageDelayed(msg, 1000);
    }
    
    private void updateCountdown(long expiredTime) {
	// 记下最后的时间，方便定时器重置
	this.deadline = expiredTime;
	
	// 显示格式问题，这里的时间可能超过一天
        int leftSeconds = Math.max(0, (int) (expiredTime - (System.currentTimeMillis() / 1000)));
        
        StringBuilder leftTimeString = new StringBuilder();
        // Whole days are counted into the hours and fields are not zero-padded. For example,
        // 90061 s (1 day 1:01:01) shows "25:1:1" and 3725 s shows "1:2:5". Exactly 3600 falls to
        // the minutes branch as "60:0", and exactly 60 shows "60". After the deadline the count
        // is shown as 0.
        if (leftSeconds > ONE_DAY) {
            // This day remainder only feeds minutes and seconds. The hour count is taken from the
            // full total.
            int left = leftSeconds % ONE_DAY;
            int hours = leftSeconds /  ONE_HOUR;
            left %= ONE_HOUR;
            int minutes = left / ONE_MINUTE;
            int seconds = left % ONE_MINUTE;
            leftTimeString.append(hours).append(TIME_SEPARATOR).append(minutes).append(TIME_SEPARATOR).append(seconds);
        } else if (leftSeconds > ONE_HOUR) {
            int hours = leftSeconds /  ONE_HOUR;
            leftSeconds %= ONE_HOUR;
            int minutes = leftSeconds / ONE_MINUTE;
            int seconds = leftSeconds % ONE_MINUTE;
    	    leftTimeString.append(hours).append(TIME_SEPARATOR).append(minutes).append(TIME_SEPARATOR).append(seconds);
        } else if (leftSeconds > ONE_MINUTE) {
            int minutes = leftSeconds / ONE_MINUTE;
            int seconds = leftSeconds % ONE_MINUTE;
    	    leftTimeString.append(minutes).append(TIME_SEPARATOR).append(seconds);
        } else {
            leftTimeString.append(leftSeconds);
        }

        // The formatted countdown is substituted into the tip string resource.
        this.tipView.setText(StringFormatter.format(R.string.talriria_modify_room_name_err_tips, leftTimeString));
    }
    
    private final static String TIME_SEPARATOR = ":";
    
    /**
     * All three units are in seconds.
     */
    private final static int ONE_MINUTE = 60;
    
    private final static int ONE_HOUR = 60 * ONE_MINUTE;
    
    private final static int ONE_DAY = 24 * ONE_HOUR;
    
}
