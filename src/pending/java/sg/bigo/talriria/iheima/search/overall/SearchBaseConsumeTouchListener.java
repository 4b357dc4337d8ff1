/*
 * Asks the search bar to hide its soft input on any touch and returns true, consuming the event so
 * the view handles nothing further.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchBaseConsumeTouchListener implements View.OnTouchListener {

	SearchBaseConsumeTouchListener(SearchBaseActivity activity) {
		this.activity = activity;
	}

	final SearchBaseActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.searchBar.hideSoftInput();
		return true;
	}

}
