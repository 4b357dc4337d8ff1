/*
 * Ends the waiting state of every chat in fetchRetryCounts that is not in keepChatIds, posting one
 * GroupMsgCache$8 per chat; keepChatIds must not be null.
 */
package sg.bigo.xhalolib.sdk.module.message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

final class GroupMsgCache$7 implements Runnable {
    final GroupMsgCache cache;
    final HashSet keepChatIds;

    GroupMsgCache$7(GroupMsgCache cache, HashSet keepChatIds) {
        this.cache = cache;
        this.keepChatIds = keepChatIds;
    }

    @Override
    public final void run() {
        Iterator iterator = this.cache.fetchRetryCounts.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            long chatId = ((Long)entry.getKey()).longValue();
            if(!this.keepChatIds.contains(Long.valueOf(chatId))) {
                // Posting instead of running GroupMsgCache$8 here keeps fetchRetryCounts from
                // being changed while it is being iterated.
                this.cache.handler.post(new GroupMsgCache$8(this.cache, chatId));
            }
        }

    }
}
