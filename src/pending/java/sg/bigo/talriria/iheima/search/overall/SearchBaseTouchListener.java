/*
 * Asks the search bar to hide its soft input on any touch but returns false, so the touched view
 * still handles the event.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchBaseTouchListener implements View.OnTouchListener {

	SearchBaseTouchListener(SearchBaseActivity activity) {
		this.activity = activity;
	}

	final SearchBaseActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.searchBar.hideSoftInput();
		return false;
	}

}
