/*
 * Resets the retry counter to zero for every group the database returns, plus any extra chat ids
 * given, which puts those chats into the waiting state that retryTask counts down and
 * addGroupMessage defers on.
 */
package sg.bigo.xhalolib.sdk.module.message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;

final class GroupMsgCache$6 implements Runnable {
    final GroupMsgCache cache;
    final HashSet extraChatIds;

    GroupMsgCache$6(GroupMsgCache cache, HashSet extraChatIds) {
        this.cache = cache;
        this.extraChatIds = extraChatIds;
    }

    @Override
    public final void run() {
        // Each map entry yields two ints that ChatUtils.packIds combines into the chat id used as
        // the key of fetchRetryCounts.
        Map chatIds = GroupDBUtils.getGroupTimestamps(this.cache.context);
        Iterator iterator = chatIds.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry e = (Map.Entry)iterator.next();
            int sid = ((Integer)e.getKey()).intValue();
            int uid = ((Integer)e.getValue()).intValue();
            // An existing counter is overwritten with zero, so a chat already waiting restarts its
            // full countdown.
            this.cache.fetchRetryCounts.put(Long.valueOf(ChatUtils.packIds(sid, uid)), Integer.valueOf(0));
        }

        // A null set is allowed and means only the database groups are reset.
        if(this.extraChatIds != null) {
            iterator = this.extraChatIds.iterator();

            while(iterator.hasNext()) {
                Long chatId = (Long)iterator.next();
                this.cache.fetchRetryCounts.put(chatId, Integer.valueOf(0));
            }
        }

    }
}
