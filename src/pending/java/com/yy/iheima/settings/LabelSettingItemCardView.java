/*
 * A settings card whose custom content is a LabelContainerView, with the label methods delegating
 * to it. After each measure the card posts a check of the container's overflowed flag. The check
 * adds a tappable expand image when labels did not fit and removes it otherwise. Tapping the image
 * switches the container to unlimited rows and requests layout, so the next measure clears the
 * overflow and the following check removes the image.
 */
package com.yy.iheima.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.talriria.iheima.settings.LabelContainerView.LabelWithCountView;
import sg.bigo.talriria.iheima.settings.LabelContainerView.OnLabelClickListener;
import com.yy.iheima.util.AppLog;

import sg.bigo.talriria.R;

public class LabelSettingItemCardView extends SettingItemCardView 
implements View.OnClickListener {
	private LabelContainerView labelContainer;
	private ImageView expandView;
	
	@TargetApi(11)
	public LabelSettingItemCardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		// Starts without the expand view; the check posted after measuring decides whether it is
		// needed.
		setExpandViewHidden(true);
	}

	public LabelSettingItemCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		setExpandViewHidden(true);
	}
	
	@Override
	protected View createCustomView() {
		// Built once, so repeated calls return the same container. Its one-argument constructor
		// leaves unlimitedRows false and the row limit at 0, so labels stay on one row until
		// setUnlimitedRows(true).
		if(labelContainer == null) {
			labelContainer = new LabelContainerView(getContext());
			// 10 dp and 15 dp converted to pixels with rounding.
			int horizontalSpacing = (int) (
				10 * getResources().getDisplayMetrics().density + .5f
			);
			int verticalSpacing = (int) (
				15 * getResources().getDisplayMetrics().density + .5f
			);
			labelContainer.setHorizontalSpacing(horizontalSpacing);
			labelContainer.setVerticalSpacing(verticalSpacing);
	        int padding = getResources().getDimensionPixelSize(
	        	R.dimen.margin
        	);
			labelContainer.setPadding(padding, padding, padding, padding);
			labelContainer.setBackgroundResource(R.drawable.setting_item_bg);
		}
		return labelContainer;
	}
	
	@Override
	protected ViewGroup.LayoutParams createContentParams() {
		return new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
		);
	}
	
	private void initViews(Context context) {
		getRightText().setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(R.drawable.icon_edit), null, null, null
		);
		
        setBackgroundResource(R.drawable.setting_item_bg);
	}
	
	private void addExpandView2() {
		// The null check makes repeated calls from the posted check do nothing while the view is
		// already present.
		if(expandView == null) {
	    		expandView = new ImageView(getContext());
	    		expandView.setBackgroundColor(0xff00ff00);
	            int padding = (int) (
        		10 * getResources().getDisplayMetrics().density + .5f
    		);
	    		expandView.setPadding(padding, padding, padding, padding);
	    		expandView.setImageResource(R.drawable.btn_noconnect_setting_item_arrow);
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT, 
	    			LinearLayout.LayoutParams.WRAP_CONTENT
				);
	    		addView(expandView, params);
	    		expandView.setOnClickListener(this);
	    		AppLog.debug("LABEL_CARD", "addExpandView() mExpandView = " + expandView);
		}
	}
	
	private void removeExpandView2() {
		AppLog.debug("LABEL_CARD", "removeExpandView() mExpandView = " + expandView);
		// Detaching the listener and clearing the field lets a later addExpandView2 build a fresh
		// view.
		if(expandView != null) {
			expandView.setOnClickListener(null);
			removeView(expandView);
			expandView = null;
		}
	}
	
	public void setExpandViewHidden(boolean hidden) {
		if(hidden) {
			removeExpandView2();
		} else {
			addExpandView2();
		}
	}

	/**
	 * labelContainer is assigned only in createCustomView, so that must have run before this and
	 * the other delegating methods.
	 */
	public void setOnLabelClickListener(OnLabelClickListener listener) {
		labelContainer.setOnLabelClickListener(listener);
	}

	/**
	 * requestLayout is needed because the container reads the flag only while measuring and laying
	 * out.
	 */
	public void setUnlimitedRows(boolean unlimited) {
		labelContainer.setUnlimitedRows(unlimited);
		labelContainer.requestLayout();
	}
	
	public boolean isUnlimitedRows() {
		return labelContainer.isUnlimitedRows();
	}
	
	final boolean isLabelOverflowed() {
		return labelContainer.isOverflowed();
	}

	@Override
	public void onClick(View v) {
		if(v == expandView) {
			setUnlimitedRows(true);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppLog.debug("LABEL_CARD", "onMeasure()");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Posted so the child list changes after the current pass. Adding or removing the view
		// leads to another measure; once the state matches the flag, the guarded add and remove do
		// nothing.
		post(new Runnable() {
			@Override
			public void run() {
				if(isLabelOverflowed()) {
    				setExpandViewHidden(false);
    			} else {
    				setExpandViewHidden(true);
    			}
			}
		});
	}

	/**
	 * add a text label to label container. Will not have arrow icon.
	 */
	public LabelWithCountView addLabel() {
		return labelContainer.addLabel();
	}

	/**
	 * add a text label with count information to label container. 
	 * Will show arrow icon instead of count information.
	 */
	public LabelWithCountView addCountableLabel() {
		return labelContainer.addCountableLabel();
	}

	public LabelWithCountView getLabel(int index) {
		return labelContainer.getLabel(index);
	}
	
}
