/*
 * Action-sheet callback for the group setting screen; choosing the first item opens a confirm
 * alert with the dissolve tips, whose buttons go to DissolveConfirmClickListener.
 */
package sg.bigo.talriria.iheima.group;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

class DissolveDialogListener implements CommonDialog.ActionSheetCallback {
	
	final GroupSettingFragment fragment;
	
	DissolveDialogListener(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		// Only position 0 is handled; other positions and cancel do nothing.
		switch (position) {
		case 0:
			fragment.showCommonAlert(0, R.string.talriria_dissolve_family_tips,
					R.string.talriria_ok, R.string.talriria_cancel,
					new DissolveConfirmClickListener(this));
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
