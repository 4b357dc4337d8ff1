/*
 * Process-wide LRU store of chat room member info keyed by uid, created lazily as a singleton.
 * Callers read, refresh or drop single members.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import androidx.collection.LruCache;

import java.util.Map;

public final class MemberInfoCache {

    private static byte[] lock = new byte[0];
    private static volatile MemberInfoCache instance;
    public LruCache<Integer, SimpleChatRoomMemberInfoStruct>
            cache = new LruCache<Integer, SimpleChatRoomMemberInfoStruct>(1500);

    public static MemberInfoCache getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MemberInfoCache();
                }
            }
        }
        return instance;
    }

    // Only refreshes members that are already cached.
    public void putMembers(Map<Integer, SimpleChatRoomMemberInfoStruct> members) {
        if (members == null) return;
        for (Map.Entry<Integer, SimpleChatRoomMemberInfoStruct> entry : members.entrySet()) {
            // putMembers never adds a uid, so new members must go into the public cache field
            // directly.
            if (cache.get(entry.getKey()) != null) {
                cache.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public SimpleChatRoomMemberInfoStruct getMember(int uid) {
        return cache.get(uid);
    }

    public void removeMember(int uid) {
        cache.remove(uid);
    }
}
