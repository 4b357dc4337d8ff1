package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * The room's member list: a toast, the end of a page load, and a member's ban state.
 */
public interface ChatRoomMemberView extends ChatRoomViewListener {
    void makeToast(int resId);

    void makeToast(String message);

    void onLoadComplete();

    void onPullUserBanInfo(int uid, int isUserBaned, int onlyChat);
}
