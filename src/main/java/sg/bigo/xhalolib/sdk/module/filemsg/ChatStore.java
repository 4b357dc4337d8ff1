package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.message.GroupChatModule.GroupMsgStore;
import sg.bigo.xhalolib.sdk.module.message.MessageBuffer;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.GroupPassedRes;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;

/**
 * ImChatManager's store: received one-to-one messages go to the message buffer (which saves them
 * and tells the chats), the server's ack of a sent message marks it sent (status 3) with the acked seq
 * as its server seq (the seq the reader's read mark names), and the chats with a read-seq request in flight are kept until its answer or timeout.
 */
class ChatStore {
	private static final int STATUS_SENT = 3;

	final Context context;
	final ImChatManager owner;
	final GroupMsgStore session;
	final Set<Long> pendingChats = new HashSet<Long>();
	MsgStatListener statListener;

	ChatStore(Context context, ImChatManager owner, GroupMsgStore session, AppUserMgr userManager) {
		this.context = context;
		this.owner = owner;
		this.session = session;
	}

	void setStatListener(MsgStatListener listener) {
		statListener = listener;
	}

	void reset() {
		synchronized (pendingChats) {
			pendingChats.clear();
		}
	}

	void addMessage(long chatId, YYMessage msg) {
		List<YYMessage> one = new ArrayList<YYMessage>();
		one.add(msg);
		addMessages(chatId, one);
	}

	void addMessages(long chatId, List<YYMessage> msgs) {
		MessageBuffer buffer = MessageBuffer.getInstance();
		for (YYMessage m : msgs) {
			buffer.saveMessage(m, false);
		}
	}

	/**
	 * The ack names the peer (for a group's line the group's sid, the low half of its chat id) and the send seq
	 * of my message in that chat; the message, marked sent, goes on to the message buffer, which tells the
	 * screens of its new state.
	 */
	void handleChatAck(ChatAck ack) {
		ContentValues v = new ContentValues();
		v.put("status", STATUS_SENT);
		v.put("server_seq", ack.seq);
		String where = "(chat_id & 4294967295) = CAST(? AS INTEGER) AND seq = ? AND direction = 0";
		String[] args = new String[] { String.valueOf(ack.uid & 0xFFFFFFFFL), String.valueOf(ack.seq) };
		int n = context.getContentResolver().update(HistoryProvider.messagesUri, v, where, args);
		if (n <= 0) {
			LogUtil.error("talriria-message", "chat ack matches no sent message, seq:" + ack.seq);
			return;
		}
		Cursor c = context.getContentResolver().query(HistoryProvider.messagesUri, null, where, args, null);
		if (c != null) {
			if (c.moveToFirst()) {
				MessageBuffer.getInstance().addMessage(MessageUtils.messageFromCursor(c));
			}
			c.close();
		}
	}

	void handleGroupPassed(GroupPassedRes resp) {
		LogUtil.info("talriria-message", "GetPassedMessage res seq:" + resp.seq + ", resCode:" + resp.resCode);
	}

	void markPending(long chatId, boolean pending) {
		synchronized (pendingChats) {
			if (pending) {
				pendingChats.add(chatId);
			} else {
				pendingChats.remove(chatId);
			}
		}
	}

	void cancelTask(long chatId) {
		markPending(chatId, false);
	}
}
