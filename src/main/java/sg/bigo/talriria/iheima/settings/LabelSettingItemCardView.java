/*
 * Hosts a LabelContainerView as the content of a SettingItemCardView and adds chip management and
 * collapse/expand control on top of it. createContentView builds the container once and keeps it
 * in labelContainer. Every public label method delegates to that container. After each measure
 * pass, a posted task shows an arrow button only while the container is collapsed and its latest
 * measure ran out of rows. Tapping the arrow switches the container to expanded, and the next
 * check then hides the arrow.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.LabelContainerView.LabelWithCountView;
import sg.bigo.xhalo.iheima.settings.SettingItemCardView;

/**
 * LabelContainerView 容器的 SettingItemCardView
 * 
 */
public class LabelSettingItemCardView extends SettingItemCardView implements OnClickListener {

    /**
     * Set only by createContentView; the methods below dereference it without a null check, so
     * they need the content view to exist first.
     */
    LabelContainerView labelContainer;

    public LabelSettingItemCardView(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.talriria_setting_item_bg);
        this.setupEditIcon();
        // The arrow starts removed; the check posted from onMeasure decides later whether it
        // appears.
        this.setArrowHidden(true);
    }

    public LabelSettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupEditIcon();
        this.setArrowHidden(true);
    }

    public LabelSettingItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupEditIcon();
        this.setArrowHidden(true);
    }

    @Override
    protected final View createContentView() {
        // Builds the container only on the first call and returns the same instance afterwards, so
        // repeated calls never create a second container.
        if (labelContainer == null) {
            // The one-argument constructor leaves the container collapsed with a row cap of 0, so
            // it shows a single row until setMaxLineCount or setShouldExpand changes that.
            LabelContainerView labelContainer = new LabelContainerView(this.getContext());
            float scale = this.getResources().getDisplayMetrics().density;
            // 10 dp between chips and 15 dp between rows, rounded to nearest; at density 3.0 these
            // become (int) 30.5 = 30 and (int) 45.5 = 45 pixels.
            int labelSpaceX = (int) (10.0f * scale + 0.5f);
            int labelSpaceY = (int) (15.0f * scale + 0.5f);
            labelContainer.setLabelSpaceX(labelSpaceX);
            labelContainer.setLabelSpaceY(labelSpaceY);
            int padding = getResources().getDimensionPixelSize(R.dimen.talriria_margin);
            labelContainer.setPadding(padding, padding, padding, padding);
            labelContainer.setBackgroundResource(R.drawable.talriria_setting_item_bg);
            this.labelContainer = labelContainer;
        }
        return this.labelContainer;
    }

    @Override
    protected final ViewGroup.LayoutParams createContentLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupEditIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.talriria_icon_edit);
        this.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.setBackgroundResource(R.drawable.talriria_setting_item_bg);
    }

    private ImageView addButton;

    private void addArrowView() {
        // Adding twice does nothing, so the posted check can call this after every measure.
        if (addButton != null) { return; }

        addButton = new ImageView(getContext());
        addButton.setBackgroundColor(Color.GREEN);

        float scale = this.getResources().getDisplayMetrics().density;
        int padding = (int) (10.0f * scale + 0.5f);
        addButton.setPadding(padding, padding, padding, padding);
        addButton.setImageResource(R.drawable.talriria_btn_noconnect_setting_item_arrow);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(addButton, params);
        addButton.setOnClickListener(this);
        Logger.v("TAG", "");
    }

    private void removeArrowView() {
        Logger.v("TAG", "");
        if (addButton != null) {
            // Detaches the listener before removal and clears the field, so a later add builds a
            // fresh button.
            addButton.setOnClickListener(null);
            removeView(addButton);
            addButton = null;
        }
    }

    public final void setArrowHidden(boolean hidden) {
        if (hidden) {
            removeArrowView();
        } else {
            addArrowView();
        }
    }

    public void setOnItemClickListener(LabelContainerView.OnItemClickListener itemClickListener) {
        labelContainer.setOnItemClickListener(itemClickListener);
    }

    public void setShouldExpand(boolean shouldExpand) {
        labelContainer.setShouldExpand(shouldExpand);
        // The container's own setter does not relayout, so the request is made here;
        // setMaxLineCount does the same.
        labelContainer.requestLayout();
    }

    public int getMaxLineCount() {
        return labelContainer.getMaxLineCount();
    }

    public void setMaxLineCount(int maxLineCount) {
        labelContainer.setMaxLineCount(maxLineCount);
        labelContainer.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Only the arrow is handled; expanding lifts the row cap so all chips are measured and
        // placed.
        if (v == addButton) {
            this.setShouldExpand(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.v("TAG", "");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The visibility check is posted so that it runs after the current measure pass, when the
        // container has set exceededMaxLines, and so that no child is added or removed during
        // measuring. Showing or hiding the arrow causes another measure and another check; add and
        // remove do nothing when repeated, so the checks settle.
        post(new Runnable() {

            @Override
            public final void run() {
                // the arrow is shown only while collapsed and some labels do not fit
                LabelSettingItemCardView.this
                        .setArrowHidden(labelContainer.shouldExpand || !labelContainer.exceededMaxLines);
            }
        });
    }

    public final LabelWithCountView addLabelView() {
        LabelContainerView container = labelContainer;
        LabelWithCountView labelWithCountView = new LabelWithCountView(container.getContext());
        // Passing the container makes the chip install it as its real click listener, so taps
        // reach LabelContainerView.onClick with the chip's index.
        labelWithCountView.setOnClickListener(container);
        container.addView(labelWithCountView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return labelWithCountView;
    }

    public int getChildItemCount() {
        return labelContainer.getChildItemCount();
    }

    public final LabelWithCountView getLabelAt(int index) {
        LabelContainerView container = labelContainer;
        int length = container.getChildItemCount();
        // Accepts only indices 0..count-1; with 3 chips, index 3 throws with the message "index =
        // 3, length = 3".
        if (index < 0 || index >= length) { throw new ArrayIndexOutOfBoundsException("index = " + index + ", length = "
                + length); }
        return (LabelWithCountView) container.getChildAt(index);
    }

    public LabelContainerView getLabelContainer() {
        return labelContainer;
    }
}
