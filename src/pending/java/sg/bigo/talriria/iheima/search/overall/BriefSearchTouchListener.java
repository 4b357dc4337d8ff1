/*
 * Touch handler for the brief search screen that asks the search bar to hide its soft input and
 * returns true, consuming the event.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class BriefSearchTouchListener implements View.OnTouchListener {

	final BriefSearchActivity activity;

	BriefSearchTouchListener(BriefSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.searchBar.hideSoftInput();
		return true;
	}

}
