/*
 * Forwards any click on the view it is attached to the activity's submit method, whichever view
 * was clicked.
 */
package sg.bigo.talriria.iheima.group;

import android.view.View;
import sg.bigo.xhalo.iheima.group.CreateGroupActivity;

class CreateGroupClickListener implements View.OnClickListener {
	
	final CreateGroupActivity activity;
	
	CreateGroupClickListener(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
