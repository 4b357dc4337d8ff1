/*
 * Chat history screen for the chats returned by ChatUtils.queryType3Chats, loaded on a background
 * task that hands the sessions to the history adapter. While it loads, the task deletes every chat
 * whose first message is at least 72 hours old, both from storage and from the result. Opening the
 * screen creates a secretary message and broadcasts an update for its chat. Opening a chat resets
 * its showing status to 0, and destroying the screen resets the status of every row with
 * showing_type 3.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.settings.ReceptionistsSettingActivity;
import sg.bigo.talriria.iheima.floatwindow.CallOutClickListener;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class ReceptionistsChatHistoryActivity extends CommonChatHistoryActivity {

	private LoadReceptionistsTask mLoadMsgTask;

	@Override
	protected void loadRecords(ChatHistoryAdapter callback) {
		Logger.v("TAG", "");
		// Any earlier task is cancelled and dropped before a new one starts, so only one load is
		// tracked at a time.
		if (mLoadMsgTask != null) {
			mLoadMsgTask.cancel(true);
			mLoadMsgTask = null;
		}
		mLoadMsgTask = new LoadReceptionistsTask(this, callback);
		mLoadMsgTask.execute(new Void[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYMessage smsg = MessageUtils.createSecretaryMessage(this, "");
		// The update broadcast is sent only when a secretary message was actually created.
		if (smsg != null) {
			Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
			intent.putExtra("key_chat_id", smsg.chatId);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void setEmptyText(TextView textView) {
		textView.setText("暂无接待消息");
	}

	@Override
	protected void setupTopbar(MutilWidgetRightTextTopbar topbar) {
		View view = View.inflate(this, R.layout.talriria_topbar_right_mutil_widget, null);
		view.findViewById(R.id.right_mutil_layout).setOnClickListener(new CallOutClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceptionistsChatHistoryActivity.this, ReceptionistsSettingActivity.class);
				ReceptionistsChatHistoryActivity.this.startActivity(intent);
			}

		});
		ImageView rightImg = (ImageView) view.findViewById(R.id.img_right);
		rightImg.setImageResource(R.drawable.talriria_btn_more_white);
		topbar.addRightView(view, true);
		topbar.setTitle("新人接待");
		topbar.setRightText(null);
	}

	@Override
	protected void showChatPage(YYHistoryItem chat) {
		super.showChatPage(chat);
		// The showing status is reset both through the inherited helper and in stored chat data.
		setShowStatus(chat.chatId, 0);
		Context context = MyApplication.getAppContext();
		ChatUtils.setShowingStatus(context, chat.chatId, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Context appContext = MyApplication.getAppContext();
		ContentValues values = new ContentValues();
		values.put("showing_status", Integer.valueOf(0));
		// Failures of this update are swallowed, so onDestroy always finishes.
		try {
			ContentResolver resolver = appContext.getContentResolver();
			resolver.update(ChatProvider.CONTENT_URI, values, "showing_type = ?", new String[] { "3" });
		} catch (Exception e) {
		}
	}

	static final class LoadReceptionistsTask extends AsyncTask {

		Context context;
		ChatHistoryAdapter callback;

		@Override
		public String getTaskName() {
			return CommonChatHistoryActivity.TAG;
		}

		@Override
		public Object doInBackground(Object[] params) {
			return loadMessages();
		}

		public LoadReceptionistsTask(Context cxt, ChatHistoryAdapter callback) {
			this.context = cxt;
			this.callback = callback;
		}

		@Override
		public void onPostExecute(Object result) {
			// The result is null when the task had no context, and null is then passed to
			// setItems.
			List<ChatSession> chats = (List<ChatSession>) result;
			if (callback != null) {
				callback.setItems(chats);
			}
		}

		private List<ChatSession> loadMessages() {
			if (context != null) {
				Cursor cursor = ChatUtils.queryType3Chats(context);
				List<ChatSession> items = new ArrayList<ChatSession>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						ChatSession chat = new ChatSession(cursor, context);
						items.add(chat);
					}
					cursor.close();
				}
				// drop chats whose first message is at least 72 hours old
				for (int i = items.size() - 1; i >= 0; i--) {
					// The loop walks from the end so that removing an item does not shift indices
					// not yet visited; chats with no first message are always kept.
					if (items.get(i).getFirstMessage() == null) {
						continue;
					}
					// 72 * 60 * 60 * 1000 is 259,200,000 ms; an older chat is deleted from storage
					// and removed from the result.
					if (System.currentTimeMillis() - items.get(i).getFirstMessage().time >= 72 * 60 * 60 * 1000) {
						ChatUtils.deleteChat(context, items.get(i).chatId);
						items.remove(i);
					}
				}
				return items;
			}
			return null;
		}
	}

}
