/*
 * Receives the results of the setting fragment's update requests. Each of the name, extension,
 * intro and permission results decrements the fragment's shared pendingRequests counter and hides
 * progress when it reaches zero. Each then stores its success flag on the fragment and posts the
 * matching result runnable to the UI thread. Join-permission results post
 * JoinPermissionResultRunnable with the success flag and the verification value.
 */
package sg.bigo.talriria.iheima.group;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

class GroupSettingCallback extends GroupListener {

	final GroupSettingFragment fragment;

	GroupSettingCallback(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallStateChanged(Group group, boolean isSuc, int resCode) {
		LogUtil.verbose(GroupSettingFragment.TAG3, "onUpdateNameRes isSuc:" + isSuc);

		// pendingRequests must start at the number of requests sent, so that progress hides only
		// when the last of them reports, in whatever order they arrive.
		if (fragment.pendingRequests.decrementAndGet() == 0) {
			fragment.hideProgress();
		}

		// The flag is stored before the activity check, so the runnables posted by the other
		// results still see this outcome even when this one posts nothing.
		fragment.nameUpdated = isSuc;
		final BaseActivity activity = fragment.getBaseActivity();
        if (activity == null || activity.isFinished()) {
            return;
        }
        activity.runOnUiThread(new NameUpdateResultRunnable(this, resCode));
	}

	@Override
	public void onExtensionUpdated(int resCode, long uid) {
		LogUtil.verbose(GroupSettingFragment.TAG3, "onUpdateGroupExtensionRes resCode:" +resCode);

		if (fragment.pendingRequests.decrementAndGet() == 0) {
			fragment.hideProgress();
		}

		// Only resCode 200 counts as success for the extension update.
		fragment.extensionUpdated = resCode == 200;
		final BaseActivity activity = fragment.getBaseActivity();
        if (activity == null || activity.isFinished()) {
            return;
        }
        activity.runOnUiThread(new ExtensionUpdateResultRunnable(this));
	}

	@Override
	public void onIntroUpdated(boolean isSuc, int resCode) {
		LogUtil.verbose(GroupSettingFragment.TAG3, "onSetGroupIntroRes isSuc:" + isSuc + ", resCode:" + resCode);

		if (fragment.pendingRequests.decrementAndGet() == 0) {
			fragment.hideProgress();
		}

		fragment.introUpdated = isSuc;
		final BaseActivity activity = fragment.getBaseActivity();
        if (activity == null || activity.isFinished()) {
            return;
        }
        activity.runOnUiThread(new IntroUpdateResultRunnable(this));
	}

	@Override
	public void onPermissionUpdated(boolean isSuc, int resCode) {
		LogUtil.verbose(GroupSettingFragment.TAG3, "onSetGroupPermission isSuc:" +
				isSuc + ", resCode:" + resCode);

		if (fragment.pendingRequests.decrementAndGet() == 0) {
			fragment.hideProgress();
		}

		fragment.permissionUpdated = isSuc;
		final BaseActivity activity = fragment.getBaseActivity();
        if (activity == null || activity.isFinished()) {
            return;
        }
        activity.runOnUiThread(new PermissionUpdateResultRunnable(this));
	}

	@Override
	public void onJoinPermissionChanged(boolean success, int res,
			long gid, int seq, String groupName, String code,
			int status, int verification, int authType, int identityType) {
	    final BaseActivity activity = fragment.getBaseActivity();
        // Unlike the other handlers, this one also stops while the activity is finishing, and it
        // neither touches the counter nor stores a flag.
        if (activity == null || activity.isFinished() || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new JoinPermissionResultRunnable(this, success, verification));
	}

}
