/*
 * A settings card whose content view is a single vertical LinearLayout and whose clicks are
 * forwarded to item rows inside it. Both constructors call initViews, which puts an add icon on
 * the inherited right text view and obtains the layout from createContentView. That method builds
 * the layout once and returns the same instance afterwards. Item rows accept the card itself as
 * their real click listener and keep any other listener, so the card's onClick can find the
 * clicked row and call that stored listener.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.settings.SettingItemCardView;

public class SimpleSettingItemCardView extends SettingItemCardView implements View.OnClickListener {
    /**
     * Read by onClick and getChildItemCount, so both depend on initViews having run during
     * construction.
     */
    private LinearLayout contentLayout;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
    }

    public static class SimpleSettingCardItemView extends LinearLayout {
        /**
         * Holds the listener that the parent card calls from its onClick. It is set only when
         * setOnClickListener receives something other than a SimpleSettingItemCardView.
         */
        private OnClickListener clickListener;
        private TextView firstTextView;
        private TextView secondTextView;

        @Override
        public void setOnClickListener(OnClickListener clickListener) {
            // The parent card registers itself directly; any other listener is kept for forwarding
            if (SimpleSettingItemCardView.class.isInstance(clickListener)) {
                super.setOnClickListener(clickListener);
            } else {
                this.clickListener = clickListener;
            }
        }

        public TextView getFirstTextView() {
            return this.firstTextView;
        }

        public TextView getSecondTextView() {
            return this.secondTextView;
        }

        protected SimpleSettingCardItemView() {
            super(null);
        }
    }

    public SimpleSettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleSettingItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        getRightTextView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.talriria_icon_add), null, null, null);
        // createContentView stores and reuses the layout, so this cast yields the same instance
        // that any later call returns.
        this.contentLayout = (LinearLayout) createContentView();
    }

    @Override
    protected final View createContentView() {
        // The null check makes repeated calls share one layout instead of building a new one each
        // time.
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(getContext());
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            this.contentLayout.setBackgroundResource(R.drawable.talriria_setting_item_bg);
        }
        return this.contentLayout;
    }

    @Override
    public void onClick(View v) {
        this.contentLayout.indexOfChild(v);
        SimpleSettingCardItemView settingItem;
        // Views that are not item rows, and rows with no stored listener, are ignored. A forwarded
        // listener receives the row itself as its argument.
        if (SimpleSettingCardItemView.class.isInstance(v)) {
            settingItem = (SimpleSettingCardItemView) v;
        } else {
            settingItem = null;
        }
        if (settingItem != null && settingItem.clickListener != null) {
            settingItem.clickListener.onClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Counts only direct children of the content layout that are item rows, skipping other child
     * views. The result is 0 for an empty layout.
     */
    public int getChildItemCount() {
        int itemCount = 0;
        int childCount = this.contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (SimpleSettingCardItemView.class.isInstance(this.contentLayout.getChildAt(i))) {
                itemCount++;
            }
        }
        return itemCount;
    }
}
