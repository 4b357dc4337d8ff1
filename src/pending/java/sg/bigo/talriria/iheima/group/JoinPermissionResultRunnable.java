/*
 * Applies a join-permission result to the setting fragment on the UI thread, updating its verify
 * and join modes and the nameItem label, or shows a toast when the request failed.
 */
package sg.bigo.talriria.iheima.group;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;

class JoinPermissionResultRunnable implements Runnable {

	final GroupSettingCallback parent;
	final boolean success;
	final int permissionLevel;

	JoinPermissionResultRunnable(GroupSettingCallback parent, boolean success,
			int permissionLevel) {
		this.parent = parent;
		this.success = success;
		this.permissionLevel = permissionLevel;
	}

	@Override
	public void run() {
		if (success) {
			// Value 0 sets the needs-verify label, in family wording whatever the mode. Value 1
			// sets the everyone-can-join label in family or group wording by mode. Other values
			// change nothing.
			switch (permissionLevel) {
			case 0: {
				parent.fragment.verifyMode = (short) permissionLevel;
				parent.fragment.joinMode = 2;
				parent.fragment.nameItem.getRightTextView().setText(
						R.string.talriria_family_join_need_verify);

				break;
			}
			case 1: {
				parent.fragment.verifyMode = (short) permissionLevel;
				parent.fragment.joinMode = 2;
				if (parent.fragment.mode == 1) {
					parent.fragment.nameItem.getRightTextView().setText(
							R.string.talriria_family_everyone_can_join);
				} else {
					parent.fragment.nameItem.getRightTextView().setText(
							R.string.talriria_group_everyone_can_join);
				}

				break;
			}
			default:
				break;
			}
		} else {
			BaseActivity activity = parent.fragment.getBaseActivity();
			// The failure path needs the activity only for the toast, so it returns quietly when
			// the activity is null.
			if (activity == null) {
				return;
			}
			Toast.makeText(activity, "邀请权限获取失败",
					Toast.LENGTH_SHORT).show();
		}
	}

}
