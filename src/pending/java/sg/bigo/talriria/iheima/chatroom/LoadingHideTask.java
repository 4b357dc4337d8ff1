/*
 * Runnable that calls f() on the fragment's pull-to-refresh view and then hides its loading view,
 * so each part is skipped when that view is absent.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberFragmentInMoreFragment;

class LoadingHideTask implements Runnable {

   final ChatRoomMemberFragmentInMoreFragment fragment;

   LoadingHideTask(ChatRoomMemberFragmentInMoreFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Both views are null-checked. Loading is hidden only if it is currently visible.
    */
   @Override
   public void run() {
      if (fragment.pullToRefreshView != null) {
         fragment.pullToRefreshView.f();
      }
      if (fragment.loadingView != null && fragment.loadingView.getVisibility() == View.VISIBLE) {
         fragment.loadingView.setVisibility(View.GONE);
      }
   }

}
