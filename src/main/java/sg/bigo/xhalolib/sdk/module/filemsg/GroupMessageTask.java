/*
 * Turns one decoded group-chat push into a stored incoming message on the handler thread. run
 * first marks the group active, then decodes the content: message type 5 is raw text and types up
 * to 4 are an ImChatContent packet. A push with flag 1 is acknowledged to the server before the
 * text is parsed into a YYMessage. Messages whose uid matches the local user are acknowledged but
 * not inserted again.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.message.GroupChatModule;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupSeqRequest;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;

public class GroupMessageTask implements Runnable {

	final GroupChatModule reader;
	final GroupChatPush groupMsg;

	public GroupMessageTask(GroupChatModule reader, GroupChatPush push) {
		this.reader = reader;
		this.groupMsg = push;
	}

	@Override
	public void run() {
		LogUtil.debug("talriria-message", "GroupMsgReader handleGroupMessage sid:"
				+ (groupMsg.sid & 0xffffffffL) + ", timestamp:"
				+ (groupMsg.timestamp & 0xffffffffL));
		// The group is marked active even when the push later turns out to be empty, of an unknown
		// type or unparseable.
		reader.groupModule.onGroupActive(groupMsg.sid, groupMsg.timestamp);

		if (groupMsg.content == null) {
			return;
		}
		// Only the upper bound is checked, so values from 5 down, negatives included, go on to
		// decoding.
		if (groupMsg.msgType > 5) {
			LogUtil.error("talriria-group",
					"GroupMsgReader handleGroupMessage return for msgtype("
							+ groupMsg.msgType + ") unknown.");
			return;
		}
		String msgContent = null;
		boolean isPlainText = groupMsg.msgType == 5;
		if (isPlainText) {
			// Uses the platform default charset, since no charset is given.
			msgContent = new String(groupMsg.content);
		} else {
			ImChatContent content = new ImChatContent();
			try {
				ByteBuffer buf = ByteBuffer.wrap(groupMsg.content);
				// The embedded packet is read little-endian, like the outer packets in onData. A
				// decode failure drops the whole push, so no ack is sent for it.
				buf.order(ByteOrder.LITTLE_ENDIAN);
				content.unmarshall(buf);
				msgContent = content.text;
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
		}

		if (groupMsg.flag == 1) {
			// Field mapping for the ack: uid takes sid, appId takes timestamp, and timestamp takes
			// sendTime. The ack goes out even if YYMessage parsing fails below.
			GroupSeqRequest ack = new GroupSeqRequest();
			ack.uid = groupMsg.sid;
			ack.appId = groupMsg.timestamp;
			ack.timestamp = groupMsg.sendTime;
			reader.sendGroupChatMessageAck(ack);
		}

		try {
			// sid and timestamp together form the chat id, as in onGroupActive above.
			long chatId = ChatIdUtil.toChatId(groupMsg.sid, groupMsg.timestamp);
			YYMessage message = YYMessage.createFromText(msgContent);
			if (message == null) {
				LogUtil.error("talriria-message", "GroupMsgReader.handleGroupMessage parse fail:" + msgContent);
				return;
			}
			if (groupMsg.msgType == 5) {
				message.setPlainText(true);
			}
			message.uid = groupMsg.uid;
			message.chatId = chatId;
			message.direction = 1;
			message.status = 17;
			message.content = msgContent;
			message.time = groupMsg.sendTime;
			message.groupPreTime = groupMsg.preTime;
			message.groupFlag = groupMsg.flag;
			// Truncates the millisecond clock to its low 32 bits, so the value can be negative and
			// wraps around.
			message.seq = (int) System.currentTimeMillis();
			// messages sent by ourselves are not added again
			if (groupMsg.uid != reader.config.getUid()) {
				reader.groupMsgStore.insertMessage(message, chatId);
				if (reader.statistics != null) {
					reader.statistics.onMessageReceived(chatId, 1);
				}
			}
		} catch (Exception e) {
			// Any failure while building or storing the message is only printed, so the task never
			// throws back into the handler.
			e.printStackTrace();
		}
	}
}
