/*
 * Builds a vertical card of a top divider, an inflated title-and-container layout and a bottom
 * divider, with callers adding CardItemView rows to the container. For an expandable card,
 * setExpanded counts those rows and, for two or more, creates a toggle row above the bottom
 * divider. Collapsing hides every row and divider in the container except the first row, and
 * expanding shows them all. Toggle clicks come back through onClick and flip the stored state.
 * Rows must be in the container before setExpanded runs, because visibility is set only during
 * that call.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.DividerView;

public class CardView extends LinearLayout implements View.OnClickListener {
    /**
     * Read once in the constructor and false when the attribute is unset; while false, setExpanded
     * returns at once, so no toggle row is built and the rows keep their own visibility.
     */
    private boolean expandable;
    private DividerView topDivider;
    private String cardTitle;

    private TextView titleView;

    private LinearLayout container;

    private DividerView bottomDivider;
    /**
     * Null until setExpanded first runs with two or more rows; after that it is only shown or
     * hidden.
     */
    private ExpandView expandView;
    private boolean expanded;

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The array is recycled right after the one boolean it supplies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardView, defStyle, 0);
        expandable = typedArray.getBoolean(13, false);
        typedArray.recycle();
        initView(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
        expandable = typedArray.getBoolean(13, false);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        topDivider = createDivider(this, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views join this card and the returned view is the
        // card itself, so the lookups below search the card's own subtree.
        View view = inflater.inflate(R.layout.talriria_item_card_parent, this, true);

        container = (LinearLayout) view.findViewById(R.id.container);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(cardTitle);

        // Index 2 comes after the top divider and the first view the inflation attached;
        // setExpanded later finds this divider by identity to put the toggle row above it.
        bottomDivider = createDivider(this, 2);
    }

    @Override
    public void onClick(View v) {
        // This card listens only on the toggle row, so any other view passed in is ignored.
        if (v == expandView) {
            setExpanded(!expanded);
        }
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
        if (titleView != null) {
            titleView.setText(cardTitle);
        }
    }

    public void setExpanded(boolean expanded) {
        if (!expandable) {
            return;
        }

        // Until the toggle row exists, every call applies its state, so a first call with false
        // still collapses the card.
        if (this.expanded == expanded && expandView != null) {
            return;
        }

        if (!expandable) {
            hideExpandView();

            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View c = container.getChildAt(i);
                if (c instanceof CardView.CardItemView || c instanceof DividerView) {
                    c.setVisibility(VISIBLE);
                }
            }
        } else {
            // With zero rows or one row, collapsing would hide nothing, so the toggle row, if it
            // exists, is hidden and row visibility is left as it is.
            int count = getCardItemCount();
            if (count == 0) {
                // handle no view situation
                hideExpandView();
            } else if (count == 1) {
                hideExpandView();
            } else {
                if (expandView == null && expandView == null) {
                    int index = -1;
                    int tmpCount = this.getChildCount();
                    // Finds the bottom divider among the card's own children by identity; if it
                    // isn't there, index stays -1 and the toggle row is appended last.
                    for (int i = 0; i < tmpCount; i++) {
                        View child = this.getChildAt(i);
                        if (child instanceof DividerView && (DividerView) child == bottomDivider) {
                            index = i;
                            break;
                        }
                    }

                    Logger.v("TAG", "");
                    expandView = new ExpandView(getContext());
                    expandView.setOnClickListener(this);
                    if (index == -1) {
                        addView(expandView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        addView(expandView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
                expandView.setVisibility(VISIBLE);
                if (expanded) {
                    // show all view
                    int tmpCount = container.getChildCount();
                    for (int i = 0; i < tmpCount; i++) {
                        View c = container.getChildAt(i);
                        if (c instanceof CardView.CardItemView || c instanceof DividerView) {
                            c.setVisibility(VISIBLE);
                        }
                    }
                    // update expand view state
                    Resources resources = expandView.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.talriria_icon_unexpand);
                    expandView.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    expandView.textView.setText(AppContext.getContext().getString(R.string.talriria_relation_unexpand));
                } else {
                    // show first view
                    CardView.CardItemView firstView = getFirstCardItemView();
                    int tmpCount = container.getChildCount();
                    for (int i = 0; i < tmpCount; i++) {
                        View c = container.getChildAt(i);
                        if (c instanceof CardView.CardItemView || c instanceof DividerView) {
                            if (c != firstView) {
                                c.setVisibility(GONE);
                            } else {
                                c.setVisibility(VISIBLE);
                            }
                        }
                    }
                    // update expand view state
                    Resources resources = expandView.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.talriria_icon_expand);
                    expandView.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    expandView.textView.setText(AppContext.getContext().getString(R.string.talriria_relation_expand));
                }
            }
        }
        // Recorded on every path; with zero rows or one row expandView can stay null, so the guard
        // above lets a later call with the same state run again.
        this.expanded = expanded;
    }

    private void hideExpandView() {
        if (expandView == null) return;
        expandView.setVisibility(GONE);
    }

    private CardView.CardItemView getFirstCardItemView() {
        // Returns the first CardItemView among the container's direct children, or null when there
        // is none; dividers are skipped.
        CardView.CardItemView firstView = null;
        int tmpCount = container.getChildCount();
        for (int i = 0; i < tmpCount; i++) {
            View c = container.getChildAt(i);
            if (c instanceof CardView.CardItemView) {
                firstView = (CardView.CardItemView) c;
                break;
            }
        }
        return firstView;
    }

    private DividerView createDivider(ViewGroup parent, int index) {
        DividerView divider = new DividerView(getContext());
        float density = getResources().getDisplayMetrics().density;
        // Half a dp, rounded: density 2.0 gives (int) 1.5 = 1 px and density 3.0 gives 2 px.
        int height = (int) (0.5f * density + 0.5f);
        LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        if (index != -1) {
            parent.addView(divider, index, lParams);
        } else {
            parent.addView(divider, lParams);
        }
        return divider;
    }

    /**
     * Counts direct children of the container that are CardItemView instances, subclasses
     * included; rows nested deeper are not counted, and an empty container gives 0.
     */
    public int getCardItemCount() {
        int count = 0;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Class<CardItemView> itemViewClass = CardItemView.class;
            View childView = container.getChildAt(i);
            if (itemViewClass.isInstance(childView)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Base type for container rows; CardView recognises rows only by this type when counting them
     * and toggling their visibility. The two-argument constructor passes a defStyle of 0.
     */
    public static abstract class CardItemView extends LinearLayout {

        public CardItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CardItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    /**
     * Toggle row built by setExpanded: a thin top divider over a centred label whose text and
     * right-hand icon the card sets for each state.
     */
    static class ExpandView extends LinearLayout {

        public TextView textView;

        public ExpandView(Context context) {
            super(context);

            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundResource(R.drawable.talriria_setting_item_bg);
            DividerView divider = new DividerView(getContext());
            float density = getResources().getDisplayMetrics().density;
            int height = (int) (0.5f * density + 0.5f);
            LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            addView(divider, lParams);

            textView = new TextView(getContext());
            // A bare float size is in scaled pixels, so the label is 11sp.
            textView.setTextSize(11);
            textView.setTextColor(Color.argb(255, 205, 207, 211));
            // 10dp padding on each side and 4dp before the icon, each rounded: at density 3.0 that
            // gives 30 px and 12 px.
            int paddingSize = (int) (10 * density + 0.5f);
            textView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            int drawablePadding = (int) (4 * density + 0.5f);
            textView.setCompoundDrawablePadding(drawablePadding);
            addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }
}
