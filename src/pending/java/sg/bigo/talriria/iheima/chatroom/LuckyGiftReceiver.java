/*
 * Broadcast receiver for the lucky-gift reward notification. It converts the reward count, asks
 * UserInfoCache for the winner's info and hands both to LuckyGiftUserInfoCallback.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class LuckyGiftReceiver extends BroadcastReceiver{

    final ChatRoomVoiceFragment fragment;

    LuckyGiftReceiver(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD")) {
            final int uid = intent.getIntExtra("user_get_lucky_gift_reward_uid", 0);
            // The integer count is divided by 100, so 250 becomes 2.5; a missing extra gives 0.0.
            final double reward = ((double) intent.getIntExtra("user_get_lucky_gift_reward_count", 0)) / 100.0d;
            UserInfoCache.getInstance().getUserInfoByUid(uid, new LuckyGiftUserInfoCallback(this, context, reward));
        }
    }

}
