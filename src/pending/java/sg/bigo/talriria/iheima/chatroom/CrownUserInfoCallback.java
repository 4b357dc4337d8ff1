/*
 * Shows the crown animation once the winner's contact info arrives. It makes the fragment's
 * lucky-gift view visible, gives it the receiving context, sets the first or second crown details
 * and plays the animation.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.view.View;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class CrownUserInfoCallback implements UserInfoCache.UserInfoCallback {

    final CrownReceiver receiver;
    final Context context;
    final int crownType;

    CrownUserInfoCallback(CrownReceiver receiver, Context context, int crownType) {
        this.receiver = receiver;
        this.context = context;
        this.crownType = crownType;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        // A null lookup result leaves the view untouched.
        if (contactInfoStruct != null) {
            receiver.fragment.luckyGiftView.setVisibility(View.VISIBLE);
            receiver.fragment.luckyGiftView.setContext(context);
            if (crownType == 3) {
                receiver.fragment.luckyGiftView.setFirstCrownInfo(contactInfoStruct.name, contactInfoStruct.headIconUrl);
            } else if (crownType == 4) {
                receiver.fragment.luckyGiftView.setSecondCrownInfo(contactInfoStruct.name, contactInfoStruct.headIconUrl);
            }
            // CrownReceiver builds this callback only for types 3 and 4, so one of the two setters
            // has always run by this point.
            receiver.fragment.luckyGiftView.playCrownAnim();
        }
    }

}
