/*
 * Runs on the list view's thread to show a fresh member list: it filters the list, picks the
 * empty-state message, then gives the adapter the filtered rows.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.MemberInfo;

class MemberListUpdater implements Runnable {
    final LiveMemberListDialog dialog;
    final List members;

    MemberListUpdater(LiveMemberListDialog dialog, List members) {

        this.dialog = dialog;
        this.members = members;
    }

    @Override
    public void run() {
        List<MemberInfo> data = dialog.filterMembers(members);
        // an empty unfiltered list is shown as a connection error
        if (members.isEmpty()) {
            dialog.emptyView.setVisibility(View.VISIBLE);
            dialog.emptyTextView.setText(R.string.talriria_network_connect_error);
            dialog.networkErrorView.setVisibility(View.VISIBLE);
        } else if (data.isEmpty()) {
            dialog.emptyView.setVisibility(View.VISIBLE);
            dialog.emptyTextView.setText(R.string.talriria_live_room_no_member);
            dialog.networkErrorView.setVisibility(View.GONE);
        } else {
            dialog.emptyView.setVisibility(View.GONE);
        }
        // Set even when empty, which clears rows left from an earlier update.
        dialog.adapter.setMembers(data);
        dialog.adapter.notifyDataSetChanged();
    }
}
