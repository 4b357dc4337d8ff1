/*
 * Holds one conversation-list entry. The cursor constructor maps a row by fixed column positions
 * into fields and a small preview message list, and copy() duplicates the entry. messages is kept
 * newest first and trimmed by addMessage. Every mutator, and getFirstMessage, locks on the list
 * itself. For chats 20008 and 20009 the unread count comes from ChatRoomDao or ChatUtils instead
 * of the row.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;

final public class ChatSession {

	public long chatId;

	public int uid;

	public String title;

	public String iconUrl;

	public String coverUrl;

	public String avatar;

	public String extra;

	public int unreadCount;

	public String remark;

	public String sortKey;

	public boolean hidden;

	/** 上次发送是否成功,true已送达，false送达失败 */
	public boolean delivered = true;

	public long lastTime;

	public String payload;

	public boolean pinned = false;

	public long sortTime;

	public int showingStatus = 0;

	public String draft;

	/**
	 * Guarded by synchronized(messages) in this class. Other threads touching it should lock the
	 * same object.
	 */
	public List<YYMessage> messages = new LinkedList<YYMessage>();

	/** Pinned to the top of the chat list (settings column msg_top). */
	public boolean isTop;

	/** New messages raise a notification (settings column new_msg_notify). */
	public boolean newMsgNotify = true;

	/** The group's name for a group chat, the remark name (alias) for a contact. */
	public String chatName;

	public String alias;

	/** The peer's (or last sender's) name, display name and avatar, and who sent the last message. */
	public String name;

	public String displayName;

	public String headIconUrl;

	public int lastSenderUid;

	public String gender;

	public String birthday;

	public String phone;

	public int vipLevel;

	public int vipType;

	/**
	 * Returns the live list without locking, so callers that iterate it should synchronize on it.
	 */
	public final List<YYMessage> getMessages() {
		return messages;
	}

	public final void clearMessages() {
		synchronized (messages) {
			messages.clear();
		}
	}

	/**
	 * 读取一条会话记录
	 * 
	 * @param cur
	 *            包含要读取的会话的记录游标，本函数不负责关闭游标
	 */
	public ChatSession(Cursor cur, Context context) {
		// Columns are read by position, so they depend on the projection order used by the
		// caller's query.
		String content = cur.getString(6);
		long time = cur.getLong(9);
		chatId = cur.getLong(1);
		uid = cur.getInt(2);
		YYMessage msg = YYMessage.createFromText(content);
		msg.id = cur.getLong(0);
		msg.chatId = chatId;
		msg.uid = uid;
		msg.seq = cur.getInt(3);
		msg.direction = cur.getInt(4);
		msg.status = cur.getInt(5);
		msg.content = content;
		msg.path = cur.getString(7);
		msg.thumbPath = cur.getString(8);
		msg.time = time;

		// A zero-time row adds no message directly. For a union message, the previous message from
		// ServerHistoryDao is shown instead. Any other zero-time message leaves the list empty.
		if (time != 0) {
			addMessage(msg);
		} else if (msg instanceof YYUnionMessage) {
			// 如果是组消息
			YYMessage preMsg = ServerHistoryDao.queryPrevious(context,
					(YYUnionMessage) msg);
			if (preMsg != null) {
				addMessage(preMsg);
			}
		}
		title = cur.getString(10);
		hidden = cur.getInt(11) == 1;
		// The flag is inverted: column 12 equal to 0 means delivered.
		delivered = cur.getInt(12) == 0;
		if (chatId == 20008L) {
			unreadCount = ChatRoomDao.getUnreadInviteCount(context);
		} else if (chatId == 20009L) {
			unreadCount = ChatUtils.countNewType3Chats(context);
		} else {
			unreadCount = cur.getInt(13);
		}
		// avatar is filled only for chats that ChatUtils.isGroupId does not treat as groups.
		if (!ChatUtils.isGroupId(chatId)) {
			avatar = cur.getString(14);
		}
		iconUrl = cur.getString(16);
		coverUrl = cur.getString(15);
		extra = cur.getString(21);

		remark = cur.getString(17);
		sortKey = cur.getString(18);

		payload = cur.getString(22);
		lastTime = cur.getLong(23);
		pinned = cur.getInt(24) == 1;
		sortTime = cur.getLong(25);
		int showingStatusIdx;
		// getColumnIndex returns -1 when the column is absent, in which case showingStatus keeps
		// its default of 0.
		if ((showingStatusIdx = cur.getColumnIndex("showing_status")) > 0) {
			showingStatus = cur.getInt(showingStatusIdx);
		}
	}

	/**
	 * 创建空会话
	 */
	public ChatSession() {

	}

	/**
	 * Copies the row-derived fields plus draft. Fields declared after messages, such as isTop and
	 * name, keep their defaults. Only the first message is carried over, as a new YYMessage built
	 * from its content.
	 */
	public final ChatSession copy() {
		ChatSession result = new ChatSession();
		result.unreadCount = unreadCount;
		result.title = title;
		result.hidden = hidden;
		result.delivered = delivered;
		result.avatar = avatar;
		result.remark = remark;
		result.sortKey = sortKey;
		result.iconUrl = iconUrl;
		result.coverUrl = coverUrl;
		result.extra = extra;
		result.payload = payload;
		result.chatId = chatId;
		result.uid = uid;
		result.draft = draft;
		result.lastTime = lastTime;
		result.pinned = pinned;
		result.sortTime = sortTime;
		result.showingStatus = showingStatus;
		YYMessage firstMessage = getFirstMessage();
		if (firstMessage != null) {
			YYMessage msg = YYMessage.createFromText(firstMessage.content);
			msg.copyFrom(firstMessage);
			result.messages.add(msg);
		}
		return result;
	}

	/**
	 * Compares chatId, uid, time, direction and content, treating two null contents as equal. The
	 * ids are ignored.
	 */
	private static boolean isSameMessage(YYMessage src, YYMessage dest) {
		if (src == null || dest == null) {
			return false;
		}
		if (src.chatId != dest.chatId) {
			return false;
		}
		if (src.uid != dest.uid) {
			return false;
		}
		if (src.time != dest.time) {
			return false;
		}
		if (src.direction != dest.direction) {
			return false;
		} else if (src.content != null) {
			if (!src.content.equals(dest.content)) {
				return false;
			}
		} else {
			if (dest.content != null) {
				return false;
			}
		}
		return true;
	}

	public final YYMessage getFirstMessage() {
		List<YYMessage> list = messages;
		if (list == null) {
			return null;
		}
		synchronized (list) {
			return list.size() <= 0 ? null : list.get(0);
		}
	}

	/**
	 * 往消息列表头部插入消息，列表已有10条消息时移除末尾的消息
	 */
	public final void addMessage(YYMessage msg) {
		// Example with 10 messages: the 10th is removed and the new one is put at the front. If
		// the new tail has id ≤ 0 and the removed one had a positive id such as 42, the removed
		// one is appended back, leaving 11 messages.
		synchronized (messages) {
			YYMessage temp = null;
			if (messages.size() >= 10) {
				temp = messages.remove(messages.size() - 1);
			}
			messages.add(0, msg);
			YYMessage last = messages.get(messages.size() - 1);
			if (temp != null && last.id <= 0 && temp.id > 0) {
				messages.add(temp);
			}
		}
	}

	/**
	 * 
	 * 更新msg列表中含有的消息的time和status，如果返回true表示替换了消息
	 */
	public final boolean updateMessage(YYMessage updateMsg) {
		boolean succ = false;
		synchronized (messages) {
			if (updateMsg != null) {
				for (int i = 0; i < messages.size(); i++) {
					YYMessage msg = messages.get(i);
					// Matches on id alone and updates only the first match.
					if (updateMsg.id == msg.id) {
						msg.time = updateMsg.time;
						msg.status = updateMsg.status;
						succ = true;
						break;
					}
				}
			}
		}
		return succ;
	}

	/***
	 * 更新msg列表中是相同的消息的id，如果返回true表示替换了消息
	 */
	public final boolean updateMessageId(YYMessage updateMsg) {
		boolean succ = false;
		synchronized (messages) {
			if (updateMsg != null) {
				for (int i = 0; i < messages.size(); i++) {
					YYMessage msg = messages.get(i);
					// The first message that isSameMessage pairs with takes the new id.
					if (isSameMessage(msg, updateMsg)) {
						msg.id = updateMsg.id;
						succ = true;
						break;
					}
				}
			}
		}
		return succ;
	}

	/**
	 * 移除msg列表中含有的消息，如果返回true表示has，false表示没有
	 */
	public final boolean removeMessage(YYMessage msg) {
		if (msg == null) {
			return false;
		}
		boolean has = false;
		synchronized (messages) {
			int i = 0;
			for (; i < messages.size(); i++) {
				YYMessage temp = messages.get(i);
				// Matches by equal id or by isSameMessage. Only the first match is removed.
				if (msg.id == temp.id || isSameMessage(temp, msg)) {
					has = true;
					break;
				}
			}
			if (has) {
				messages.remove(i);
			}
		}
		return has;
	}

}
