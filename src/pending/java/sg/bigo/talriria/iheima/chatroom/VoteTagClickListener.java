/*
 * Opens VoteDetailActivity when the vote entrance is tapped, using the entry that VoteTagShowTask
 * stored as the view's tag.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.iheima.vote.VoteDetailActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class VoteTagClickListener implements View.OnClickListener {
    final ChatRoomVoiceFragment fragment;

    VoteTagClickListener(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatRoomVoiceFragment.UserNameEntry entry = (ChatRoomVoiceFragment.UserNameEntry) this.fragment.voteEntrance.getTag();
        // A null tag, as after VoteTagHideTask or an earlier tap, makes the tap do nothing.
        if (entry != null) {
            Intent intent = new Intent(this.fragment.getActivity(), VoteDetailActivity.class);
            // The entry was built from the vote id and title, so its uid and name go out as the
            // vote id and title extras.
            intent.putExtra("extra_vote_id", entry.uid);
            intent.putExtra("extra_room_id", this.fragment.getRoomInfo().roomId);
            intent.putExtra("extra_vote_title", entry.name);
            this.fragment.startActivity(intent);
            // Hiding the view and clearing the tag after launch means a second tap cannot open the
            // detail again.
            this.fragment.voteEntrance.setVisibility(8);
            this.fragment.voteEntrance.setTag(null);
        }
    }
}
