package sg.bigo.talriria.iheima.chat;

import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.message.MessageUserEntity;

/**
 * Drains the messages queued by addPendingMessages: in group chats, each user entity (a mention)
 * without a resolved name gets the member's display name in the group. The queue is emptied even
 * when a name stays unresolved; a refresh is asked for when a name was set.
 */
class FlushPendingMessagesRunnable implements Runnable {
    final ChatHistoryLoader loader;

    FlushPendingMessagesRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean changed = false;
        synchronized (this.loader.pendingMessages) {
            for (YYMessage msg : this.loader.pendingMessages) {
                if (!ChatIdUtil.isGroupChat(msg.chatId) || msg.getUserEntityList() == null) {
                    continue;
                }
                int gid = ChatIdUtil.getGroupSid(msg.chatId);
                for (MessageUserEntity entity : msg.getUserEntityList()) {
                    if (entity.correct) {
                        continue;
                    }
                    String name = this.loader.queryGroupName(gid, entity.uid);
                    if (!TextUtils.isEmpty(name)) {
                        entity.correct = true;
                        entity.displayName = name;
                        changed = true;
                    }
                }
            }
            this.loader.pendingMessages.clear();
        }
        if (changed) {
            this.loader.scheduleNotify();
        }
    }
}
