package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

/**
 * The chats whose showing type is already known (1 visible, 2 blocked, 3/4 top), kept so that
 * MessageBuffer asks the follows module only once per chat. A chat may sit in more than one set;
 * the reader decides which one counts first.
 */
public class ShowingTypeCache {

    /** Takes a message once its showing type is settled. */
    public interface MessageCallback {
        void onMessage(YYMessage msg);
    }

    /** Takes the showing type found for a chat. */
    public interface TypeCallback {
        void onType(int type);
    }

    final Set<Long> visibleChats = ConcurrentHashMap.newKeySet();
    final Set<Long> blockedChats = ConcurrentHashMap.newKeySet();
    final Set<Long> topChats = ConcurrentHashMap.newKeySet();

    public ShowingTypeCache(Context context) {
    }

    public static void deliver(YYMessage msg, MessageCallback callback) {
        callback.onMessage(msg);
    }

    public void markVisible(long chatId) {
        visibleChats.add(chatId);
    }

    public void markBlocked(long chatId) {
        blockedChats.add(chatId);
    }

    public void markTop(long chatId) {
        topChats.add(chatId);
    }

    public boolean isTop(long chatId) {
        return topChats.contains(chatId);
    }

    public boolean isBlocked(long chatId) {
        return blockedChats.contains(chatId);
    }

    /** Forgets every chat, as when the chats are synced from the database again. */
    public void reset() {
        visibleChats.clear();
        blockedChats.clear();
        topChats.clear();
    }
}
