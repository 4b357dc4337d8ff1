/*
 * Builds a bottom-anchored popup of plain text rows added through addButtonRes. Each row is tagged
 * with a running index that onClick passes to the callback, after dismissing unless dismissOnClick
 * is false. The cancel controls only dismiss and notify nobody. show only logs failures.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class LiveCommonPopupDialog extends Dialog implements View.OnClickListener {

	public interface Callback {
		void onButtonClick(int position);
	}

	/**
	 * The next row index, starting at 0 and increased by each added row.
	 */
	protected int buttonCount = 0;
	protected ViewGroup rootView;
	private TextView messageView;

	public boolean dismissOnClick = true;

	public Callback callback;

	private Button cancelButton;
	private View whiteCancelView;

	public LiveCommonPopupDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		rootView = (ViewGroup) View.inflate(getContext(),
				R.layout.talriria_layout_live_common_popup_dialog, null);
		messageView = (TextView) rootView.findViewById(R.id.tv_message);

		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		// Cancelling only dismisses, because this Callback has no cancel method.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		whiteCancelView = rootView.findViewById(R.id.white_cancel);
		// tv_cancel may be missing, in which case no listener is attached.
		View whiteCancelTextView = whiteCancelView.findViewById(R.id.tv_cancel);
		if (whiteCancelTextView != null) {
			whiteCancelTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}

		setContentView(rootView);

		setCanceledOnTouchOutside(true);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		w.setGravity(Gravity.BOTTOM);
		w.setAttributes(lp);
		w.setWindowAnimations(R.style.DialogAnimation);
	}

	/**
	 * Rows go in just before the layout's last child and are tagged in call order.
	 */
	private LiveCommonPopupDialog addButton(String text) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View buttonFrame = inflater.inflate(
				R.layout.talriria_layout_live_common_popup_dialog_button, rootView,
				false);
		Button buttonView = (Button) buttonFrame
				.findViewById(R.id.btn_dialog_normal);
		buttonView.setTag(Integer.valueOf(buttonCount++));
		buttonView.setOnClickListener(this);
		buttonView.setText(text);

		rootView.addView(buttonFrame, rootView.getChildCount() - 1);
		return this;
	}

	@Override
	public void onClick(View v) {
		if (dismissOnClick) {
			dismiss();
		}
		// The tag is auto-unboxed to int when passed on.
		Integer TAG = (Integer) v.getTag();
		if (TAG != null && callback != null)
			callback.onButtonClick(TAG);
	}

	public LiveCommonPopupDialog addButtonRes(int res) {
		return addButton(getContext().getString(res));
	}

	/**
	 * Also makes the cancel button visible.
	 */
	public void setCancelTextRes(int res) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(res);
	}

	@Override
	public void show() {
		// Failures while showing the dialog are only logged
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
