/*
 * Dispatches the index picked in the owner's action sheet: the mic goes through the
 * ChatRoomManager singleton's mic seat manager, and the profile opens through
 * ContactActivityLauncher with the fragment's myUid.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

/**
 * The owner's menu on the owner seat: item 0 opens or closes the mic, item 1 shows the own
 * profile.
 */
class MyProfileMenuListener implements CommonDialog.ActionSheetCallback {
    private final ChatRoomMainPageFragment fragment;

    MyProfileMenuListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancelling the sheet does nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
            case 0:
                ChatRoomManager.getInstance().getMicSeatManager().toggleMic();
                break;
            case 1:
                // The fragment may be detached by the time the sheet is answered, and then no page
                // is opened.
                if (fragment.getActivity() != null) {
                    ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), fragment.myUid);
                }
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }
}
