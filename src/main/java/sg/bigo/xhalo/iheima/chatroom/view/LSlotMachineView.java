package sg.bigo.xhalo.iheima.chatroom.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * Slot machine shown on a mic seat. The caller sets the spin animation on mSpinView, the three
 * results and posts mStopRunnable; the runnable stops the spin, shows the three results (result n
 * shows frame n of the spin, 1..8) and tells the listener.
 */
public class LSlotMachineView extends LinearLayout {

	public interface OnSpinFinishListener {
		void onSpinFinish();
	}

	private static final int[] FRAMES = {R.drawable.laohuji_1, R.drawable.laohuji_2,
			R.drawable.laohuji_3, R.drawable.laohuji_4, R.drawable.laohuji_5, R.drawable.laohuji_6,
			R.drawable.laohuji_7, R.drawable.laohuji_8};

	public Context mContext;
	public Handler mHandler = new Handler(Looper.getMainLooper());
	public AnimationDrawable mSpinAnimation;
	public ImageView mSpinView;
	public ImageView mResultView1;
	public ImageView mResultView2;
	public ImageView mResultView3;
	public int mResult1;
	public int mResult2;
	public int mResult3;
	private OnSpinFinishListener mListener;

	public final Runnable mStopRunnable = new Runnable() {
		@Override
		public void run() {
			if (mSpinAnimation != null && mSpinAnimation.isRunning()) {
				mSpinAnimation.stop();
			}
			mSpinView.setVisibility(View.GONE);
			showResult(mResultView1, mResult1);
			showResult(mResultView2, mResult2);
			showResult(mResultView3, mResult3);
			if (mListener != null) {
				mListener.onSpinFinish();
			}
		}
	};

	public LSlotMachineView(Context context) {
		this(context, null);
	}

	public LSlotMachineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mSpinView = new ImageView(context);
		addView(mSpinView);
		mResultView1 = addResultView(context);
		mResultView2 = addResultView(context);
		mResultView3 = addResultView(context);
	}

	private ImageView addResultView(Context context) {
		ImageView view = new ImageView(context);
		view.setVisibility(View.GONE);
		addView(view);
		return view;
	}

	private static void showResult(ImageView view, int result) {
		view.setImageResource(FRAMES[Math.floorMod(result - 1, FRAMES.length)]);
		view.setVisibility(View.VISIBLE);
	}

	public void setCallBack(OnSpinFinishListener listener) {
		mListener = listener;
	}

	/**
	 * Stops a running spin without telling the listener and hides every part.
	 */
	public void reset() {
		mHandler.removeCallbacks(mStopRunnable);
		if (mSpinAnimation != null && mSpinAnimation.isRunning()) {
			mSpinAnimation.stop();
		}
		mSpinView.setVisibility(View.GONE);
		mResultView1.setVisibility(View.GONE);
		mResultView2.setVisibility(View.GONE);
		mResultView3.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}
}
