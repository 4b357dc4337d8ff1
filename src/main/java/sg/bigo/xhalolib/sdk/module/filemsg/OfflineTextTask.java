/*
 * Turns a batch of offline messages into stored messages on the handler. Each payload is
 * unmarshalled and parsed like a routed message, checked for duplicates and collected by chat id,
 * and then each chat's list goes to the chat store in one addMessages call. Bad entries are logged
 * and skipped, so one failure does not stop the batch. Messages in the chat the session currently
 * has open get status 16 instead of 17.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class OfflineTextTask implements Runnable {
	final List undealedMsgs;
	final ImChatManager owner;

	OfflineTextTask(ImChatManager owner, List undealedMsgs) {
		this.owner = owner;
		this.undealedMsgs = undealedMsgs;
	}

	@Override
	public void run() {
		Map<Long, List<YYMessage>> map = new HashMap<Long, List<YYMessage>>();
		for (Iterator iter = undealedMsgs.iterator(); iter.hasNext();) {
			OfflineMessage msg = (OfflineMessage) iter.next();
			// A null entry or a null payload is skipped rather than ending the batch.
			if (msg == null || msg.payload == null) {
				LogUtil.error("talriria-message", "processIMText null msg");
				continue;
			}

			ImChatContent im = new ImChatContent();
			ByteBuffer bb = ByteBuffer.wrap(msg.payload);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			try {
				im.unmarshall(bb);
			} catch (InvalidProtocolData e1) {
				LogUtil.error("talriria-message",
						"processIMText parse failed:", e1);
				continue;
			}
			// 类型 7 的消息不做去重
			if ((YYMessage.getMessageType(im.text) != 7)
					&& owner.dedupFilter.checkSeqKey(
							180, msg.seq, msg.uid)) {
				LogUtil.info("talriria-group",
						"processIMText return for seq is duplicate, seqId:"
								+ msg.seq + ", uid:" + msg.uid);
				continue;
			}
			YYMessage yyMsg;
			try {
				// The chat id here comes from the offline packet's msg.uid.
				final long cid = ChatIdUtil.getChatId(msg.uid);
				yyMsg = YYMessage.createFromText(im.text);
				if (yyMsg == null) {
					LogUtil.error("talriria-message",
							"One2OneMsgReader.processOfflineIMText parse fail:"
									+ im.text);
					continue;
				}
				yyMsg.uid = msg.uid;
				yyMsg.chatId = cid;
				yyMsg.seq = msg.seq;
				yyMsg.direction = 1;
				yyMsg.status = 17;
				yyMsg.content = im.text;
				yyMsg.time = NetworkUtil.toLocalTime(msg.time);
				// The 17 set above is replaced by 16 when the message belongs to the chat the
				// session currently shows.
				if (cid == owner.session.getChatId()) {
					yyMsg.status = 16;
				} else {
					yyMsg.status = 17;
				}

				// Grouping lets the store take one list per chat; for example, three messages from
				// one uid and one from another give two addMessages calls.
				if (!map.containsKey(cid)) {
					map.put(cid, new ArrayList<YYMessage>());
				}
				map.get(cid).add(yyMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		for (Map.Entry<Long, List<YYMessage>> e : map.entrySet()) {
			owner.chatStore.addMessages(e.getKey(), e.getValue());
		}

	}
}
