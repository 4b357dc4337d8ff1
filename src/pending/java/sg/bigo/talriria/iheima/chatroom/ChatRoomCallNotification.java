/*
 * Builds and posts the ongoing notification for a chat room call, then refreshes it once the
 * avatar image arrives. buildNotification reads the room that RoomManager currently holds,
 * avatarLoadListener rebuilds the notification with the loaded bitmap as its large icon, and
 * showNotification hands the result to the media SDK's call service. The instance flag
 * notificationShown gates the listener's posting, and cancelNotification clears it, removes
 * notification 1009 and stops the timer.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.Timer;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalolib.NotificationChannels;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ChatRoomCallNotification {
    private static final String TAG = ChatRoomCallNotification.class.getSimpleName();
    private Timer timer = new Timer();
    /**
     * Set to false by cancelNotification. A late avatar load then doesn't bring back a cancelled
     * notification.
     */
    boolean notificationShown = false;

    /**
     * Reads through RoomManager's holder with no null checks, so it needs room info to be loaded
     * already, or it throws a NullPointerException.
     */
    static int getOwnerUid() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid;
    }

    static SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        RoomManager.getInstance();
        return RoomMemberPresenter.getMemberInfo(uid);
    }

    /**
     * Built from the room RoomManager currently holds, with the room name as the title. Tapping it
     * sends the OPEN_CHATROOM_CALL intent with extra_resume_call set to true.
     */
    static NotificationCompat.Builder buildNotification() {
        // Same precondition as getOwnerUid: roomInfoHolder and roomInfo must be non-null here.
        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        String title = roomInfo.roomName;
        String text = AppContext.getContext().getString(R.string.talriria_chat_room_tap_to_back_call);

        // Starts on the low-priority channel. The avatar listener later moves the rebuilt
        // notification to the event channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getAppContext(), NotificationChannels.getChannelId(AppContext.getContext(), R.string.channel_low_priority));
        builder.d(title).a(title).b(text).a(NotifyUtil.getNotificationIcon());

        Intent rtgBack2callIntent = new Intent("sg.bigo.talriria.OPEN_CHATROOM_CALL");
        rtgBack2callIntent.putExtra("extra_resume_call", true);
        rtgBack2callIntent.addFlags(67108864);
        rtgBack2callIntent.addFlags(536870912);
        // FLAG_IMMUTABLE is passed only from API 23 upward. Each build uses request code 0 and an
        // equal intent, so every call refers to the same PendingIntent.
        PendingIntent rtgBack2callPendingIntent = PendingIntent.getActivity(MyApplication.getAppContext(), 0, rtgBack2callIntent,
                android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.f = rtgBack2callPendingIntent;
        builder.a(2, true);
        return builder;
    }

    /**
     * Posts only through the call service. If the media SDK manager or service is absent or not
     * ready, the update is silently skipped.
     */
    static void showNotification(int id, Notification notification) {
        // The controller is looked up from GroupCallManager's context on each call, not cached.
        GroupController ctrl = GroupController.getInstance(GroupCallManager.getInstance(MyApplication.getAppContext()).context);
        if (ctrl.mediaSdkManager != null) {
            MediaSdkManager manager = ctrl.mediaSdkManager;
            if (manager.callService != null && manager.callService.isReady()) {
                manager.callService.updateNotification(id, notification);
            }
        }
    }

    ImageLoader.ImageListener avatarLoadListener = new ImageLoader.ImageListener() {
        @Override
        public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            Bitmap bitmap = container.mBitmap;
            // A missing or zero-sized bitmap leaves the notification unchanged.
            if ((bitmap != null) && (bitmap.getWidth() > 0) && (bitmap.getHeight() > 0)) {
                try {
                    // If the conversion throws IllegalArgumentException, the unconverted bitmap is
                    // still used as the large icon below.
                    bitmap = ImageUtil.toLargeIcon(MyApplication.getAppContext(), bitmap);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                NotificationCompat.Builder builder = buildNotification();
                // Unlike buildNotification's default, this rebuilt notification carries the avatar
                // and is assigned the event channel.
                builder.setLargeIcon(bitmap).I = NotificationChannels.getChannelId(AppContext.getContext(), R.string.channel_event);
                if (notificationShown) {
                    // The id 1009 must match the one cancelNotification cancels.
                    showNotification(1009, builder.b());
                }
            }
        }

        // Errors are ignored, so a failed avatar load leaves whatever notification is already
        // posted.
        @Override
        public final void onErrorResponse(VolleyError error) {

        }
    };

    public final void cancelNotification() {
        // Cancels through NotifyUtil directly, not through the call service that showNotification
        // posts with.
        NotifyUtil.cancel(MyApplication.getAppContext(), 1009);
        this.notificationShown = false;
        // Timer.cancel is permanent, so this instance's timer cannot schedule tasks again after
        // the first cancel.
        timer.cancel();
    }
}
