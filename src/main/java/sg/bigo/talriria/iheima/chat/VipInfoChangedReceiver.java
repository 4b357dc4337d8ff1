/*
 * The broadcast arrays are turned into VIPUserInfo entries in loader.vipInfos. Then, under the
 * normalChats lock, both chat maps are walked and every one-to-one chat whose uid has an entry is
 * updated. vipInfos is emptied afterwards, so each broadcast starts from an empty map. The locks
 * are always taken in the order vipInfos, then normalChats.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

/**
 * VIP state changes ("key_vip_uid", "key_vip_state", "key_vip_expire", three arrays of one
 * length; anything else is ignored): kept in vipInfos and applied to the private chats of those
 * users, whose sessions are pinned while VIP and sorted by the expiry date.
 */
class VipInfoChangedReceiver extends BroadcastReceiver {
    final ChatHistoryLoader loader;

    VipInfoChangedReceiver(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int[] uids = intent.getIntArrayExtra("key_vip_uid");
        boolean[] states = intent.getBooleanArrayExtra("key_vip_state");
        int[] expires = intent.getIntArrayExtra("key_vip_expire");
        // Mismatched lengths, such as 3 uids and 2 states, return here, so index i is valid in all
        // three arrays inside the loop.
        if (uids == null || states == null || expires == null || uids.length != states.length
                || states.length != expires.length) {
            return;
        }
        boolean changed = false;
        synchronized (this.loader.vipInfos) {
            for (int i = 0; i < uids.length; i++) {
                VIPUserInfo info = new VIPUserInfo();
                // A state of true becomes vipFlag 1 and false becomes 0; apply treats only 1 as
                // pinned.
                info.vipFlag = (short) (states[i] ? 1 : 0);
                info.expireDate = expires[i];
                // When a uid appears twice in one broadcast, its later entry overwrites the
                // earlier one.
                this.loader.vipInfos.put(uids[i], info);
            }
            synchronized (this.loader.normalChats) {
                // The |= operator still applies the entries to topChats after normalChats has
                // changed.
                changed |= apply(this.loader.normalChats);
                changed |= apply(this.loader.topChats);
            }
            this.loader.vipInfos.clear();
        }
        if (changed) {
            this.loader.scheduleNotify();
        }
    }

    private boolean apply(Map<Long, ChatSession> chats) {
        boolean changed = false;
        for (Map.Entry<Long, ChatSession> entry : chats.entrySet()) {
            // Group chats are skipped, so ChatIdUtil.getUid is only applied to one-to-one chat
            // ids.
            if (ChatIdUtil.isGroupChat(entry.getKey())) {
                continue;
            }
            VIPUserInfo info = this.loader.vipInfos.get(ChatIdUtil.getUid(entry.getKey()));
            if (info != null) {
                entry.getValue().pinned = info.vipFlag == 1;
                // sortTime takes the expiry even when the user is no longer VIP. For example, a
                // state of false with an expiry of 0 unpins the chat and sets sortTime to 0.
                entry.getValue().sortTime = info.expireDate;
                changed = true;
            }
        }
        return changed;
    }
}
