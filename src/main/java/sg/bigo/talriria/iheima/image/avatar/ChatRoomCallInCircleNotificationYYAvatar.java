/*
 * Circular avatar for a chat-room invitation. Once a decoded copy of the image arrives, it is
 * stored as the notification avatar in the GroupCallManager singleton. If that manager's
 * isInviteNotificationShown flag is set, showRoomInvitationNotification is called with the room
 * fields. setNotificationRoom has to run before the image loads; otherwise that call gets the
 * field defaults of 0 and null.
 */
package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class ChatRoomCallInCircleNotificationYYAvatar extends CallInCircleYYAvatar {
    /**
     * Room details forwarded to showRoomInvitationNotification. They stay 0 or null until
     * setNotificationRoom sets them all at once.
     */
    long roomId;
    int roomType;
    String roomName;
    int roomFlag;
    RoomInfo roomInfo;

    public ChatRoomCallInCircleNotificationYYAvatar(Context context) {
        super(context);
    }

    public ChatRoomCallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ChatRoomCallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onImageLoaded(Uri uri, Bitmap bitmap) {
        Logger.i("talriria-notify", "onReponse");
        // The avatar is set before the invitation call, so that call comes after the new bitmap is
        // stored.
        GroupCallManager.getInstance(getContext().getApplicationContext()).setNotificationAvatar(bitmap);
        if (GroupCallManager.getInstance(getContext().getApplicationContext()).isInviteNotificationShown) {
            GroupCallManager.getInstance(getContext().getApplicationContext()).
                    showRoomInvitationNotification(roomId, roomType, roomName, roomFlag, roomInfo);
        }
        super.onImageLoaded(uri, bitmap);
    }

    public final void setNotificationRoom(long roomId, int roomType, String roomName, int roomFlag, RoomInfo roomInfo) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.roomName = roomName;
        this.roomFlag = roomFlag;
        this.roomInfo = roomInfo;
    }
}
