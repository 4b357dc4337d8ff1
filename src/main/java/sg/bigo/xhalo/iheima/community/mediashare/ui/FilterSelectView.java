/*
 * Builds one equal-width text button per name in a string-array resource, in LinearLayout's
 * default horizontal row. The first name maps to a null filter and each later name maps to a
 * FilterItem built from its index. A tap hands that item to the listener if one is set.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The edit screen's filter row: the original picture (no filter) and the engine's filters; a tap
 * picks one.
 */
public class FilterSelectView extends LinearLayout {
    public interface FilterSelectListener {
        /** The filter picked, or null for the original picture. */
        void onFilterSelected(FilterItem filter);
    }

    public static class FilterItem {
        public final int type;
        public final String filterPath;

        FilterItem(int type, String filterPath) {
            this.type = type;
            this.filterPath = filterPath;
        }
    }

    private FilterSelectListener listener;

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = context.getResources().getStringArray(R.array.talriria_community_video_filters);
        for (int i = 0; i < names.length; i++) {
            // The index gives both the type and the path: the third name, i = 2, becomes type 2
            // with path "filter/2". The final local gives each button's lambda its own item.
            final FilterItem item = i == 0 ? null : new FilterItem(i, "filter/" + i);
            TextView button = new TextView(context);
            button.setText(names[i]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFilterSelected(item);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setFilterSelectListener(FilterSelectListener l) {
        listener = l;
    }
}
