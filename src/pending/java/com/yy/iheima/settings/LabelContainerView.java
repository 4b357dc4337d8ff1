/*
 * A flow layout for LabelWithCountView children. onMeasure places labels left to right and wraps
 * to a new row when the next one would pass the right padding; onLayout repeats the same walk to
 * position them. Unless unlimitedRows is set, rows stop at maxRows, and measuring then sets
 * overflowed, which callers read through isOverflowed after a measure pass. Labels made by
 * addLabel or addCountableLabel register the container as their click listener. A click therefore
 * reaches the OnLabelClickListener with the label's index first, then any listener set on the
 * label itself. A child of any other type makes both measure and layout throw.
 */
package com.yy.iheima.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class LabelContainerView extends ViewGroup implements View.OnClickListener {
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Row limit; it is checked only while unlimitedRows is false.
     */
    private int maxRows;
    private boolean unlimitedRows;
    /**
     * Cleared at the start of each onMeasure and set when a child did not fit within maxRows.
     */
    private boolean overflowed;
    
    private OnLabelClickListener selectListener;
    
    public static interface OnLabelClickListener {
    	public void onLabelClicked(int labelIndex, LabelWithCountView label);
    }
    
    public LabelContainerView(Context context) {
        super(context);
    }

    public LabelContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
    
    /**
     * Reads four styleable entries by position: 0 is horizontal spacing, 1 vertical spacing, 2 the
     * row limit (default 2), and 3 unlimitedRows (default true). The one-argument constructor
     * skips this, leaving zero spacing, maxRows 0 and unlimitedRows false, which keeps the labels
     * to a single row.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
    	TypedArray styledAttrs = context.obtainStyledAttributes(attrs, 
    			sg.bigo.talriria.Attrs.Styleable.LabelContainerView, defStyle, 0
    	);
    	horizontalSpacing = styledAttrs.getDimensionPixelSize(
    			0, 0
    	);
    	verticalSpacing = styledAttrs.getDimensionPixelSize(
    			1, 0
    	);
    	maxRows = styledAttrs.getDimensionPixelSize(
    			2, 2
    	);
    	unlimitedRows = styledAttrs.getBoolean(
    			3, true
    	);
    	overflowed = false;
    	
    	styledAttrs.recycle();
    }
    
    public void setOnLabelClickListener(OnLabelClickListener listener) {
    	this.selectListener = listener;
    }
    
    public void setHorizontalSpacing(int spacing) {
    	this.horizontalSpacing = spacing;
    }
    
    public void setVerticalSpacing(int spacing) {
    	this.verticalSpacing = spacing;
    }
    
    public void setUnlimitedRows(boolean unlimited) {
    	this.unlimitedRows = unlimited;
    }
    
    public boolean isUnlimitedRows() {
    	return unlimitedRows;
    }
    
    public boolean isOverflowed() {
    	return overflowed;
    }
    
    @Override
    public void onClick(View v) {
    	// indexOfChild returns -1 for a view not held here. The index listener fires only for a
    	// contained label, while the label's own listener runs for any label.
    	int index = indexOfChild(v);
    	LabelWithCountView label = LabelWithCountView.class.isInstance(v) ? 
    			(LabelWithCountView) v : null;
    	if(index != -1 && label != null && selectListener != null) {
    		selectListener.onLabelClicked(index, (LabelWithCountView) v);
    	}
    	// The label's setOnClickListener override stores external listeners here, so they fire
    	// only through this dispatch, after the index callback.
    	if(label != null && label.externalClickListener != null) {
    		label.externalClickListener.onClick(v);
    	}
    }
    
    /**
     * add a text label to label container. Will not have arrow icon.
     */
    public LabelWithCountView addLabel() {
    	LabelWithCountView label = new LabelWithCountView(getContext());
    	label.setOnClickListener(this);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
    		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    	);
    	addView(label, params);
    	return label;
    }
    
    /**
     * add a text label with count information to label container. 
     * Will show arrow icon instead of count information.
     */
    public LabelWithCountView addCountableLabel() {
    	LabelWithCountView label = new LabelWithCountView(getContext());
    	// Arrow mode hides the count text and puts the arrow drawable on the label.
    	label.setArrowMode(true);
    	label.setOnClickListener(this);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
    		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    	);
    	addView(label, params);
    	return label;
    }
    
    public int getLabelCount() {
    	return getChildCount();
    }
    
    public LabelWithCountView getLabel(int index) {
    	int childCount = getLabelCount();
    	// The index is checked against the child count. The cast relies on every child being a
    	// label, which measure and layout also enforce.
    	if(index < 0 || index >= childCount) {
    		throw new ArrayIndexOutOfBoundsException(
    			"index = " + index + ", length = " + childCount
			);
    	}
    	return (LabelWithCountView) getChildAt(index);
    }

    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Uses the width from onMeasure and the same wrapping rules, so positions agree with the
    	// measured size.
    	int width = getMeasuredWidth();
    	int paddingLeft = getPaddingLeft();
    	int paddingRight = getPaddingRight();
    	int paddingTop = getPaddingTop();
    	
    	int maxX = width - paddingRight;
    	int rowNum = 1;
    	int curRowCount = 0;
    	int curRowHeight = 0;
    	int curX = paddingLeft;
    	int curY = paddingTop;
    	
    	int childCount = getChildCount();
    	for(int i = 0; i < childCount; i++) {
    		Class<LabelWithCountView> clazz = LabelWithCountView.class;
    		View child = getChildAt(i);
    		if(!clazz.isInstance(child)) {
    			throw new IllegalArgumentException(
        		    LabelContainerView.class.getSimpleName() + 
                	" require type of " + clazz.getSimpleName() + " child, " +
                	"but childView " + child
				);
    		}
    		int childWidth = child.getMeasuredWidth();
    		int childHeight = child.getMeasuredHeight();
    		
    		// Example: left padding 10, maxX 290, spacing 10, three labels 100 wide. The first
    		// sits at 10..110, the second at 120..220 (newX 220), and the third gives newX 330 >
    		// 290, so it wraps to x 10 on the next row.
    		int newX = curX + childWidth;
    		if(curRowCount > 0) {
    			newX += horizontalSpacing;
    		}
    		
    		if(newX > maxX) {
    			// stop laying out once the row limit is reached
    			if(!unlimitedRows && rowNum >= maxRows) {
    				return;
    			}
    			// The new row starts below the tallest child of the row above plus
    			// verticalSpacing. A first child wider than the row also takes this branch with
    			// row height 0, so it lands verticalSpacing below the top padding.
    			curY = curY + curRowHeight + verticalSpacing;
    			child.layout(paddingLeft, curY, paddingLeft + childWidth, curY + childHeight);
    			rowNum++;
    			curRowCount = 1;
    			curRowHeight = childHeight;
    			// curRowCount becomes 1 so the next child on this row adds spacing before itself.
    			curX = paddingLeft + childWidth;
    		} else {
    			if(curRowCount > 0) {
    				curX += horizontalSpacing;
    			}
    			child.layout(curX, curY, curX + childWidth, curY + childHeight);
    			// The row height is the tallest child so far, and it sets where the next row
    			// begins.
    			curRowHeight = Math.max(curRowHeight, childHeight);
    			curX = newX;
    			curRowCount++;
    		}
    	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    	int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    	int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    	
    	// Wrapping needs a right edge, so an UNSPECIFIED width is rejected.
    	if(widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
    		throw new RuntimeException("widthMeasureSpec mode require " +
    			"MeasureSpec.AT_MOST or MeasureSpec.EXACTLY, but is " + 
    			"MeasureSpec.UNSPECIFIED");
    	}
    	
    	overflowed = false;
    	int paddingLeft = getPaddingLeft();
    	int paddingRight = getPaddingRight();
    	int paddingTop = getPaddingTop();
    	int paddingBottom = getPaddingBottom();
    	
    	// curX already includes the left padding, so comparing it with maxX leaves room for the
    	// right padding.
    	int maxX = widthSize - paddingRight;
    	int rowNum = 1;
    	int maxRowWidthOfAll = 0;
    	int maxRowHeightOfAll = 0;
    	int curRowCount = 0;
    	int curRowHeight = 0;
    	int curX = paddingLeft;
    	int curY = paddingTop;
    	
    	int childCount = getChildCount();
    	for(int i = 0; i < childCount; i++) {
    		Class<LabelWithCountView> clazz = LabelWithCountView.class;
    		View child = getChildAt(i);
    		if(!clazz.isInstance(child)) {
    			throw new IllegalArgumentException(
        		    LabelContainerView.class.getSimpleName() + 
                	" require type of " + clazz.getSimpleName() + " child, " +
                	"but childView " + child
				);
    		}
    		
    		// Each child gets this view's width and inner height as upper bounds, so it keeps its own size.
    		child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
    			getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.getLayoutParams().height));
    		int childWidth = child.getMeasuredWidth();
    		int childHeight = child.getMeasuredHeight();
    		// curX moves before the spacing check, unlike onLayout's newX, but both reach the same
    		// sum: previous x plus child width, plus spacing when the row is not empty.
    		curX += childWidth;
    		
    		if(curRowCount > 0) {
    			curX += horizontalSpacing;
    		}
    		if(curX > maxX) {
    			// On overflow the loop stops, so the measured size covers only the rows that fit;
    			// later children are measured but not counted.
    			if(!unlimitedRows && rowNum >= maxRows) {
    				overflowed = true;
    				break;
    			}
    			curY = curY + curRowHeight + verticalSpacing;
    			curX = paddingLeft + childWidth;
    			// a wrapped row takes the full available width
    			maxRowWidthOfAll = widthSize - paddingLeft - paddingRight;
    			// The height so far runs from the top padding to the bottom of this first child of
    			// the new row. The else branch extends it as taller children join the row.
    			maxRowHeightOfAll = curY + childHeight - paddingTop;
    			curRowCount = 1;
    			rowNum++;
    			curRowHeight = childHeight;
    		} else {
	    		maxRowWidthOfAll = Math.max(curX, maxRowWidthOfAll);
	    		curRowCount++;
    			curRowHeight = Math.max(curRowHeight, childHeight);
    			maxRowHeightOfAll = curY + curRowHeight - paddingTop;
    		}
    	}
    	
    	// An EXACTLY height replaces the content height, AT_MOST caps it and UNSPECIFIED keeps it.
    	// Width always comes from the content, even in EXACTLY mode.
    	int totalWidth = maxRowWidthOfAll + paddingLeft + paddingRight;
    	int totalHeight = maxRowHeightOfAll + paddingTop + paddingBottom;
    	if(heightMode == MeasureSpec.EXACTLY) {
    		totalHeight = heightSize;
    	} else if(heightMode == MeasureSpec.AT_MOST) {
    		totalHeight = Math.min(totalHeight, heightSize);
    	}
    	setMeasuredDimension(totalWidth, totalHeight);
    }

    
    /**
     * A horizontal pair of text views, label then count, each padded 5 dp. A listener that is a
     * LabelContainerView becomes the real click listener; any other is held for the container to
     * call.
     */
    public static class LabelWithCountView extends LinearLayout {

    	private TextView labelView;
    	private TextView countView;
    	private boolean arrowMode;
    	private OnClickListener externalClickListener;
    	
    	public LabelWithCountView(Context context) {
    		super(context);
    		setOrientation(HORIZONTAL);
    		initViews(context);
    	}
    	
    	public LabelWithCountView(Context context, AttributeSet attrs) {
    		this(context, attrs, 0);
    	}
    	
    	@TargetApi(11)
    	public LabelWithCountView(Context context, AttributeSet attrs, int defStyle) {
    		super(context, attrs, defStyle);
    		setOrientation(HORIZONTAL);
    		initViews(context);
    	}
    	
    	@Override
    	public void setOnClickListener(OnClickListener l) {
    		// A null listener is not a container, so it falls to the else branch and clears the
    		// external listener.
    		if(LabelContainerView.class.isInstance(l)) {
    			super.setOnClickListener(l);
    		} else {
    			externalClickListener = l;
    		}
    	}
    	
    	private void initViews(Context context) {
    		createLabelView(context);
    		createCountView(context);
    	}
    	
    	public void setArrowMode(boolean isArrowMode) {
    		arrowMode = isArrowMode;
    		countView.setVisibility(isArrowMode ? GONE : VISIBLE);
    		if(arrowMode) {
    			Drawable endDrawable = 
	    			getResources().getDrawable(R.drawable.btn_noconnect_setting_item_arrow);
    			labelView.setCompoundDrawablesWithIntrinsicBounds(
    				endDrawable, null, null, null
				);
    			// A 10 px gap between the drawable and the text, not scaled by density.
    			labelView.setCompoundDrawablePadding(10);
    		} else {
    			labelView.setCompoundDrawablesWithIntrinsicBounds(
    				null, null, null, null
				);
    		}
    	}
    	
    	private void createLabelView(Context context) {
    		labelView = new TextView(context);
            // 5 dp converted to pixels with rounding: density 2.0 gives (int) 10.5 = 10, and
            // density 1.5 gives 8.
            int padding = (int) (5 * getResources().getDisplayMetrics().density + .5f);
    		labelView.setPadding(padding, padding, padding, padding);
        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        	);
        	addView(labelView, params);
    	}
    	
    	private void createCountView(Context context) {
    		countView = new TextView(context);
            int padding = (int) (5 * getResources().getDisplayMetrics().density + .5f);
    		countView.setPadding(padding, padding, padding, padding);
        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        	);
        	addView(countView, params);
    	}
    	
    	public TextView getLabelView() {
    		return labelView;
    	}
    	
    	public TextView getCountView() {
    		return countView;
    	}
    	
    }
    
}
