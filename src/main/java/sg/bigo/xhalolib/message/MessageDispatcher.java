package sg.bigo.xhalolib.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.cache.NameCacheFactory;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

/**
 * Fills cached display names and unread counts into incoming messages, then hands them to
 * listeners. Listeners are held by weak reference, so registering does not keep one alive.
 */
public final class MessageDispatcher implements MessageSource {
    private List<WeakReference<Listener>> listeners;
    private Handler handler;
    private Context context;
    public MessageDispatcher(Context context) {
        listeners = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void notifyMessages(boolean isAck, List<YYMessage> messages) {
        // Null or empty batches are still forwarded, so listeners see every call.
        if (messages == null || messages.size() <= 0) {
            dispatch(isAck, messages);
            return;
        }
        for (YYMessage message : messages) {
            // Only messages with a positive totalMsgs and status 8 or 17 add to unread counts.
            boolean needRefresh = message != null && message.totalMsgs > 0
                    && (message.status == 8 || message.status == 17);
            if (needRefresh) {
                // Broadcast only when this chat is not the active one.
                if (context != null && !NotifyUtil.isChatActive(context, message.chatId)) {
                    Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_RECIEVE_CHAT_MSG");
                    context.sendBroadcast(intent);
                }
                UnreadChatOutlet.addChatUnread(message.chatId, message.totalMsgs, message.content
                        , true, message.chatShowingType);
            }
            if (ChatUtils.isGroupId(message.chatId)) {
                MessageNameEntity nameEntity = new MessageNameEntity();
                // The mask keeps the low 32 bits of chatId for group lookups, e.g. 0x100000005
                // gives 5.
                String name = NameCacheFactory.getCache().getGroupUserName((int)(message.chatId & 0xffffffffL), message.uid);
                nameEntity.userName = name;
                nameEntity.chatName = NameCacheFactory.getCache().getGroupName((int)(message.chatId & 0xffffffffL));
                Logger.v("TAG", "");
                message.displayNameEntity = nameEntity;
                if (message.getUserEntityList().size() > 0) {
                    for (MessageUserEntity userName : message.getUserEntityList()) {
                        // Only unresolved references are looked up. An empty result leaves correct
                        // false, so a later batch can try again.
                        if (!userName.correct) {
                            String userDisplayName = NameCacheFactory.getCache().getGroupUserName((int)(message.chatId & 0xffffffffL), userName.uid);
                            if (!TextUtils.isEmpty(userDisplayName)) {
                                userName.displayName = userDisplayName;
                                userName.correct = true;
                            }
                        }
                    }
                }
                // A content type of 8 must come on a YYExpandMessage, or the cast below throws.
                if (YYMessage.getMessageType(message.content) == 8) {
                    YYExpandMessage msg = (YYExpandMessage) message;
                    if (msg.getExpandType() == 4 && msg.ref_user != null && !msg.ref_user.correct) {
                        String userDisplayName = NameCacheFactory.getCache().getGroupUserName((int)(message.chatId & 0xffffffffL), msg.ref_user.uid);
                        if (!TextUtils.isEmpty(userDisplayName)) {
                            msg.ref_user.displayName = userDisplayName;
                            msg.ref_user.correct = true;
                        }
                    }
                }
            } else {
                MessageNameEntity nameEntity = new MessageNameEntity();
                // The int cast of chatId is looked up as a user name. chatName is set to empty,
                // not null.
                String name = NameCacheFactory.getCache().getUserName((int) message.chatId);
                nameEntity.userName = name;
                nameEntity.chatName = "";
                message.displayNameEntity = nameEntity;
            }
        }
        // Listeners get the same list instance, with the entities filled in above.
        dispatch(isAck, messages);
    }

    @Override
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        // Listeners are matched with equals, not identity. Cleared references stay in the list.
        synchronized (listeners) {
            // to avoid duplicate registration
            for (WeakReference<Listener> ref : listeners) {
                Listener old = ref.get();
                if (listener.equals(old)) {
                    return;
                }
            }
            listeners.add(new WeakReference<Listener>(listener));
        }
    }

    private void dispatch(final boolean ack, final List<YYMessage> messages) {
        // Listeners run synchronously on the caller's thread while the lock is held.
        synchronized (listeners) {
            for (WeakReference<Listener> ref : listeners) {
                Listener listener = ref.get();
                if (listener != null) {
                    listener.onMessages(ack, messages);
                }
            }
        }
    }
}
