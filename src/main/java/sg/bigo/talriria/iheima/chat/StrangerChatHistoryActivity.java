package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class StrangerChatHistoryActivity extends CommonChatHistoryActivity {

	private LoadStrangerTask mLoadMsgTask;

	@Override
	protected void loadRecords(ChatHistoryAdapter callback) {
		Logger.v("TAG", "");
		// Any earlier load is cancelled before a new task starts, so only one task is tracked at a
		// time.
		if (mLoadMsgTask != null) {
			mLoadMsgTask.cancel(true);
			mLoadMsgTask = null;
		}
		mLoadMsgTask = new LoadStrangerTask(this, callback);
		mLoadMsgTask.execute(new Void[0]);
	}

	@Override
	protected void setEmptyText(TextView textView) {
		textView.setText("暂无打招呼消息");
	}

	@Override
	protected void setupTopbar(MutilWidgetRightTextTopbar topbar) {
		topbar.setTitle("打招呼");
		// The right text clears all unread counts through ignoreAllUnread.
		topbar.setRightText("忽略");
		topbar.setOnClickRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ignoreAllUnread();
			}
		});
	}

	private void ignoreAllUnread() {
		Logger.v("TAG", "");
		// The enabled flag picks which manager's clearAll runs. The ignore event is reported
		// afterwards either way, even when clearing threw or the manager was null.
		if (UnreadManager2.enabled) {
			try {
				UnreadManager unreadManager = YYGlobals.getUnreadManager();
				if (unreadManager != null) {
					unreadManager.clearAll();
				} else {
					Logger.w("UnreadLet", "manager is null in clearAllStrangerChatUnread");
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				UnreadManager2.getInstance().clearAll();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// 监控
		HiidoController hiidoController = HiidoController.INSTANCE;
		hiidoController.reportEvent(StatConstants.CHAT_MSG_EVENT, "stranger_chatmsg_ignore");
	}

	@Override
	protected void showChatPage(YYHistoryItem chat) {
		super.showChatPage(chat);
		HiidoController hiidoController = HiidoController.INSTANCE;
		// The enter event is reported after the base class has opened the page.
		hiidoController.reportEvent(StatConstants.CHAT_MSG_EVENT, "stranger_chatmsg_enter");
	}

	/**
	 * Static, so it holds no implicit reference to the activity, only the context passed in.
	 */
	static final class LoadStrangerTask extends AsyncTask {

		Context context;
		ChatHistoryAdapter callback;

		@Override
		public String getTaskName() {
			return CommonChatHistoryActivity.TAG;
		}

		@Override
		public Object doInBackground(Object[] params) {
			// Loads every type-2 chat with no age filter. Without a context it returns null, which
			// reaches setItems unchanged.
			if (context != null) {
				Cursor cursor = ChatUtils.queryType2Chats(context);
				List<ChatSession> items = new ArrayList<ChatSession>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						ChatSession chat = new ChatSession(cursor, context);
						items.add(chat);
					}
					cursor.close();
				}
				return items;
			}
			return null;
		}

		public LoadStrangerTask(Context cxt, ChatHistoryAdapter callback) {
			this.context = cxt;
			this.callback = callback;
		}

		@Override
		public void onPostExecute(Object result) {
			List<ChatSession> chats = (List<ChatSession>) result;
			if (callback != null) {
				callback.setItems(chats);
			}
		}
	}

}
