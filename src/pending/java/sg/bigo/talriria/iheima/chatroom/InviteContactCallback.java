/*
 * Fills in the inviter's details on the incoming-invite fragment once their profile is pulled: the
 * name, the gender and age, and, when the fragment is stopped with the invite still active, the
 * invite info on the avatar view and the call manager. Both paths return early once the fragment
 * has no activity.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteContactCallback implements UserInfoPuller.UserInfoListener {

    final ChatRoomIncomingInviteFragment fragment;

    InviteContactCallback(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> datas) {

        Activity activity = this.fragment.getActivity();
        if(activity == null) {
            return;
        }

        // inviterName is reset to the default first. A missing profile or empty name leaves that
        // label, and the stored field is what the setInviteInfo calls below receive.
        this.fragment.inviterName = this.fragment.getString(R.string.talriria_chat_room_room_unknown_people);
        ContactInfoStruct info = datas.get(this.fragment.inviterId);
        if(info != null && !StringUtils.isEmpty(info.name)) {
            this.fragment.inviterName = info.name;
        }
        this.fragment.inviterNameView.setText(fragment.inviterName);

        if(info != null) {
            // Gender and age are set only when a profile exists. Otherwise the view keeps its
            // earlier state.
            fragment.genderAgeView.setGenderAge(info.gender, info.birthday);
        }

        // Only a stopped fragment with a live invite pushes the info out, and both receivers get
        // the same five values.
        if(this.fragment.stopped && this.fragment.inviteActive) {
            this.fragment.avatarView.setInviteInfo(this.fragment.roomId,
                    this.fragment.inviterId,
                    this.fragment.inviterName,
                    this.fragment.inviteTime,
                    this.fragment.roomInfo);
            this.fragment.callManager.setInviteInfo(this.fragment.roomId,
                    this.fragment.inviterId,
                    this.fragment.inviterName,
                    this.fragment.inviteTime,
                    this.fragment.roomInfo);
        }

    }

    @Override
    public void onFailed() {

        if(this.fragment.getActivity() == null) {
            return;
        }

        // On failure, the invite string is formatted with whatever inviterName already holds, and
        // the gender and age view is hidden.
        fragment.inviterNameView.setText(this.fragment.getString(R.string.talriria_invite_into_chat_room,
                this.fragment.inviterName));
        fragment.genderAgeView.setVisibility(View.GONE);
    }
}
