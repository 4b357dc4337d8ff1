/*
 * Handles both pull gestures on the member list through the shared member controller.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.MemberController;

class MemberRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LiveMemberListDialog dialog;

    MemberRefreshListener(LiveMemberListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Releases the adapter, then asks the controller to fetch members again.
        dialog.adapter.release();
        ChatRoomManager.getInstance().getMemberController().fetchMembers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        final MemberController controller = ChatRoomManager.getInstance().getMemberController();
        if (controller.canLoadMore()) {
            controller.loadNextPage2();
        } else {
            dialog.listView.post(new RefreshCompleteRunnable(this));
        }
    }
}
