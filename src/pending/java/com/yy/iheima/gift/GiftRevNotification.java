/*
 * A dialog pinned to the bottom of the screen that shows a gift the user has received. It shows
 * the gift image, a line naming the sender with the name coloured, and a count badge for a few
 * fixed counts. The arguments are read in onCreate and the views are filled in onCreateView.
 * onCreateView also posts dismissRunnable to run three seconds later, and onDetach removes it
 * again.
 */
package com.yy.iheima.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import sg.bigo.talriria.R;

public class GiftRevNotification extends DialogFragment {

	public static final String TAG = GiftRevNotification.class.getSimpleName();

	private Handler handler;
	private Runnable dismissRunnable;
	/**
	 * True from onStart until onDismiss; the shown code only writes it.
	 */
	private boolean showing;

	private VGiftInfo giftInfo;
	private int giftNums;
	private String fromName;
	private GiftNoDefaultImageView giftImage;
	private ImageView giftNumsIcon;
	private TextView tipsText;

	/**
	 * new Handler() binds to the Looper of the thread that builds the fragment, so this fragment
	 * must be created on a thread with a Looper, normally the main thread.
	 */
	public GiftRevNotification() {
		handler = new Handler();
		dismissRunnable = new DismissRunnable(this);
	}

	/**
	 * The empty body skips super, so no state is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null and should carry "gift_info", "gift_nums" and
		// "gift_from_name". A missing int reads as 0 and a missing parcelable reads as null.
		giftInfo = getArguments().getParcelable("gift_info");
		giftNums = getArguments().getInt("gift_nums");
		fromName = getArguments().getString("gift_from_name");
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
		dialog.setCanceledOnTouchOutside(true);

		// Wrap the content height and push the dialog to the bottom
		Window dlgWin = dialog.getWindow();
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.y = 10000;
		dlgWin.setAttributes(lp);

		// Set animation
		dlgWin.setWindowAnimations(R.style.DialogAnimation);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.talriria_fragment_gift_notification, container, false);
		giftImage = (GiftNoDefaultImageView) root.findViewById(R.id.img_gift);
		giftNumsIcon = (ImageView) root.findViewById(R.id.gift_receiver_nums_iv);
		tipsText = (TextView) root.findViewById(R.id.tv_content_tips);
		// Without gift info only the fallback icon is shown: the tip text and the count badge stay
		// as the layout defines them.
		if (giftInfo != null) {
			giftImage.setImageUrl(giftInfo.imgUrl);

			tipsText.setText(buildSuccessText());

			// The badge is shown only for counts that have a drawable. For example, 30 maps to
			// gift_num_squre_30, while 1 gives -1 and the badge stays hidden.
			int resId = getNumSquareRes(giftNums);
			if (resId != -1) {
				giftNumsIcon.setVisibility(View.VISIBLE);
				giftNumsIcon.setImageResource(resId);
			}

		} else {
			giftImage.setImageResource(R.drawable.icon_gift);
		}

		// 3 * 1000 ms, so the runnable fires three seconds after the view is built, unless
		// onDetach removes it first.
		handler.postDelayed(dismissRunnable, 3 * 1000);

		return root;
	}

	/**
	 * Formats the success string around fromName and colours fromName.length() characters,
	 * starting just after the first space. For example, with the text "X Alice sent", indexOf
	 * gives 1 and start becomes 2, so the span covers 2..7. If there is no space, -1 + 1 puts
	 * start at 0. fromName must be non-null for length() to work.
	 */
	private CharSequence buildSuccessText() {
		String fromNameStr = getString(R.string.gift_rev_success, fromName);
		SpannableStringBuilder builder = new SpannableStringBuilder(fromNameStr);
		if (!TextUtils.isEmpty(fromNameStr)) {
			// Colour the sender's name, which follows the first space
			int start = fromNameStr.indexOf(" ");
			start += 1;
			builder.setSpan(new ForegroundColorSpan(0xFF884397), start, start + fromName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		return builder;

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Removes the pending runnable so it cannot run after the fragment has left its activity.
		handler.removeCallbacks(dismissRunnable);
	}

	@Override
	public void onStart() {
		super.onStart();

		showing = true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		showing = false;
	}

	/**
	 * Maps the gift count to its badge drawable, with -1 as the "no badge" sentinel for any other
	 * count, including 0 when the argument is missing.
	 */
	private int getNumSquareRes(int giftNums) {
		int resId = -1;
		switch (giftNums) {
		case 10:
			resId = R.drawable.gift_num_squre_10;
			break;
		case 30:
			resId = R.drawable.gift_num_squre_30;
			break;
		case 66:
			resId = R.drawable.gift_num_squre_66;
			break;
		case 188:
			resId = R.drawable.gift_num_squre_188;
			break;
		case 520:
			resId = R.drawable.gift_num_squre_520;
			break;
		case 1314:
			resId = R.drawable.gift_num_squre_1314;
			break;

		default:
			break;
		}

		return resId;

	}

}
