/*
 * Sends one offline-message request per chat in latestTimes on the handler thread, each with a
 * fresh sequence id from the cache. It first clears the seq and time maps, so only this round is
 * tracked. When a chat's start and latest times are equal and its stored last message time is 0,
 * it asks from 0 for 10 messages. Otherwise it asks from the start time for 20. For example, with
 * start 500, latest 500 and a stored time of 0, the request uses time1 0, time2 501 and count 10.
 * Each request is recorded in the maps and the cache's task for that chat is cancelled.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class OfflineRequestTask implements Runnable {

	final GroupMsgReader reader;
	final HashMap latestTimes;
	final HashMap fromTimes;

	OfflineRequestTask(GroupMsgReader reader, HashMap unr, HashMap gemr) {
		this.reader = reader;
		latestTimes = unr;
		fromTimes = gemr;
	}

	@Override
	public void run() {

		LogUtil.debug("talriria-message", "GroupMsgReader requestGroupOfflineMessage size(" + latestTimes.size() + ")");

		reader.seqToChatId.clear();
		reader.chatIdToTime.clear();

		for (Object entry : latestTimes.entrySet()) {
			Map.Entry<Long, Long> e = (Map.Entry)entry;
			long time2 = 0;
			Long chatId = (Long)e.getKey();
			int seqId = reader.cache.nextSeq();
			int count = 10;
			int appId = ChatIdUtil.getSid(chatId);
			// Both maps must hold every chat in latestTimes, because the values are unboxed
			// directly.
			long tmpTime1 = (Long)fromTimes.get(chatId);
			long tmpTime2 = (Long)latestTimes.get(chatId);
			long time1 = tmpTime1;
			if (tmpTime1 == tmpTime2 && GroupInfoUtil.getLastMessageTime(reader.context, appId) == 0) {
				time1 = 0;
				time2 = tmpTime2 + 1;
				count = 10;
				LogUtil.debug("talriria-message", "req offline gid(" + chatId + ") time1(" + time1
						+ ") time2(" + time2 + ") count(" + count + ")");
				reader.sendGetMissedMessage(chatId, time1, time2, seqId, (short)count, (short)1, true, (byte)1);
			} else {
				time2 = tmpTime2 + 1;
				count = 20;
				LogUtil.debug("talriria-message", "req offline gid(" + chatId + ") time1(" + time1
						+ ") time2(" + time2 + ") count(" + count + ")");
				reader.sendGetMissedMessage(chatId, time1, time2, seqId, (short)count, (short)1, true, (byte)1);
			}
			reader.seqToChatId.put(seqId, chatId);
			reader.chatIdToTime.put(chatId, time1);
			reader.cache.cancelTask(chatId);
		}
	}
}
