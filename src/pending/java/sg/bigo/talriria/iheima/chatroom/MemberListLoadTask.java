/*
 * Reloads the member list through the refresh listener's fragment, then calls f() on that
 * fragment's pull-to-refresh view.
 */
package sg.bigo.talriria.iheima.chatroom;

class MemberListLoadTask implements Runnable {

   final MemberListRefreshListener listener;

   MemberListLoadTask(MemberListRefreshListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      listener.fragment.loadMemberList();
      listener.fragment.pullToRefreshView.f();
   }

}
