/*
 * Shows the extension-update result on the UI thread: a retry toast if it failed, or a view
 * refresh once the name, intro and permission updates have also succeeded.
 */
package sg.bigo.talriria.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;

class ExtensionUpdateResultRunnable implements Runnable {

	final GroupSettingCallback parent;

	ExtensionUpdateResultRunnable(GroupSettingCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		final BaseActivity activity = parent.fragment.getBaseActivity();
        // Does nothing once the activity is null or finished.
        if (activity == null || activity.isFinished()) {
            return;
        }

		if (!parent.fragment.extensionUpdated) {
			Toast.makeText(activity, "更新信息失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			if (parent.fragment.nameUpdated && parent.fragment.introUpdated &&
					parent.fragment.permissionUpdated) {

				parent.fragment.initViews();
			}
		}
	}

}
