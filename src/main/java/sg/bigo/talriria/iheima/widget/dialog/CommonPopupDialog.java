/*
 * Builds a popup menu that slides up from the bottom of the screen, from one inflated layout.
 * Callers chain the add methods to insert rows above the layout's trailing children. Each row is
 * tagged with a running index taken from a shared counter. onClick dismisses the dialog, unless
 * dismissOnClick is false, and passes that index to the callback. The cancel controls dismiss the
 * dialog and call onCancel. show only logs failures instead of throwing.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.ClipboardUtil;

public class CommonPopupDialog extends Dialog implements View.OnClickListener {

	/**
	 * onButtonClick receives the index a row was tagged with when added. onCancel is called only
	 * by the two cancel controls' listeners, not when the dialog closes through an outside touch.
	 */
	public interface Callback {
		void onButtonClick(int position);
		void onCancel();
	}

	/**
	 * The next index to hand out. Every add method takes one, including the grid, so indices
	 * follow call order: a button added after a grid gets index 1, not 0.
	 */
	protected int buttonCount = 0;
	protected ViewGroup rootView;
	private TextView messageView;

	/**
	 * When false, row clicks still reach the callback but leave the dialog open. The cancel
	 * controls dismiss regardless.
	 */
	public boolean dismissOnClick = true;

	public Callback callback;

	private Button cancelButton;
	public View whiteCancelView;

	public CommonPopupDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		rootView = (ViewGroup) View.inflate(getContext(),
				R.layout.talriria_layout_common_popup_dialog, null);
		messageView = (TextView) rootView.findViewById(R.id.tv_message);

		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		// The dialog is dismissed before onCancel runs.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				if (callback != null) {
					callback.onCancel();
				}
			}
		});

		whiteCancelView = rootView.findViewById(R.id.white_cancel);
		View whiteCancelTextView = whiteCancelView.findViewById(R.id.tv_cancel);
		// tv_cancel may be absent inside white_cancel, in which case no listener is attached.
		if (whiteCancelTextView != null) {
			whiteCancelTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		}

		setContentView(rootView);

		// The window wraps its content in height, sits at the bottom and uses the dialog animation
		// style.
		setCanceledOnTouchOutside(true);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		w.setGravity(Gravity.BOTTOM);
		w.setAttributes(lp);
		w.setWindowAnimations(R.style.DialogAnimation);
	}

	public final CommonPopupDialog addButton(String text) {
		return addButtonWithColor(text, 0);
	}

	/**
	 * A color of 0 keeps the layout's own text color. Only the first row added, while the counter
	 * is still 0, gets the 70 dp height and the first-item background.
	 */
	private CommonPopupDialog addButtonWithColor(String text, int color) {
		View buttonFrame = LayoutInflater.from(getContext()).inflate(
				R.layout.talriria_layout_common_popup_dialog_button, rootView,
				false);
		Button buttonView = (Button) buttonFrame
				.findViewById(R.id.btn_dialog_normal);
		if (buttonCount == 0) {
			ViewGroup.LayoutParams lp = buttonFrame.getLayoutParams();
			lp.height = ClipboardUtil.dpToPx(70);
			buttonView.setLayoutParams(lp);
			buttonView
					.setBackgroundResource(R.drawable.talriria_popup_dialog_first_item_bg);
			buttonFrame.requestLayout();
		}
		if (color != 0) {
			buttonView.setTextColor(color);
		}
		buttonView.setTag(Integer.valueOf(buttonCount++));
		buttonView.setOnClickListener(this);
		buttonView.setText(text);
		// Inserting one before the end keeps the layout's last child below every added row, and
		// rows keep their call order.
		rootView.addView(buttonFrame, rootView.getChildCount() - 1);
		return this;
	}

	/**
	 * Here the whole frame is the click target and carries the tag, so onClick reads the index
	 * from the frame rather than from an inner button.
	 */
	public final CommonPopupDialog addIconButton(String text, Drawable icon,
			int textColor) {

		final RelativeLayout buttonFrame = (RelativeLayout) LayoutInflater
				.from(getContext()).inflate(
						R.layout.talriria_layout_common_popup_dialog_button_with_ic,
						rootView, false);
		if (buttonCount == 0) {
			ViewGroup.LayoutParams lp = buttonFrame.getLayoutParams();
			lp.height = ClipboardUtil.dpToPx(70);
			buttonFrame.setLayoutParams(lp);
			buttonFrame
					.setBackgroundResource(R.drawable.talriria_popup_dialog_first_item_bg);
		}
		buttonFrame.setTag(Integer.valueOf(buttonCount++));
		buttonFrame.setOnClickListener(this);
		final TextView textView = (TextView) buttonFrame
				.findViewById(R.id.btn_text);
		textView.setText(text);
		if (textColor != 0) {
			textView.setTextColor(textColor);
		}
		ImageView imWithText = (ImageView) buttonFrame
				.findViewById(R.id.btn_ic);
		imWithText.setImageDrawable(icon);

		rootView.addView(buttonFrame, rootView.getChildCount() - 1);
		return this;
	}

	/**
	 * Cells pair drawable[i] with the string resource text[i] and stop at the shorter array. A
	 * null title hides the header. The grid takes an index from the counter, but its cell clicks
	 * go to the given listener, not to the callback.
	 */
	public final CommonPopupDialog addGridView(Context context, int[] drawable,
			int[] text, String title, AdapterView.OnItemClickListener listener) {
		View gridViewFrame = LayoutInflater.from(getContext()).inflate(
				R.layout.talriria_layout_grid_view, rootView, false);
		GridView sendInviteMessageView = (GridView) gridViewFrame
				.findViewById(R.id.gridview);

		TextView tvTitle = (TextView) gridViewFrame.findViewById(R.id.tv_title);
		if (title == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		sendInviteMessageView.setTag(Integer.valueOf(buttonCount++));

		ArrayList<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>();
		for (int index2 = 0; (index2 < drawable.length)
				&& (index2 < text.length); index2++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("itemImage", drawable[index2]);
			item.put("itemText", context.getString(text[index2]));
			menuData.add(item);
		}
		final SimpleAdapter menuAdapter = new SimpleAdapter(context, menuData,
				R.layout.talriria_layout_grid_view_night_item, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.itemImage, R.id.itemText });
		// Image views get the int as a background resource and text views get the string.
		// Returning true skips the adapter's default binding.
		menuAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView) {
					view.setBackgroundResource((Integer) data);
				} else if (view instanceof TextView) {
					((TextView) view).setText((String) data);
				}
				return true;
			}
		});
		sendInviteMessageView.setAdapter(menuAdapter);

		sendInviteMessageView.setOnItemClickListener(listener);
		// Placed two from the end rather than one, so it lands one slot earlier than a button
		// would.
		rootView.addView(gridViewFrame, rootView.getChildCount() - 2);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Dismissal happens before the callback, and views without an Integer tag are not
		// reported.
		if (dismissOnClick) {
			dismiss();
		}
		Integer pos = (Integer) v.getTag();
		if (pos != null && callback != null) {
			callback.onButtonClick(pos.intValue());
		}
	}

	public final CommonPopupDialog addButtonRes(int res) {
		return addButtonWithColor(getContext().getString(res), 0);
	}

	/**
	 * Also makes the cancel button visible.
	 */
	public final void setCancelText(String text) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(text);
	}

	public final void setCancelTextRes(int res) {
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
