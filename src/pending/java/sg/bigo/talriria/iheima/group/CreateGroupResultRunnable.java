/*
 * Applies a group-creation result on the UI thread. On success it stores the new group in the
 * activity, copies the notice and join settings from the editing fragment onto it, finishes with
 * RESULT_OK and opens the timeline for the group's chat id. On failure it hides progress and shows
 * a toast.
 */
package sg.bigo.talriria.iheima.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;

class CreateGroupResultRunnable implements Runnable {

	final CreateGroupCallback callback;
	final boolean success;
	final int resultCode;
	final int notifyLevel;
	final Group group;

	CreateGroupResultRunnable(CreateGroupCallback callback, boolean isSuc, int res, int nl,
			Group newGroup) {
		this.callback = callback;
		this.success = isSuc;
		this.resultCode = res;
		this.notifyLevel = nl;
		this.group = newGroup;
	}

	@Override
	public void run() {
		String msg = null;
		LogUtil.debug(CreateGroupActivity.TAG, "onCreateGroupResult isSuc:" + success +
				" res:" + resultCode + " nl:" + notifyLevel + " group:" + group);
		if (success) {
			Toast.makeText(callback.activity.getApplicationContext(), "创建成功", Toast.LENGTH_SHORT).show();

			callback.activity.group = group;
			String introduce = callback.activity.editingFragment.getNotice();
			// A null or empty notice is skipped, so the intro is set only when the user entered
			// one.
			if (!TextUtils.isEmpty(introduce)) {
				callback.activity.group.setIntro(introduce, 16, 0);
			}
			callback.activity.group.setJoinPermission(callback.activity.editingFragment.getJoinMode(),
					callback.activity.editingFragment.getVerifyMode());

			callback.activity.setResult(Activity.RESULT_OK);
			// The create screen is finished before the chat screen is started, so the chat opens
			// in its place.
			callback.activity.finish();
			Intent chatIntent = new Intent(callback.activity, TimelineActivity.class);
			chatIntent.putExtra("extra_chat_id", group.getChatId());
			callback.activity.startActivity(chatIntent);
		} else {
			callback.activity.hideProgress();

			// Code 409 gets a message saying the group name is already taken; any other code shows
			// the generic failure string.
			switch (resultCode) {
			case 409: // 群名称存在
				msg = "群名称已存在，请尝试其他名称";
				Toast.makeText(callback.activity.getBaseContext(), msg, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(callback.activity.getBaseContext(), R.string.talriria_error_failed,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
