/*
 * Retry handler for the member list's empty view: with a network it refetches members and hides
 * the empty view, otherwise it shows a no-network toast and leaves the view as it is.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.NetworkUtil;

class EmptyViewClickListener implements View.OnClickListener {
    final LiveMemberListDialog dialog;


    EmptyViewClickListener(LiveMemberListDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(dialog.getContext())) {
            ChatRoomManager.getInstance().getMemberController().fetchMembers();
            // MemberListUpdater shows the view again if the refetched list comes back empty.
            dialog.emptyView.setVisibility(View.GONE);
        } else {
            Toast.makeText(dialog.getContext(), R.string.talriria_nonetwork, Toast.LENGTH_SHORT).show();
        }

    }
}
