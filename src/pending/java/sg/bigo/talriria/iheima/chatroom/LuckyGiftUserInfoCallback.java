/*
 * Fills the fragment's lucky-gift view with the winner's name and the reward amount, already
 * divided by 100 in LuckyGiftReceiver, then plays the lucky-gift animation. A null contact result
 * shows nothing.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.view.View;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class LuckyGiftUserInfoCallback implements UserInfoCache.UserInfoCallback {

    final LuckyGiftReceiver receiver;
    final Context context;
    final double rewardAmount;

    LuckyGiftUserInfoCallback(LuckyGiftReceiver receiver, Context context, double rewardAmount) {
        this.receiver = receiver;
        this.context = context;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        if (contactInfoStruct != null) {
            receiver.fragment.luckyGiftView.setVisibility(View.VISIBLE);
            // The view gets the broadcast's context before its info is set.
            receiver.fragment.luckyGiftView.setContext(context);
            receiver.fragment.luckyGiftView.setLuckyGiftInfo(contactInfoStruct.name, rewardAmount);
            receiver.fragment.luckyGiftView.playLuckyGiftAnim();
        }
    }

}
