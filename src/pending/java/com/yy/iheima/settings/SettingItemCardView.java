/*
 * Abstract vertical card for settings: a header row of left and right text, a divider, a content
 * frame, and a closing divider. The frame holds an empty-state TextView plus a view supplied by
 * the subclass. Both constructors build the views first and then apply the two styled text
 * attributes to the header. Subclasses must implement createCustomView and may override
 * createContentParams; both are called from the constructor, before the subclass's own fields are
 * initialized.
 */
package com.yy.iheima.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.iheima.widget.DividerView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.Res;

public abstract class SettingItemCardView extends LinearLayout {

    protected TextView leftText, rightText;
    protected FrameLayout contentFrame;
    protected TextView emptyView;
    protected View customView;

    public SettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        // Attribute index 0 sets the left text and index 1 the right text; an absent or empty
        // value keeps the layout's default text.
        TypedArray ta = context.obtainStyledAttributes(attrs, Res.Styleable.SettingItemCardView, 0, 0);
        String str = ta.getString(0);
        if (!TextUtils.isEmpty(str)) {
            leftText.setText(str);
        }
        str = ta.getString(1);
        if (!TextUtils.isEmpty(str)) {
            rightText.setText(str);
        }
        ta.recycle();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SettingItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

        // Same as the two-argument constructor, except that defStyle is passed as the default
        // style attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, Res.Styleable.SettingItemCardView, defStyle, 0);
        String str = ta.getString(0);
        if (!TextUtils.isEmpty(str)) {
            leftText.setText(str);
        }
        str = ta.getString(1);
        if (!TextUtils.isEmpty(str)) {
            rightText.setText(str);
        }
        ta.recycle();
    }

    private void initViews(Context context) {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflated with attachToRoot true, so the header becomes this layout's first child and its
        // text views are found through it.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_setting_item_card_main, this, true);
        leftText = (TextView) headerView.findViewById(R.id.left_child);
        rightText = (TextView) headerView.findViewById(R.id.right_child);

        // Child order is header, divider, content frame, divider.
        addDivider(this, -1, DividerView.DividerType.NORMAL_DIVIDER);
        initContent(context);

        addDivider(this, -1, DividerView.DividerType.NORMAL_DIVIDER);
    }

    private void initContent(Context context) {
        // Inflated without attaching so the returned view is the FrameLayout itself, which is then
        // added explicitly.
        contentFrame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_setting_item_card_content_parent, this, false);
        this.addView(contentFrame);
        emptyView = (TextView) contentFrame.findViewById(R.id.tv_empty);
        customView = createCustomView();
        // A null custom view leaves only the empty-state view in the frame.
        if (customView != null) {
            contentFrame.addView(customView, createContentParams());
        }
    }

    public TextView getRightText() {
        return rightText;
    }

    protected abstract View createCustomView();

    protected ViewGroup.LayoutParams createContentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void addDivider(ViewGroup root, int index, DividerView.DividerType dividerType) {
        DividerView divider = new DividerView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (0.5f + getResources().getDisplayMetrics().density * 0.5f));
        if (dividerType == DividerView.DividerType.ITEM_DIVIDER) {
            // Item dividers are indented on the left by the margin dimension; normal dividers span
            // the full width.
            divider.setPadding(getResources().getDimensionPixelSize(R.dimen.margin), 0, 0, 0);
        }
        // An index of -1 appends the divider at the end; any other index inserts it at that
        // position.
        if (index != -1) {
            root.addView(divider, index, lp);
        } else {
            root.addView(divider, lp);
        }
    }

}
