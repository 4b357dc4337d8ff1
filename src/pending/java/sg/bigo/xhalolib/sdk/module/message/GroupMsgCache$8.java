/*
 * Ends the waiting state of one chat: removes its retry counter, reports the chat state to the
 * module as false, and replays every live message deferred for it through handleNewMessage in
 * arrival order.
 */
package sg.bigo.xhalolib.sdk.module.message;

import java.util.Iterator;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

final class GroupMsgCache$8 implements Runnable {
    final GroupMsgCache cache;
    final long chatId;

    GroupMsgCache$8(GroupMsgCache cache, long chatId) {
        this.cache = cache;
        this.chatId = chatId;
    }

    @Override
    public final void run() {
        Logger.v("TAG","");
        // Removed first so that messages arriving from now on go straight to handleNewMessage
        // instead of being deferred again.
        this.cache.fetchRetryCounts.remove(Long.valueOf(this.chatId));
        this.cache.module.setChatState(this.chatId, false);
        // Taking the list out of the map means each deferred message is replayed once; null means
        // nothing was deferred.
        Vector messages = (Vector)this.cache.deferredMessages.remove(Long.valueOf(this.chatId));
        if(messages != null) {
            Iterator iterator = messages.iterator();

            while(iterator.hasNext()) {
                YYMessage message = (YYMessage)iterator.next();
                this.cache.handleNewMessage(message, this.chatId);
            }
        }

    }
}
