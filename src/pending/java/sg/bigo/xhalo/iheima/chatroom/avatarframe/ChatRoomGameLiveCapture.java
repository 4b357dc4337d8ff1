package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.content.Intent;

import sg.bigo.xhalo.iheima.chatroom.service.ScreenCaptureService;

/**
 * Screen capture of a game live: the room starts ScreenCaptureService when the game live starts,
 * and stopCapture stops it when the room leaves game live.
 */
public class ChatRoomGameLiveCapture extends RoomBaseController {

    public final void stopCapture() {
        appContext.stopService(new Intent(appContext, ScreenCaptureService.class));
    }
}
