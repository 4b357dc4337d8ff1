/*
 * Applies pending display-name changes, held in the loader's cachedTitles map from uid to name, to
 * both pinned and normal chat sessions, then clears the map. One-to-one chats take the cached name
 * directly as their title. Group chats whose session uid is in the map get a name looked up by
 * queryGroupName for that group and uid. Each group chat's first message is also passed to
 * clearMentionedFlags with the changed uids, and the messages it reports are handed to
 * addPendingMessages. A refresh is scheduled only when a session with a first message got a new
 * title.
 */
package sg.bigo.talriria.iheima.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

class ApplyUserNamesRunnable implements Runnable {
    final ChatHistoryLoader loader;

    ApplyUserNamesRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean updated = false;
        // Collects first messages reported by clearMentionedFlags so they are handed over in one
        // addPendingMessages call after the scan.
        List<YYMessage> pendingMessages = new ArrayList();
        synchronized (this.loader.cachedTitles) {
            if (this.loader.cachedTitles.isEmpty()) {
                return;
            }
            int uid;
            String displayName;
            synchronized (this.loader.normalChats) {
                for (Map.Entry<Long, ChatSession> entry : this.loader.normalChats.entrySet()) {
                    boolean z;
                    long chatId = entry.getKey();
                    ChatSession session = entry.getValue();
                    if (ChatIdUtil.isGroupChat(chatId)) {
                        uid = session.uid;
                        int peer = ChatIdUtil.getGroupSid(chatId);
                        YYMessage firstMessage = session.getFirstMessage();
                        // The full set of changed uids is passed, not only session.uid; a true
                        // result queues the message.
                        if (this.loader.clearMentionedFlags(firstMessage, this.loader.cachedTitles.keySet())) {
                            pendingMessages.add(firstMessage);
                        }
                        // The group title is not the cached name itself but is fetched per group
                        // and uid, so an empty result leaves the old title in place.
                        if (this.loader.cachedTitles.containsKey(uid)) {
                            displayName = this.loader.queryGroupName(peer, uid);
                            if (!TextUtils.isEmpty(displayName)) {
                                session.title = displayName;
                                if (session.getFirstMessage() != null) {
                                    z = true;
                                } else {
                                    z = false;
                                }
                                updated |= z;
                            }
                        }
                    } else {
                        // For a one-to-one chat the peer uid comes from the chat id. cachedTitles
                        // entries are read, not removed, so one uid can rename several sessions
                        // across both maps.
                        uid = ChatIdUtil.getUid(chatId);
                        displayName = this.loader.cachedTitles.get(uid);
                        if (!TextUtils.isEmpty(displayName)) {
                            session.title = displayName;
                            if (session.getFirstMessage() != null) {
                                z = true;
                            } else {
                                z = false;
                            }
                            updated |= z;
                        }
                    }
                }
                // Same rules as the normal-chat loop, applied to pinned sessions.
                for (Map.Entry<Long, ChatSession> entry2 : this.loader.topChats.entrySet()) {
                    boolean z;
                    long chatId = entry2.getKey();
                    ChatSession session = entry2.getValue();
                    if (ChatIdUtil.isGroupChat(chatId)) {
                        uid = session.uid;
                        int peer = ChatIdUtil.getGroupSid(chatId);
                        YYMessage firstMessage = session.getFirstMessage();
                        if (this.loader.clearMentionedFlags(firstMessage, this.loader.cachedTitles.keySet())) {
                            pendingMessages.add(firstMessage);
                        }
                        if (this.loader.cachedTitles.containsKey(uid)) {
                            displayName = this.loader.queryGroupName(peer, uid);
                            if (!TextUtils.isEmpty(displayName)) {
                                session.title = displayName;
                                if (session.getFirstMessage() != null) {
                                    z = true;
                                } else {
                                    z = false;
                                }
                                updated |= z;
                            }
                        }
                    } else {
                        uid = ChatIdUtil.getUid(chatId);
                        displayName = this.loader.cachedTitles.get(uid);
                        if (!TextUtils.isEmpty(displayName)) {
                            session.title = displayName;
                            if (session.getFirstMessage() != null) {
                                z = true;
                            } else {
                                z = false;
                            }
                            updated |= z;
                        }
                    }
                }
                // Clearing waits until both maps are scanned, because entries are read rather than
                // removed during the scans.
                this.loader.cachedTitles.clear();
            }
            this.loader.addPendingMessages(pendingMessages);
            // Pending messages are queued even when no title changed.
            if (!updated) {
                return;
            }
            this.loader.scheduleNotify();
        }
    }
}
