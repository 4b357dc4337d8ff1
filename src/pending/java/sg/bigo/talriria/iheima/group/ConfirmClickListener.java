/*
 * Handles a tap on a button in the fragment's common alert: only the positive button passes the
 * stored text to uploadAvatar, and any button then closes the alert.
 */
package sg.bigo.talriria.iheima.group;

import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

class ConfirmClickListener implements View.OnClickListener {
	
	final GroupEditingFragment fragment;
	final String text;
	
	ConfirmClickListener(GroupEditingFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			fragment.uploadAvatar(text);
		}
		fragment.hideCommonAlert();
	}
}
