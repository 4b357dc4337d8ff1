/*
 * A vertical bar with a message line and two text buttons, inflated from a layout and hidden until
 * show() is called. Button taps go through fixed wrapper listeners that read the current left and
 * right listener fields at tap time. countdownTask runs on a main-looper handler: once a second it
 * relabels the left button with the seconds left. When the count drops below zero it stops
 * reposting itself and can hide the bar. hide() cancels any pending tick before hiding.
 */
package sg.bigo.talriria.depreacated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

@Deprecated
public class OperationView extends LinearLayout {

    private TextView messageView;
    private TextView leftView;
    private TextView rightView;

    private String leftText;
    private String rightText;
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;
    private Handler handler;

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.talriria_layout_operation_view, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The handler is bound to the main looper, so countdown ticks touch the views on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());

        messageView = (TextView) findViewById(R.id.tv_operation_msg);
        leftView = (TextView) findViewById(R.id.tv_operation_left);
        rightView = (TextView) findViewById(R.id.tv_operation_right);
        // The wrapper reads leftClickListener on every tap, so the listener can be set or replaced
        // at any time after construction; a null listener makes the tap do nothing.
        leftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
        // The bar starts hidden; only show() or a visibility change by the caller makes it appear.
        setVisibility(View.GONE);
    }

    public void setMessage(final String message) {
        messageView.setText(message);
    }

    /**
     * The plain text is kept in leftText because each countdown tick rebuilds the label from it.
     */
    public void setLeftViewText(String leftText) {
        this.leftText = leftText;
        leftView.setText(this.leftText);
    }

    public void setLeftViewText(int leftTextResId) {
        setLeftViewText(getResources().getString(leftTextResId));
    }

    public void setRightViewText(String rightText) {
        this.rightText = rightText;
        rightView.setText(this.rightText);
    }

    public void setRightViewText(int rightTextResId) {
        setRightViewText(getResources().getString(rightTextResId));
    }

    public void setOnLeftViewClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOnRightViewClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the bar and stops a running countdown. */
    public void hide() {
        handler.removeCallbacks(countdownTask);
        setVisibility(View.GONE);
    }

    /**
     * countdown holds the remaining seconds; hideOnFinish decides whether the bar goes GONE once
     * the count passes zero.
     */
    private int countdown;
    private boolean hideOnFinish;
    /**
     * Example with countdown 3 and leftText "OK": the ticks show "OK(3)", "OK(2)", "OK(1)", then
     * plain "OK". The next tick sees -1, posts nothing more, and hides the bar if hideOnFinish is
     * set.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (countdown < 0) {
                if (hideOnFinish) {
                    setVisibility(View.GONE);
                }
            } else {
                if (countdown == 0) {
                    leftView.setText(leftText);
                } else {
                    String text = leftText + "(" + countdown + ")";
                    leftView.setText(text);
                }
                // The next tick is posted before the decrement, but it runs a second later on the
                // same thread, so it always sees the decremented value.
                handler.postDelayed(countdownTask, 1000);
                countdown--;
            }
        }
    };
}
