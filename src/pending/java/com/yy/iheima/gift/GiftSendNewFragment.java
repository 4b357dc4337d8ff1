/*
 * A fragment that shows one gift's image, name, cost and coin type above a turnplate picker of
 * counts. The gift data comes from the arguments, which initData reads in onActivityCreated, after
 * onCreateView has bound the views. The turnplate reports the chosen position through
 * onItemSelected. A tap on the animated indicator turns that position into a count and hands it to
 * sendListener, if one is set. onResume restarts the indicator animation each time the fragment
 * comes back to the front.
 */
package com.yy.iheima.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.TurnplateView;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import com.yy.iheima.widget.imageview.YYGiftCircledImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import sg.bigo.talriria.R;

@Deprecated
@SuppressLint("ValidFragment")
public class GiftSendNewFragment extends BaseFragment implements View.OnClickListener, TurnplateView.OnItemSelectedListener {

	private static final String TAG = GiftSendNewFragment.class.getSimpleName();

	TurnplateView turnplate;
	private TextView headerName;
	private GiftNoDefaultImageView headerImage;
	private YYGiftCircledImageView coinTypeImage;
	private TextView costText;

	/**
	 * Holds only zeros until initData fills it. Position i on the turnplate maps to
	 * countValues[i].
	 */
	private int[] countValues = new int[7];
	/**
	 * Starts at 0, so a send before any turnplate selection uses countValues[0], which is 1.
	 */
	private int selectedIndex;
	private ImageView indicator;

	private VGiftInfo giftInfo;

	private GiftSendListener sendListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarted on every resume. The indicator is bound in onCreateView, which runs before
		// onResume.
		startIndicatorAnimation(getActivity());
	}

	public void startIndicatorAnimation(Context context) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_alpha);
		anim.setAnimationListener(new AnimEndListener(this));
		indicator.startAnimation(anim);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.talriria_fragment_gift_send_new, container, false);
		turnplate = (TurnplateView) root.findViewById(R.id.fragment_send_new_turnplate_view);
		headerName = (TextView) root.findViewById(R.id.fragment_gift_send_new_header_name);
		headerImage = (GiftNoDefaultImageView) root.findViewById(R.id.fragment_gift_send_new_header_image);
		coinTypeImage = (YYGiftCircledImageView) root.findViewById(R.id.fragment_gift_send_new_header_coin_type);
		costText = (TextView) root.findViewById(R.id.fragment_gift_send_new_header_cost);
		indicator = (ImageView) root.findViewById(R.id.fragment_gift_send_new_indicator);

		turnplate.setMode(4);
		turnplate.setOnItemSelectedListener(this);
		indicator.setOnClickListener(this);

		return root;
	}

	/**
	 * Runs from onActivityCreated, after onCreateView, so the header views it writes to already
	 * exist.
	 */
	private void initData() {
		countValues[0] = 1;
		countValues[1] = 10;
		countValues[2] = 30;
		countValues[3] = 66;
		countValues[4] = 188;
		countValues[5] = 520;
		countValues[6] = 1314;

		Bundle data = getArguments();
		if (data != null) {
			// Reads the gift under "gift" and its type under "giftType". Without a bundle or a
			// gift, the header keeps its layout defaults.
			giftInfo = data.getParcelable("gift");
			if (giftInfo != null) {
				String imageUrl = giftInfo.imgUrl;
				String giftType = data.getString("giftType");
				String giftName = giftInfo.name;
				int cost = giftInfo.moneyCount;
				if (!TextUtils.isEmpty(imageUrl)) {
					AppLog.i(TAG, "init gift img url = " + imageUrl);
					headerImage.setImageUrl(imageUrl);
				}
				headerName.setText(giftName);
				// "" + cost turns the int into text; for example, 50 shows as "50".
				costText.setText("" + cost);
				if (!TextUtils.isEmpty(giftType)) {
					coinTypeImage.setGiftType(giftType);
				}

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReady() {
		super.onReady();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View arg0) {
		if (sendListener != null) {
			// Clamps positions past the array to a single gift. For example, position 3 sends 66
			// and position 9 sends 1.
			int giftCount = selectedIndex < countValues.length ? countValues[selectedIndex] : 1;
			// Always passes true for the third flag, so this path makes no balance check.
			sendListener.onSendGift(giftInfo, giftCount, true);
		}
	}

	@Override
	public void onItemSelected(View view, int position) {
		// Stored as given; onClick applies the upper bound when the value is used.
		selectedIndex = position;
	}

}
