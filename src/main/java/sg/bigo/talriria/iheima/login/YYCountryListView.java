/*
 * Compound view that inflates a country ListView together with an AlphabetBar side index.
 * setAdapter attaches the adapter and then hands the list to the bar.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.AlphabetBar;

public class YYCountryListView extends RelativeLayout {
    public ListView listView;
    public AlphabetBar alphabetBar;

    public YYCountryListView(Context context) {
        super(context);
        init(context);
    }

    public YYCountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YYCountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this view (attachToRoot true), so the children are found
        // through the returned root.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.talriria_layout_yycountry_listview, this, true);
        listView = (ListView) rootLayout.findViewById(R.id.lv_country);
        // Single-choice mode lets the list keep one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        alphabetBar = (AlphabetBar) rootLayout.findViewById(R.id.sideBar);
        // Raises the bar above the list in drawing order, so it isn't hidden behind it.
        alphabetBar.bringToFront();
    }

    public void setAdapter(CountryListAdapter adapter) {
        listView.setAdapter(adapter);
        // The bar gets the list only after the adapter is attached.
        alphabetBar.setListView(listView);
    }

}
