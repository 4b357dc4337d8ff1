/*
 * Raises the cached last-message time for one chat to the given time when no entry exists or the
 * stored one is older; a newer stored time is kept, so stored 900 and time 700 leave 900.
 */
package sg.bigo.xhalolib.sdk.module.message;

final class GroupMsgCache$9 implements Runnable {
    final GroupMsgCache cache;
    final long chatId;
    final long time;

    GroupMsgCache$9(GroupMsgCache cache, long chatId, long time) {
        this.cache = cache;
        this.chatId = chatId;
        this.time = time;
    }

    @Override
    public final void run() {
        Long val = (Long)this.cache.lastMessageTimes.get(Long.valueOf(this.chatId));
        if(val == null || val.longValue() < this.time) {
            this.cache.lastMessageTimes.put(Long.valueOf(this.chatId), Long.valueOf(this.time));
        }

    }
}
