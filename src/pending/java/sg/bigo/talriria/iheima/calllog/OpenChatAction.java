/*
 * Dialog action that opens the chat timeline for a call log entry. The entry's uid is turned into
 * a chat id and passed to TimelineActivity as the extra_chat_id extra. The menu's callback and
 * listener then go to access$2600 and access$2900, and the option dialog is dismissed.
 */
package sg.bigo.talriria.iheima.calllog;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.talriria.iheima.calllog.dialog.CallLogOptionDialog;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

final class OpenChatAction implements CallLogOptionDialog.OnActionListener {
	final CallLogEntry entry;
	final Activity activity;
	final CallLogMenu.Callback callback;
	final CallLogMenu.Listener listener;
	final CallLogOptionDialog dialog;
	OpenChatAction(CallLogEntry entry, Activity activity, CallLogMenu.Callback callback, CallLogMenu.Listener listener, CallLogOptionDialog dialog) {
		this.entry = entry;
		this.activity = activity;
		this.callback = callback;
		this.listener = listener;
		this.dialog = dialog;
	}
	@Override
	public void onAction() {
		// The timeline is keyed by a chat id, so the uid is converted through ChatIdUtil rather
		// than passed raw.
		long chatId = ChatIdUtil.getChatIdFromUid(this.entry.uid);
		Intent intent = new Intent(this.activity, TimelineActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		this.activity.startActivity(intent);
		CallLogMenu.access$2600(this.callback);
		CallLogMenu.access$2900(this.listener);
		// Dismissal comes last, after the activity start and both calls have run.
		this.dialog.dismiss();
	}
}
