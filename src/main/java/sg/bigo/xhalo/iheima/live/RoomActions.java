package sg.bigo.xhalo.iheima.live;

import java.lang.ref.WeakReference;

import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomInteractionListener;

/**
 * Lets the live screen's child views (guard heads, owner info, rankings, time line) reach the live
 * screen that is shown: a tapped user opens the screen's user card, a touch on the time line closes
 * its chat input. The screen attaches itself while its view exists.
 */
public final class RoomActions {
    private WeakReference<ChatRoomInteractionListener> screenRef;

    public void attach(ChatRoomInteractionListener screen) {
        screenRef = new WeakReference<>(screen);
    }

    public void detach(ChatRoomInteractionListener screen) {
        if (screenRef != null && screenRef.get() == screen) {
            screenRef = null;
        }
    }

    private ChatRoomInteractionListener screen() {
        return screenRef == null ? null : screenRef.get();
    }

    public void onMemberClick(int uid) {
        ChatRoomInteractionListener screen = screen();
        if (screen != null) {
            screen.showUserInfo(uid);
        }
    }

    public void openProfile(int uid) {
        onMemberClick(uid);
    }

    public void showUserCard(int uid) {
        onMemberClick(uid);
    }

    /** A touch outside the chat bar: the screen closes its chat input (and keyboard). */
    public void setTouchLocked(boolean hideKeyboard) {
        ChatRoomInteractionListener screen = screen();
        if (screen != null) {
            screen.changeToNormalBottomView(hideKeyboard);
        }
    }

    /** The user card's "管理" (manage) action: the screen's manage dialog for the user. */
    public void impeach(int uid, String userName) {
        ChatRoomInteractionListener screen = screen();
        if (screen != null) {
            screen.showManageDialog(uid, userName);
        }
    }

    /** The user card's other label: the screen's impeach (report) dialog for the user. */
    public void cancelImpeach(int uid) {
        ChatRoomInteractionListener screen = screen();
        if (screen != null) {
            screen.showImpeachDialog(uid);
        }
    }
}
