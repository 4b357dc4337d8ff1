/*
 * Builds the gift-send panel as a FrameLayout by inflating the shared send layout into itself,
 * with a turnplate, header name, image, coin type, cost text and an indicator. Both constructors
 * run the same setup. It wires itself as the turnplate's selection and click listener and as the
 * indicator's click listener. Its three callbacks have empty bodies, so taps and selections change
 * nothing here.
 */
package com.yy.iheima.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.widget.TurnplateView;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import com.yy.iheima.widget.imageview.YYGiftCircledImageView;

import sg.bigo.talriria.R;

@Deprecated
public class GiftSendView extends FrameLayout implements View.OnClickListener, TurnplateView.OnItemClickListener, TurnplateView.OnItemSelectedListener {

	private TurnplateView turnplate = null;
	private TextView headerName = null;
	private TextView costText = null;
	private GiftNoDefaultImageView headerImage = null;
	private YYGiftCircledImageView coinTypeImage = null;
	private ImageView indicator = null;

	/**
	 * Only constructors taking an AttributeSet exist, so this view is built from XML or with
	 * explicit attributes.
	 */
	public GiftSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors end in initView, so each instance has its children inflated and its
		// listeners set before it is returned.
		initView(context);
	}

	public GiftSendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// attachToRoot is false so that inflate returns the layout's own root for the lookups
		// below. It is then added with fill-parent params.
		View root = LayoutInflater.from(context).inflate(R.layout.talriria_fragment_gift_send_new, this, false);
		turnplate = (TurnplateView) root.findViewById(R.id.fragment_send_new_turnplate_view);
		headerName = (TextView) root.findViewById(R.id.fragment_gift_send_new_header_name);
		headerImage = (GiftNoDefaultImageView) root.findViewById(R.id.fragment_gift_send_new_header_image);
		coinTypeImage = (YYGiftCircledImageView) root.findViewById(R.id.fragment_gift_send_new_header_coin_type);
		costText = (TextView) root.findViewById(R.id.fragment_gift_send_new_header_cost);
		indicator = (ImageView) root.findViewById(R.id.fragment_gift_send_new_indicator);

		// Setup mirrors GiftSendNewFragment, which uses the same layout.
		turnplate.setMode(4);
		// Turnplate selection and click events both arrive at this view's onItemSelected and
		// onItemClick below.
		turnplate.setOnItemSelectedListener(this);
		turnplate.setOnItemClickListener(this);
		indicator.setOnClickListener(this);
		// FILL_PARENT is the older name for MATCH_PARENT, so the inflated layout fills this frame
		// in both dimensions.
		addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Only the indicator is given this listener, so this receives indicator taps alone.
	 */
	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onItemSelected(View view, int position) {

	}

	@Override
	public void onItemClick(View view, int position) {

	}

}
