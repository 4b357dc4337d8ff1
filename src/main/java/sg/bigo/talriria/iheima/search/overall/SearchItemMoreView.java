/*
 * Builds a vertical, centred row from the search-item-more layout, gives it the search item
 * selector background, and exposes its text view as moreText for callers to set.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class SearchItemMoreView extends LinearLayout {
    public TextView moreText;

    public SearchItemMoreView(Context context) {
        super(context);
        inflate(context, R.layout.talriria_layout_search_item_more, this);
        setOrientation(LinearLayout.VERTICAL);
        this.moreText = (TextView) findViewById(R.id.search_item_more_text);
        setBackgroundResource(R.drawable.talriria_search_selector_item_bg);
        setGravity(Gravity.CENTER);
    }
}
