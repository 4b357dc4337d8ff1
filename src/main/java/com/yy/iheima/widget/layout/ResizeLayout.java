/*
 * Forwards each size change of this LinearLayout to one optional listener with the new and old
 * width and height, after the base class has handled the change.
 */
package com.yy.iheima.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

	public interface SizeChangeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}
	
	private SizeChangeListener sizeListener;
	
	public void setSizeListener(SizeChangeListener listener) {
		sizeListener = listener;
	}
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// With no listener set, which is the state until setSizeListener is called, size changes
		// are not reported.
		if (sizeListener != null) {
			sizeListener.onResize(w, h, oldw, oldh);
		}
	}

}
