/*
 * Shows a small horizontal waiting animation: one centered ImageView that cycles through five
 * callout frames, advancing every 300 ms while the bar is attached to a window. showNextFrame
 * draws the frame at frameIndex and then advances the index. FrameHandler calls it and re-posts
 * itself, so the animation is a self-sustaining message loop, started in onAttachedToWindow and
 * cut in onDetachedFromWindow.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;

public class DialbackWaitingBar extends LinearLayout {
    private ImageView frameView;
    private Context context;
    private int frameIndex;
    private FrameHandler frameHandler;
    
    public DialbackWaitingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public DialbackWaitingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DialbackWaitingBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        
        // add frame image view;
        LinearLayout.LayoutParams frameViewLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameViewLayoutParams.gravity = Gravity.CENTER;
        // 5 dp on each side, converted to pixels for the current display.
        frameViewLayoutParams.leftMargin = DisplayUtil.dpToPx(context, 5.0f);
        frameViewLayoutParams.rightMargin = DisplayUtil.dpToPx(context, 5.0f);
        
        frameView = new ImageView(context);
        addView(frameView, frameViewLayoutParams);
        
        // Shows the first frame before the view is attached and leaves frameIndex at 1, so the
        // first message shows the second frame.
        showNextFrame();
        // The handler binds to the constructing thread's looper. Each message schedules the next,
        // and the cycle runs only while the bar is attached to a window.
        frameHandler = new FrameHandler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a re-attach from starting a second loop beside one still queued,
        // which would double the frame rate.
        frameHandler.removeCallbacksAndMessages(null);
        frameHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the loop would keep re-posting after the view leaves the window, and the
        // handler would keep the view reachable.
        frameHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    
    private void showNextFrame() {
        if (frameIndex == 0) {
            frameView.setImageResource(R.drawable.talriria_dialback_callout_1);
        } else if (frameIndex == 1) {
            frameView.setImageResource(R.drawable.talriria_dialback_callout_2);
        } else if (frameIndex == 2) {
            frameView.setImageResource(R.drawable.talriria_dialback_callout_3);
        } else if (frameIndex == 3) {
            frameView.setImageResource(R.drawable.talriria_dialback_callout_4);
        } else if (frameIndex == 4) {
            frameView.setImageResource(R.drawable.talriria_dialback_callout_5);
        }
        // Wraps after the fifth frame: 0, 1, 2, 3, 4, 0, and so on.
        frameIndex = frameIndex == 4 ? 0 : frameIndex + 1;
    }
    
    final class FrameHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNextFrame();
            // Queues the next tick 300 ms later, about 3.3 frames per second.
            sendEmptyMessageDelayed(frameIndex, 300);
        }
    }
}
