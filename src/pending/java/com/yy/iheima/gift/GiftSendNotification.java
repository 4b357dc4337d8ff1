/*
 * A dialog pinned to the bottom of the screen that confirms a sent gift. It shows the gift image
 * and name and a tip with the count. When no gift info is passed, it shows a fallback icon and an
 * error text instead. onCreate reads the arguments and builds the handler and the runnable.
 * onCreateView fills the views and posts the runnable to run three seconds later, and onDetach
 * removes it again.
 */
package com.yy.iheima.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import sg.bigo.talriria.R;

public class GiftSendNotification extends DialogFragment {

	public static final String TAG = GiftSendNotification.class.getSimpleName();

	private Handler handler;
	private Runnable dismissRunnable;
	private boolean showing;

	private VGiftInfo giftInfo;
	private int giftNums;
	private GiftNoDefaultImageView giftImage;
	private TextView contentText;
	private TextView tipsText;

	/**
	 * The empty body skips super, so no state is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null and should carry "gift_info" and "gift_nums". A missing
		// count reads as 0.
		giftInfo = getArguments().getParcelable("gift_info");
		giftNums = getArguments().getInt("gift_nums");

		// The handler is created here, so onCreateView's postDelayed depends on onCreate having
		// run first, which the fragment lifecycle ensures.
		handler = new Handler();
		dismissRunnable = new VipFetcher(this);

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
		contentText = (TextView) root.findViewById(R.id.tv_content);
		// This layout's tv_content is made visible here explicitly.
		contentText.setVisibility(View.VISIBLE);
		tipsText = (TextView) root.findViewById(R.id.tv_content_tips);
		if (giftInfo != null) {
			giftImage.setImageUrl(giftInfo.imgUrl);

			// The count goes into the string resource as text; for example, 10 becomes "10".
			tipsText.setText(getString(R.string.gift_send_success, String.valueOf(giftNums)));
			contentText.setText(giftInfo.name);
		} else {
			giftImage.setImageResource(R.drawable.icon_gift);
			contentText.setText(R.string.gift_error);
		}

		// Fires three seconds after the view is built, unless onDetach removes it first.
		handler.postDelayed(dismissRunnable, 3 * 1000);

		return root;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Removes the pending runnable so it cannot run after detach.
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

}
