/*
 * Handles taps in the member list of ChatRoomChooseMemberOnMicActivity, toggling members in its
 * selectedMembers list under the rules of its intentType: 1 picks mic members and 2 picks admins.
 * After each tap that is not rejected, it enables or disables the message layout, updates the
 * count and pushes the selection to the adapter.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import sg.bigo.xhalo.R;

class ChooseMemberItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberItemClickListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.intentType == 1) {
            // Position 0 is not a member; row N maps to adapter item N-1, so tapping row 3 reads
            // item 2.
            if (position > 0) {
                ChatRoomChooseMemberOnMicActivity.MemberItem memberInfoData =
                        (ChatRoomChooseMemberOnMicActivity.MemberItem) activity.memberAdapter.getItem(position - 1);
                if (memberInfoData != null) {
                    // Members already in mic seats 1 through 8, or the owner (role 2), cannot be
                    // picked.
                    if (memberInfoData.info.micSeat > 0 && memberInfoData.info.micSeat <= 8
                            || memberInfoData.info.role == 2) {
                        return;
                    }
                    // A second tap on a selected member removes it; the lookup relies on indexOf
                    // and MemberItem equality.
                    int index = activity.selectedMembers.indexOf(memberInfoData);
                    if (index != -1) {
                        activity.selectedMembers.remove(index);
                    } else if (activity.selectedMembers.size() >= 8) { // mic member
                        Toast.makeText(activity, R.string.talriria_chat_room_invite_member_on_mic_exceed, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        activity.selectedMembers.add(memberInfoData);
                    }
                }
            }
        } else if (activity.intentType == 2) {
            if (position > 0) {
                ChatRoomChooseMemberOnMicActivity.MemberItem memberInfoData =
                        (ChatRoomChooseMemberOnMicActivity.MemberItem) activity.memberAdapter.getItem(position - 1);
                if (memberInfoData != null) {
                    // The room owner can never be picked here.
                    if (memberInfoData.info.uid == activity.ownerUid) {// room createor
                        return;
                    }
                    int index = activity.selectedMembers.indexOf(memberInfoData);
                    if (index != -1) {
                        activity.selectedMembers.remove(index);
                    } else if (activity.roomAdmins.size() + activity.selectedMembers.size() >= 7) { // admin member
                        Toast.makeText(activity, R.string.talriria_chat_room_admins_exceeds, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        activity.selectedMembers.add(memberInfoData);
                    }
                }
            }
        }
        // Any intentType other than 1 or 2 reaches here unchanged and only refreshes. With nothing
        // selected the layout loses its click handler; otherwise the activity handles its clicks.
        if (activity.selectedMembers.size() == 0) {
            activity.messageLayout.setEnabled(false);
            activity.updateSelectedCount(activity.selectedMembers == null ? 0 : activity.selectedMembers.size());
            activity.messageLayout.setOnClickListener(null);
        } else {
            activity.messageLayout.setEnabled(true);
            activity.messageLayout.setOnClickListener(activity);
            activity.updateSelectedCount(activity.selectedMembers == null ? 0 : activity.selectedMembers.size());
        }
        activity.memberAdapter.setCheckedMembers(activity.selectedMembers);
    }
}
