/*
 * Drives the member list's pull-to-refresh through the shared MemberController. Pulling down
 * empties the fragment's adapter and asks the controller to reload. Pulling up loads the next page
 * when the controller allows it. Otherwise it posts a MemberListLoadTask to the fragment's main
 * handler.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.MemberController;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

/**
 * a() empties the adapter before reloading, so stale rows never mix with fresh ones.
 */
class MemberListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   MemberListRefreshListener(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      fragment.adapter.clear();
      ChatRoomManager.getInstance().getMemberController().reflashData();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      MemberController memberController = ChatRoomManager.getInstance().getMemberController();
      // canLoadMore is checked first, so loadNextPage2 is called only while the controller reports
      // more pages.
      if (memberController.canLoadMore()) {
         memberController.loadNextPage2();
      } else {
         fragment.mainHandler.post(new MemberListLoadTask(this));
      }
   }

}
