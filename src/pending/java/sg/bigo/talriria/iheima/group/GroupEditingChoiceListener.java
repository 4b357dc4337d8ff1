/*
 * Applies the join-mode choice from an action sheet to the editing fragment by setting its verify
 * and join modes and the label on nameItem.
 */
package sg.bigo.talriria.iheima.group;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

class GroupEditingChoiceListener implements CommonDialog.ActionSheetCallback {
	
	final GroupEditingFragment fragment;
	
	GroupEditingChoiceListener(GroupEditingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		// Both choices set joinMode to 2. Position 0 sets verifyMode 1 with an everyone-can-join
		// label, and position 1 sets verifyMode 0 with a needs-verify label, each using the family
		// wording when mode is 1.
		case 0:
			fragment.verifyMode = 1;
			fragment.joinMode = 2;
			if (fragment.mode == 1) {
				fragment.nameItem.getRightTextView().setText(R.string.talriria_family_everyone_can_join);
			} else { 
				fragment.nameItem.getRightTextView().setText(R.string.talriria_group_everyone_can_join);
			}
			break;
		case 1:
			fragment.verifyMode = 0;
			fragment.joinMode = 2;
			if (fragment.mode == 1) {
				fragment.nameItem.getRightTextView().setText(R.string.talriria_family_join_need_verify);
			} else {				
				fragment.nameItem.getRightTextView().setText(R.string.talriria_group_join_need_verify);
			}
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
