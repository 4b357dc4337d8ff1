/*
 * Merges one batch of offline group messages into local storage for a single chat. It first makes
 * sure the cache holds a last-message time for the chat. It then decodes each entry (plain bytes
 * for flag 5, a little-endian ImTextChat frame otherwise), skips repeated timestamps and messages
 * the local table already has, and passes the rest to the cache's notifier in one call. Afterwards
 * it may raise the chat's last-message time, asks for missed messages, posts GroupMsgCache$8 to
 * release deferred live messages, and drops the chat's entry from pendingTasks.
 */
package sg.bigo.xhalolib.sdk.module.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.chat.ImTextChat;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupExtraInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatchRes;

final class GroupMsgCache$2 implements Runnable {
    final GroupMsgCache cache;
    final long chatId;
    /**
     * The batch being merged: appId seeds the database lookup for the last text time, and members
     * holds the entries in the order the server sent them.
     */
    final GroupInfoBatchRes res;
    final long extraValue;

    GroupMsgCache$2(GroupMsgCache cache, long chatId, GroupInfoBatchRes res, long extraValue) {
        this.cache = cache;
        this.chatId = chatId;
        this.res = res;
        this.extraValue = extraValue;
    }

    @Override
    public final void run() {
        // Seeds the shared per-chat last-message time from the group database only the first time
        // this chat is seen, so later handlers read and update the same map entry.
        if(!this.cache.lastMessageTimes.containsKey(Long.valueOf(this.chatId))) {
            long storedTime = GroupDBUtils.getLastTextMsgTime(this.cache.context, this.res.appId);
            this.cache.lastMessageTimes.put(Long.valueOf(this.chatId), Long.valueOf(storedTime));
        }

        // The entry was filled just above if it was missing, so unboxing has a value here.
        long lastMsgTime = ((Long)this.cache.lastMessageTimes.get(Long.valueOf(this.chatId))).longValue();
        // Zero means the local message table has no timestamp for this chat; it drives both the
        // history purge and the compatibility check below.
        long curMaxTsInMsgTable = MessageUtils.getLatestTimeInChat(this.cache.context, this.chatId);
        // Compatibility mode applies when every message is our own and nothing is stored locally yet
        boolean allFromSelf = true;
        // An empty batch leaves allFromSelf true; the first entry from another sender ends the
        // scan early.
        for (GroupExtraInfo info : this.res.members) {
            if (info.seqId != this.cache.config.getUid()) {
                allFromSelf = false;
                break;
            }
        }
        boolean needVersionCompatible = allFromSelf && curMaxTsInMsgTable == 0L;
        // With nothing stored locally, server-side history for the chat is dropped before this
        // batch is merged.
        if(curMaxTsInMsgTable == 0L) {
            ServerHistoryDao.deleteChat(this.cache.context, this.chatId);
        }

        Logger.v("talriria-group", "GroupMsgReader handleGetGroupOfflineMessageRes chatId(" + this.chatId + ") lastTextMsgTs(" + lastMsgTime + ") curMaxTsInMsgTable(" + curMaxTsInMsgTable + ") needVersionCompatible(" + needVersionCompatible + ")");
        Vector<YYMessage> validList = new Vector<>();
        Vector<Long> appendedMsgTimes = new Vector<>();
        // Holds the timestamp of the last non-repeated entry in batch order, not the largest one:
        // timestamps 100, 300, 200 leave it at 200.
        long preTimestamp = 0L;
        for (GroupExtraInfo extra : this.res.members) {
            // Repeats are detected by timestamp alone, so a second entry with the same timestamp
            // is skipped even if its sender differs.
            if(appendedMsgTimes.contains(Long.valueOf(extra.timestamp))) {
                Logger.v("TAG", "");
                continue;
            }

            // The timestamp is recorded before the payload and compatibility checks, so skipped
            // entries still move preTimestamp.
            preTimestamp = extra.timestamp;
            appendedMsgTimes.add(Long.valueOf(preTimestamp));
            // In compatibility mode every entry is skipped at this point, so the batch only
            // advances the last-message time and saves nothing.
            if(extra.payload == null || needVersionCompatible) {
                continue;
            }

            // Flag values above 5 are logged and skipped; 5 marks a signal payload and lower
            // values a text frame.
            if(extra.flag > 5) {
                Logger.e("talriria-group", "GroupMsgReader handleGetGroupChatOfflineMessageRes msgtype(" + (int) extra.flag + ") unknown.");
                continue;
            }

            String content;
            // A signal payload is used as text directly, while a text frame is unmarshalled
            // little-endian; a frame that fails to parse drops only this entry.
            if(extra.flag == 5) {
                content = new String(extra.payload);
            } else {
                ImTextChat imtextchat = new ImTextChat();

                try {
                    ByteBuffer e = ByteBuffer.wrap(extra.payload);
                    e.order(ByteOrder.LITTLE_ENDIAN);
                    imtextchat.unmarshall(e);
                    content = imtextchat.message;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    continue;
                }
            }

            // A message already stored for the same sender and timestamp is logged and skipped,
            // which keeps re-delivered batches from creating copies.
            if(MessageUtils.existsByTimeAndUid(this.cache.context, extra.seqId, extra.timestamp)) {
                Logger.v("talriria-message", "GroupMsgCache handleGetGroupOfflineMessageRes ignore msg chatId:" + this.chatId + ", sender:" + extra.seqId + ", lastTextMsgTs:" + lastMsgTime + ", sendTime:" + extra.timestamp + ", message:" + content);
                continue;
            }

            try {
                // A null result means the content failed validation; any other exception is caught
                // below, so one bad entry never stops the loop.
                YYMessage json = YYMessage.createValidatedInstance(content);
                if(json == null) {
                    Logger.e("talriria-message", "GroupMsgCache.handleGetGroupChatOfflineMessageRes parse fail:" + content);
                } else {
                    if (extra.flag == 5) {
                        json.mIsSignalMsg = true;
                    }
                    json.uid = extra.seqId;
                    json.chatId = this.chatId;
                    // Offline entries default to incoming with status 17; the direction becomes 0
                    // further down when the sender is the current user.
                    json.direction = 1;
                    json.status = 17;
                    json.content = content;
                    json.signalData = extra.payload;
                    json.time = extra.timestamp;
                    // The sequence is the low 32 bits of the current clock, not a value from the
                    // server.
                    json.seq = (int) System.currentTimeMillis();

                    // For a signal message the decoded system message from parseSignalMessage is
                    // queued instead of the raw one, and a null result queues nothing.
                    if (json.mIsSignalMsg) {
                        YYMessage signalMessage = this.cache.parseSignalMessage(json.signalData, false);
                        if (signalMessage != null) {
                            validList.add(signalMessage);
                        }
                    } else {
                        if (extra.seqId == this.cache.config.getUid()) {
                            json.direction = 0;
                        }

                        validList.add(json);
                    }

                    // The receive count uses this message's direction, so signal messages, which
                    // keep direction 1, are counted too.
                    if (this.cache.statListener != null && json.direction == 1) {
                        this.cache.statListener.recordReceive(this.chatId, 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called once per batch, even when nothing survived the filters.
        this.cache.notifier.addMessages(validList);
        // Only raises the stored time: with a stored 500 and preTimestamp 200 the entry stays 500.
        if(preTimestamp != 0L && lastMsgTime < preTimestamp) {
            this.cache.lastMessageTimes.put(Long.valueOf(this.chatId), Long.valueOf(preTimestamp));
        }

        // Follows up with a missed-message request starting at the updated last-message time; the
        // handler-side code skips it when that time is zero.
        this.cache.postMissedFetch(this.chatId);
        // Posted rather than called so GroupMsgCache$8 runs on the handler, where it clears the
        // retry state and replays messages deferred while the chat was waiting.
        this.cache.handler.post(new GroupMsgCache$8(this.cache, this.chatId));
        // Removes this chat's entry so cancelPendingTask has nothing left to cancel.
        this.cache.pendingTasks.remove(Long.valueOf(this.chatId));
    }
}
