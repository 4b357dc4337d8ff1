/*
 * Fills in display names on each message, then hands the whole list to listeners. For each message
 * it may first report a status update, then resolves names from the name cache. A group chat gets
 * its sender and group names and any unresolved member entities, including the extra user entity
 * of type 8 messages with expand type 4. A single chat gets the peer's user name and an empty chat
 * name. Listeners are held weakly in a list guarded by its own lock, and they are notified on the
 * calling thread.
 */
package sg.bigo.xhalolib.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.cache.NameCacheFactory;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.ChatOutlet;

public class MessageParserManager implements MessageParser {
    public static final String TAG = "MsgParserManager";
    /**
     * Weak references let a callback be garbage-collected without a call to removeListener.
     * References that have been cleared stay in the list and are skipped during notification.
     */
    private List<WeakReference<MessageParser.ParseCallback>> listeners = new ArrayList();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override // sg.bigo.xhalolib.message.MessageParser
    public void parseMessages(boolean flag, List<YYMessage> list) {
        // A null or empty list skips name resolution but still reaches the listeners, so every
        // call to parseMessages produces a notification.
        if (list != null && list.size() > 0) {
            for (YYMessage message : list) {
                reportMessageStatus(message);
                if (ChatIdUtil.isGroupChat(message.chatId)) {
                    MessageNameEntity messageNameEntity = new MessageNameEntity();
                    int groupId = ChatIdUtil.getGroupId(message.chatId);
                    messageNameEntity.userName = NameCacheFactory.getCache().getGroupUserName(groupId, message.uid);
                    messageNameEntity.chatName = NameCacheFactory.getCache().getGroupName(groupId);
                    LogUtil.i(TAG, "parserMsg chatId:" + message.chatId + ", groupName:" + messageNameEntity.chatName);
                    message.displayNameEntity = messageNameEntity;
                    // Fill in member names that were not resolved yet
                    if (message.getUserEntityList().size() > 0) {
                        for (MessageUserEntity messageUserEntity : message.getUserEntityList()) {
                            // Only entities not yet marked correct are looked up. An empty name
                            // from the cache leaves the entity unresolved, so a later parse can
                            // try again.
                            if (!messageUserEntity.correct) {
                                // This group id is recomputed from the same chatId, so it always
                                // equals groupId above.
                                int memberGroupId = ChatIdUtil.getGroupId(message.chatId);
                                String name = NameCacheFactory.getCache().getGroupUserName(memberGroupId, messageUserEntity.uid);
                                if (!TextUtils.isEmpty(name)) {
                                    messageUserEntity.displayName = name;
                                    messageUserEntity.correct = true;
                                }
                            }
                        }
                    }
                    if (YYMessage.getMessageType(message.content) == 8) {
                        // The cast relies on every message whose content gives type 8 being a
                        // YYExpandMessage instance.
                        YYExpandMessage expandMessage = (YYExpandMessage) message;
                        if (expandMessage.getExpandType() == 4) {
                            // This entity lives outside getUserEntityList, so it needs its own
                            // lookup.
                            if (expandMessage.getUserEntity() != null && !expandMessage.getUserEntity().correct) {
                                int expandGroupId = ChatIdUtil.getGroupId(message.chatId);
                                String expandName = NameCacheFactory.getCache().getGroupUserName(expandGroupId, expandMessage.getUserEntity().uid);
                                if (!TextUtils.isEmpty(expandName)) {
                                    expandMessage.getUserEntity().displayName = expandName;
                                    expandMessage.getUserEntity().correct = true;
                                }
                            }
                        }
                    }
                } else {
                    MessageNameEntity singleNameEntity = new MessageNameEntity();
                    int uid = ChatIdUtil.getUid(message.chatId);
                    singleNameEntity.userName = NameCacheFactory.getCache().getUserName(uid);
                    // A single chat has no chat name, so chatName is set to an empty string rather
                    // than left unset.
                    singleNameEntity.chatName = "";
                    message.displayNameEntity = singleNameEntity;
                }
            }
            notifyListeners(flag, list);
            return;
        }
        notifyListeners(flag, list);
    }

    @Override // sg.bigo.xhalolib.message.MessageParser
    public void addListener(MessageParser.ParseCallback parseCallback) {
        if (parseCallback != null) {
            synchronized (this.listeners) {
                Iterator<WeakReference<MessageParser.ParseCallback>> it = this.listeners.iterator();
                // Scans for a reference to an equal callback. A new weak reference is added only
                // when the scan ends with no match, so each callback is registered at most once.
                // Cleared references return null and never match.
                while (true) {
                    if (!it.hasNext()) {
                        this.listeners.add(new WeakReference<>(parseCallback));
                        break;
                    } else if (parseCallback.equals(it.next().get())) {
                        break;
                    }
                }
            }
        }
    }

    @Override // sg.bigo.xhalolib.message.MessageParser
    public void removeListener(MessageParser.ParseCallback parseCallback) {
        if (parseCallback != null) {
            synchronized (this.listeners) {
                // Removes the first reference whose target equals the callback and clears it.
                // References whose targets were already collected are not purged here.
                for (int i = 0; i < this.listeners.size(); i++) {
                    WeakReference<MessageParser.ParseCallback> weakReference = this.listeners.get(i);
                    if (parseCallback.equals(weakReference.get())) {
                        this.listeners.remove(i);
                        weakReference.clear();
                        return;
                    }
                }
            }
        }
    }

    private void reportMessageStatus(YYMessage message) {
        // Only messages with a positive totalMsgs and status 8 or 17 trigger
        // ChatOutlet.updateMessageStatus; all others, and a null message, are skipped.
        if (message != null && message.totalMsgs > 0 && (message.status == 8 || message.status == 17)) {
            ChatOutlet.updateMessageStatus(message.chatId, message.totalMsgs, message.content, true, message.chatShowingType);
        }
    }

    private void notifyListeners(boolean flag, List<YYMessage> list) {
        // Callbacks run while the list is being iterated under its lock, so a callback must not
        // add or remove listeners on this manager. Changing the list mid-loop makes the iterator
        // throw ConcurrentModificationException.
        synchronized (this.listeners) {
            for (WeakReference<MessageParser.ParseCallback> weakReference : this.listeners) {
                MessageParser.ParseCallback parseCallback = weakReference.get();
                if (parseCallback != null) {
                    parseCallback.onMessagesParsed(flag, list);
                }
            }
        }
    }
}
