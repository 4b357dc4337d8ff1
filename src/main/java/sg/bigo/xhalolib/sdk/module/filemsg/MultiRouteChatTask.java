/*
 * Runs on the handler to turn one routed chat message into a stored message. The payload is
 * unmarshalled as ImChatContent, its text is parsed into a YYMessage, the fields are filled from
 * the routed packet, and the message is added to the chat store under a chat id derived from the
 * sender. Any decode or parse failure ends the task without storing anything.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class MultiRouteChatTask implements Runnable {
	final MultiRouteChatMsg msg;
	final ImChatManager owner;

	MultiRouteChatTask(ImChatManager owner, MultiRouteChatMsg msg) {
		this.owner = owner;
		this.msg = msg;
	}

	@Override
	public void run() {
		ImChatContent content = new ImChatContent();
		ByteBuffer in = ByteBuffer.wrap(msg.payload);
		in.order(ByteOrder.LITTLE_ENDIAN);
		try {
			content.unmarshall(in);
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			return;
		}

		try {
			// The chat is keyed by the sender, fromUid, while ymsg.uid takes the packet's msg.uid.
			final long cid = ChatIdUtil.getChatId(msg.fromUid);
			YYMessage ymsg = YYMessage.createFromText(content.text);
			if (ymsg == null) {
				LogUtil.error("talriria-message",
						"One2OneMsgReader.handleMultiRouteChatMsg parse failed:"
								+ content.text);
				return;
			}
			ymsg.uid = msg.uid;
			ymsg.chatId = cid;
			ymsg.seq = msg.seq;
			ymsg.direction = 1;
			ymsg.status = 17;
			ymsg.content = content.text;
			ymsg.time = NetworkUtil.toLocalTime(msg.time);
			// The routed seq is the server's seq of the line; prevSeq is set only when the server
			// sent one. Otherwise it keeps whatever parse left.
			ymsg.serverSeq = ymsg.seq;
			if (msg.prevSeq != 0) {
				ymsg.prevSeq = msg.prevSeq;
			}
			owner.chatStore.addMessage(cid, ymsg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
