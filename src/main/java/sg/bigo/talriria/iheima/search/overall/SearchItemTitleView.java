/*
 * Builds a vertical header row from the search-item-header layout and exposes its text view as
 * titleText, which callers fill and show or hide.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class SearchItemTitleView extends LinearLayout {
    public TextView titleText;

    public SearchItemTitleView(Context context) {
        super(context);
        inflate(context, R.layout.talriria_layout_search_item_header, this);
        setOrientation(LinearLayout.VERTICAL);
        this.titleText = (TextView) findViewById(R.id.search_item_header_text);
    }
}
