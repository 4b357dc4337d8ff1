/*
 * Shows the name-update result on the UI thread: a toast on failure, or a view refresh once the
 * extension, intro and permission updates have also succeeded.
 */
package sg.bigo.talriria.iheima.group;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;

class NameUpdateResultRunnable implements Runnable {

	final GroupSettingCallback parent;
	final int resCode;

	NameUpdateResultRunnable(GroupSettingCallback parent, int resCode) {
		this.parent = parent;
		this.resCode = resCode;
	}

	@Override
	public void run() {
		final BaseActivity activity = parent.fragment.getBaseActivity();
        if (activity == null || activity.isFinished()) {
            return;
        }

		if (!parent.fragment.nameUpdated) {
			// resCode 1 shows the family-name error string; any other failing code shows the
			// generic retry message.
			if (resCode == 1) {
				Toast.makeText(activity, R.string.talriria_family_name_error, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "更新信息失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (parent.fragment.extensionUpdated && parent.fragment.introUpdated &&
					parent.fragment.permissionUpdated) {

				parent.fragment.initViews();
			}
		}
	}

}
