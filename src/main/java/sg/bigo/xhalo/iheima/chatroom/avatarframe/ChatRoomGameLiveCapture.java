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

    /** The owner's link is back: captured screen frames go out again. */
    public final void onLinkConnected() {
        sg.bigo.xhalolib.sdk.outlet.VideoSurface control = sg.bigo.xhalolib.sdk.module.group.GroupController
                .getInstance(appContext).groupCall.getMemberControl();
        if (control != null) {
            control.enableRender();
        }
    }

    /** The owner's link dropped: screen capture pauses until it is back. */
    public final void onLinkDisconnected() {
        sg.bigo.xhalolib.sdk.outlet.VideoSurface control = sg.bigo.xhalolib.sdk.module.group.GroupController
                .getInstance(appContext).groupCall.getMemberControl();
        if (control != null) {
            control.disableRender();
        }
    }

    public final void release() {
        stopCapture();
    }
}
