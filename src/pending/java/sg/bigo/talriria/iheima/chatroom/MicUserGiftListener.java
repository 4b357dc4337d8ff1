/*
 * Handles the two-item action sheet shown for another user's seat. Item 0 opens the gift store
 * aimed at that user's uid and logs a send-gift event. Item 1 logs a show-profile event carrying
 * the uid, then opens that user's contact or timeline page. Both events are tagged with the cached
 * uid from UsagePrefs. The MicUserStatus is captured when the listener is built, so a later click
 * acts on the uid the sheet was opened for.
 */
package sg.bigo.talriria.iheima.chatroom;

import androidx.fragment.app.FragmentActivity;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

/**
 * Action sheet for another user: gift or profile.
 */
class MicUserGiftListener implements CommonDialog.ActionSheetCallback {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;

    MicUserGiftListener(ChatRoomOnMicFragment fragment, MicUserStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
        case 0:
            // Detached fragment: no store and no gift event.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // The recipient is the captured seat uid. The three nulls and type 102 are passed
                // as they stand.
                GiftManager.getInstance().openStoreWithCustomType(activity, status.uid, null, null,
                        null, 102);
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_SendGift", (String) null,
                        (Property) null);
            }
            break;
        case 1:
            // A new Property is made on each click, so the profile event carries only this user's
            // uid.
            Property p = new Property();
            // The uid is logged unsigned, so -5 is logged as "4294967291".
            p.putString("uid", String.valueOf(status.uid & 0xffffffffL));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_ShowProfile", null, p);
            ContactActivityLauncher.openContactOrTimeline(fragment.getActivity(), status.uid);
            break;
        // Any other index is ignored.
        default:
            break;
        }
    }
}
