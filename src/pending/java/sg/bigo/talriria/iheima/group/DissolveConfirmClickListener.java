/*
 * Handles the dissolve confirmation alert: the positive button dissolves the family only when
 * checkLinkdStatOrToast returns true, and every button then closes the alert.
 */
package sg.bigo.talriria.iheima.group;

import android.view.View;

import sg.bigo.talriria.R;

class DissolveConfirmClickListener implements View.OnClickListener {
	
	final DissolveDialogListener parent;
	
	DissolveConfirmClickListener(DissolveDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			if (parent.fragment.checkLinkdStatOrToast()) {
				parent.fragment.dissolveFamily();
			}
		}
		parent.fragment.hideCommonAlert();
	}
}
