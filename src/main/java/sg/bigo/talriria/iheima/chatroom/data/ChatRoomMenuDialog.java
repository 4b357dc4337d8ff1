/*
 * Builds the chat-room options menu on top of CommonDialog, choosing items by the role fixed at
 * construction, and warms the room owner's avatar from the image cache or loader. A second picker
 * dialog is created on first use and kept in pickerDialog, where MenuItemClickListener reads it
 * and the activity to send the chosen value and close the picker.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageManager;

public class ChatRoomMenuDialog extends CommonDialog {
    /**
     * Role values that showMenu switches on; any other byte gets only the exit and cancel items.
     */
    public static final byte ROLE_MEMBER = (byte) 0;
    public static final byte ROLE_OWNER = (byte) 1;
    final Activity activity;
    CommonDialog pickerDialog;
    private Bitmap avatar;
    private byte role;

    public ChatRoomMenuDialog(Activity context, byte role) {
        super(context);
        this.activity = context;
        this.role = role;
    }

    /**
     * Adds items in call order: exit first, then the role-specific items, then the bottom cancel
     * item.
     */
    public void showMenu(boolean isRoomLocked, int ownerId) {
        addItem(getContext().getString(R.string.talriria_chat_room_menu_exit_room), -65536);
        switch (this.role) {
            case (byte) 0:
                addItem(R.string.talriria_s_invite);
                addItem(R.string.talriria_menu_call_impeach);
                addItem(R.string.talriria_app_share);
                break;
            case (byte) 1:
                addItem(R.string.talriria_alter_chat_room_name);
                addItem(isRoomLocked ? R.string.talriria_chat_room_unlock_room : R.string.talriria_chat_room_lock_room);
                addItem(R.string.talriria_alter_chat_room_callfans);
                addItem(R.string.talriria_s_invite);
                addItem(R.string.talriria_app_share);
                break;
        }
        addBottomItem(R.string.talriria_cancel);
        ContactInfoStruct info = ContactInfoHelper.getInstance().getContactInfo(ownerId);
        if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
            // The memory cache is checked first; only on a miss is an asynchronous load started,
            // with AvatarLoadCallback as listener.
            this.avatar = ImageManager.getInstance().getMemoryCache().getBitmap(info.headIconUrl);
            if (this.avatar == null) {
                ImageManager.getInstance().getMemoryImageLoader().get(info.headIconUrl, new AvatarLoadCallback(this));
            }
        }
    }

    public void showMenuWithCoinGame(boolean isGaming, boolean isRoomLocked, int ownerId) {
        // The close-game item is added only for an owner while a game runs, and before showMenu
        // adds its items.
        if (isGaming && this.role == (byte) 1) {
            addItem(R.string.talriria_chat_room_close_coin_game);
        }
        showMenu(isRoomLocked, ownerId);
    }

    public void dismiss() {
        super.dismiss();
        // Dropping the bitmap reference on dismiss means the next showMenu looks it up again.
        this.avatar = null;
    }

    public int getRole() {
        return this.role;
    }

    /**
     * Closing first keeps the menu from staying open beneath the picker.
     */
    public void dismissAndShowPicker(long roomId, int type, String text) {
        dismiss();
        showPickerDialog(roomId, type, text);
    }

    private void showPickerDialog(long roomId, int type, String text) {
        // Built once and cached: later calls reuse it, including the type, room id and text
        // captured in its listener on the first call.
        if (this.pickerDialog == null) {
            this.pickerDialog = new CommonDialog(this.activity);
            this.pickerDialog.setup(this.activity, ChatRoomManager.getInstance().getBcCtrl().getPickerTexts(), ChatRoomManager.getInstance().getBcCtrl().getPickerIcons(), "", new MenuItemClickListener(this, type, roomId, text));
            this.pickerDialog.init();
        }
        this.pickerDialog.show();
    }
}
