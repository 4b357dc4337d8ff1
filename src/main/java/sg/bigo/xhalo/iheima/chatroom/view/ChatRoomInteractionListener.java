package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * What a live room screen does for a tapped user (card, report, manage menu) and for its bottom
 * bar (back from the chat input to the normal bar).
 */
public interface ChatRoomInteractionListener {
    void showUserInfo(int uid);

    void showImpeachDialog(int uid);

    void showManageDialog(int uid, String userName);

    void changeToNormalBottomView(boolean hideKeyboard);
}
