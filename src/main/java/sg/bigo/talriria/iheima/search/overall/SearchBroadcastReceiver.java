/*
 * Applies the overlay's search broadcasts to a search activity. Type 1 carries a hint, which is
 * passed to setHint. Type 2 closes the activity only when its finish flag is true. Other actions
 * and types are ignored.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchBroadcastReceiver extends BroadcastReceiver {

	SearchBroadcastReceiver(SearchBaseActivity activity) {
		this.activity = activity;
	}

	final SearchBaseActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("sg.bigo.xhalolib.iheima.talriria_search.overall.BroadcastReceiver".equals(intent
				.getAction())) {
			final int type = intent.getIntExtra(
					"type", 0);
			// A missing type extra defaults to 0, which matches neither branch.
			if (type == 1) {
				final String hint = intent
						.getStringExtra("hint");
				activity.setHint(hint);
			} else if (type == 2) {
				final boolean finish = intent.getBooleanExtra(
						"finish", false);
				if (finish)
					activity.finish();
			}
		}
	}

}
