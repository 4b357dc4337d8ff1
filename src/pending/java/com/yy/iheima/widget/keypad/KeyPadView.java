/*
 * A dial-pad key built as a clickable horizontal row with two bold labels of equal width, inflated
 * from a layout resource. Construction styles the row, inflates the labels and sets their fonts,
 * then reads XML attributes. These attributes give the label texts, an optional size that switches
 * the key to a single centred label, and a tone key code. The fonts are loaded from assets once
 * and shared by every key.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class KeyPadView extends LinearLayout {

	/**
	 * These are static, so each asset font is created once per process; loadTypefaces fills a
	 * field only while it is still null.
	 */
	private static Typeface centuryGothicFont;
	private static Typeface arialFont;

	private String alphaLabel;
	/**
	 * A value of -1 means there is no key code; it stays -1 when no attributes are given or the
	 * attribute is missing.
	 */
	private int keyCode = -1;

	private TextView alphaView;
	private TextView numberView;

	public KeyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		readAttributes(attrs);
	}

	@SuppressLint("NewApi")
	public KeyPadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		readAttributes(attrs);
	}


	private static void loadTypefaces(Context ctx) {
		if (centuryGothicFont == null)
			centuryGothicFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/CenturyGothic.ttf");
		if (arialFont == null)
			arialFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/Arial.ttf");
	}

	private void initViews() {
		loadTypefaces(getContext());
		initStyle();

		View.inflate(getContext(), R.layout.view_dail_key, this);
		this.alphaView = (TextView) findViewById(R.id.tv_alpha);
		this.numberView = (TextView) findViewById(R.id.tv_number);
		
		alphaView.setTypeface(centuryGothicFont, Typeface.BOLD);
		numberView.setTypeface(arialFont, Typeface.BOLD);


		// The cast holds because inflating with this view as root gives the children LinearLayout
		// params; weight 1 on both labels splits the width equally.
		LinearLayout.LayoutParams params = (LayoutParams) alphaView.getLayoutParams();
		params.weight = 1;
		alphaView.setLayoutParams(params);


		params = (LayoutParams) numberView.getLayoutParams();
		params.weight = 1;
		numberView.setLayoutParams(params);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the alpha label follows the enabled state; the number label is left unchanged.
		alphaView.setEnabled(enabled);
	}

	private void initStyle() {
		setBackgroundResource(R.drawable.dial_btn_bg);
		setClickable(true);
		setSoundEffectsEnabled(false);

		setOrientation(HORIZONTAL);
		setBaselineAligned(false);
		setGravity(Gravity.CENTER);
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Attribute indices are 0 for alpha text, 1 for number text, 2 for alpha size and 3
			// for key code.
			TypedArray a = getContext().obtainStyledAttributes(attrs, sg.bigo.talriria.Attrs.Styleable.KeyPadView);
			String alphaText = a.getString(0);
			String numberText = a.getString(1);
			setLabels(alphaText, numberText);
			int alphaSize = a.getInteger(2, 0);
			// A non-zero size such as 30 shows only the alpha label, centred at 30 sp in the
			// default bold face, and hides the number label.
			if (alphaSize != 0) {
				LinearLayout.LayoutParams params = (LayoutParams) alphaView.getLayoutParams();
				params.gravity = Gravity.CENTER;
				alphaView.setTextSize(alphaSize);
				alphaView.setGravity(Gravity.CENTER);
				alphaView.setLayoutParams(params);
				alphaView.setTypeface(Typeface.DEFAULT_BOLD);
				numberView.setVisibility(GONE);
			}

			// getAlphaLabel returns this attribute value, not any text later passed to setLabels.
			this.alphaLabel = alphaText;
			keyCode = a.getInt(3, -1);

			a.recycle();
		}
	}


	public void setLabels(String alpha, String number) {
		alphaView.setText(alpha);
		numberView.setText(number);
	}

	public int getKeyCode() {
		return keyCode;
	}

	public String getAlphaLabel() {
		return alphaLabel;
	}

}
