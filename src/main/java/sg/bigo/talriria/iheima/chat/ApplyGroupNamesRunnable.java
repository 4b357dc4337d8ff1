/*
 * Copies pending group names from the loader's cachedNames map onto the matching group sessions,
 * then empties that map and schedules a list refresh if a session with a message changed. It runs
 * holding cachedNames and then normalChats, the same nesting the user-name pass uses, so the
 * topChats scan is also covered by the normalChats lock.
 */
package sg.bigo.talriria.iheima.chat;

import android.text.TextUtils;

import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;

class ApplyGroupNamesRunnable implements Runnable {
    final ChatHistoryLoader loader;

    ApplyGroupNamesRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean changed = false;
        synchronized (this.loader.cachedNames) {
            if (this.loader.cachedNames.isEmpty()) {
                return;
            }
            synchronized (this.loader.normalChats) {
                for (Map.Entry<Long, ChatSession> entry : this.loader.normalChats.entrySet()) {
                    long chatId = entry.getKey();
                    ChatSession session = entry.getValue();
                    if (ChatIdUtil.isGroupChat(chatId)) {
                        int gid = ChatIdUtil.getGroupSid(chatId);
                        // Removing the entry rather than reading it lets the topChats pass be
                        // skipped once every name is used. For example, cachedNames {7: "A"} with
                        // a normal group chat of sid 7 leaves the map empty, and the second loop
                        // never runs.
                        String name = this.loader.cachedNames.remove(Integer.valueOf(gid));
                        if (!TextUtils.isEmpty(name)) {
                            session.extra = name;
                            // Only a session with a first message counts as a change; one without
                            // still gets the name but triggers no refresh.
                            if (session.getFirstMessage() != null) {
                                changed = true;
                            }
                        }
                    }
                }
                if (!this.loader.cachedNames.isEmpty()) {
                    for (Map.Entry<Long, ChatSession> entry2 : this.loader.topChats.entrySet()) {
                        long chatId = entry2.getKey();
                        ChatSession session = entry2.getValue();
                        if (ChatIdUtil.isGroupChat(chatId)) {
                            int gid = ChatIdUtil.getGroupSid(chatId);
                            String name = this.loader.cachedNames.remove(Integer.valueOf(gid));
                            if (!TextUtils.isEmpty(name)) {
                                session.extra = name;
                                if (session.getFirstMessage() != null) {
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
            // Names whose group matched no session are dropped here, not kept for a later pass.
            this.loader.cachedNames.clear();
        }
        if (changed) {
            this.loader.scheduleNotify();
        }
    }
}
