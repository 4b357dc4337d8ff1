/*
 * Keeps an ongoing notification for a chat room call that has left the foreground, so the user can
 * tap back into the call. onRoomHidden() decides whether to post or cancel. showNotification()
 * picks a large icon in this order: the room owner's blurred avatar from the memory cache,
 * otherwise a default icon for the owner's gender. On a cache miss it also starts a background
 * avatar load through NotificationBitmapCallback, which reposts the notification once the image
 * arrives. isNotificationShown is the state shared with that callback and with
 * NotificationRefreshTask, and it stops them from reposting after a cancel.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

import com.android.volley.toolbox.ImageLoader;

public class ChatRoomCallNotifier {
    /**
     * Used by scheduleRefresh both as the delay before the first run and as the repeat period, so
     * a scheduled task first fires after 7 s and then every 7 s.
     */
    public static final int NOTIFY_INTERVAL_MS = 7000;
    private static final String TAG = ChatRoomCallNotifier.class.getSimpleName();

    /**
     * java.util.Timer runs its tasks on one background thread of its own, not on the main thread.
     */
    private Timer timer = new Timer();
    private TimerTask refreshTask;
    /**
     * One listener instance is shared by every avatar load, and it always reposts under the fixed
     * id 1009.
     */
    private ImageLoader.ImageListener bitmapCallback = new NotificationBitmapCallback(this);

    /**
     * Set to true after each post and to false on cancel. The bitmap callback and the refresh task
     * check it so that a late image or tick does not bring back a notification that was cancelled.
     */
    boolean isNotificationShown = false;

    /**
     * Posts when RoomInfo is present, otherwise cancels. Either way the room is
     * marked as not foreground.
     */
    public void onRoomHidden() {
        LogUtil.i(TAG, "noticeRoomHasHidden");
        RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).getRoomInfo();
        // 只有已退出房间时才取消通知
        if(roomInfo == null || getCurrentRoomInfo() == null) {
            cancelNotification();
        } else {
            showNotification(1009);
        }
        // Runs after either branch, so the room is marked as background whether or not a
        // notification was posted.
        GroupCallManager.getInstance(MyApplication.getAppContext()).setRoomForeground(false);
    }


    public void cancelNotification() {
        // Uses the same fixed id that onRoomHidden and NotificationBitmapCallback post under.
        // Without it, the notification would not be removed.
        NotifyUtil.cancelNotification(MyApplication.getAppContext(), 1009);
        isNotificationShown = false;
    }


    private void scheduleRefresh(final int notificationId, final Notification notification) {
        // Cancels the previous periodic task first, so at most one repeating task from this method
        // stays scheduled on the timer.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        refreshTask = new NotificationRefreshTask(this, notificationId, notification);
        timer.schedule(refreshTask, (long)NOTIFY_INTERVAL_MS, (long)NOTIFY_INTERVAL_MS);
    }

    private void showNotification(int notificationId) {
        LogUtil.i(TAG, "showChatRoomCalling ");
        SimpleChatRoomMemberInfoStruct memberInfoStruct = this.getMemberInfo(this.getOwnerUid());
        Bitmap bitmap = null;
        // With no member info or an empty head URL, no avatar is looked up and the default icon is
        // used below.
        if(memberInfoStruct != null && !TextUtils.isEmpty(memberInfoStruct.headUrl)) {
            bitmap = ImageManager.getInstance().getMemoryCache().getBitmap(memberInfoStruct.headUrl);
            // A cached bitmap counts only if both dimensions are positive. If blurring throws
            // IllegalArgumentException, the unblurred cached bitmap is kept.
            if(bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                try {
                    bitmap = BitmapBlurUtil.blur(MyApplication.getAppContext(), bitmap);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                // On a miss or an empty bitmap, the notification is still posted now with the
                // default icon. The loader's listener reposts it later with the real avatar, but
                // only while isNotificationShown is still true.
                ImageManager.getInstance().getMemoryImageLoader().get(memberInfoStruct.headUrl, bitmapCallback);
            }
        }

        if(bitmap == null) {
            // Without member info, the default avatar is the male one.
            String gender = memberInfoStruct == null ? "" : String.valueOf(memberInfoStruct.gender);
            bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), YYAvatar.getDefaultIconForGender(gender));
        }

        NotificationCompat.Builder builder = buildNotification();
        builder.setLargeIcon(bitmap);

        this.postNotification(notificationId, builder.build());
        isNotificationShown = true;
    }


     /**
      * Shared by showNotification and NotificationBitmapCallback, so both posts carry the same
      * title, text, tap action and ongoing flag and differ only in the large icon. The session
      * room info must be non-null here.
      */
     final NotificationCompat.Builder buildNotification() {
        RoomInfo roomInfo = getCurrentRoomInfo();
        String roomName = roomInfo.roomName;
         String cont = MyApplication.getAppContext().getString(R.string.talriria_chat_room_tap_to_back_call);
         NotificationCompat.Builder builder = new NotificationCompat.Builder(
             MyApplication.getAppContext())
             .setTicker(roomName)
             .setContentTitle(roomName)
             .setContentText(cont)
             .setSmallIcon(NotifyUtil.getSmallIconRes());

         // The custom action is what opens the call screen. The extra tells the receiving activity
         // to resume the call instead of starting a new one.
         Intent intent = new Intent("sg.bigo.talriria.OPEN_CHATROOM_CALL");
         intent.putExtra("extra_resume_call", true);
         // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target activity
         // to the front and hands it the intent, instead of stacking a second copy.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

         // Request code 0 with flags 0 means later calls with an equal intent get back the
         // existing PendingIntent. The extras are not part of that equality.
         PendingIntent pdIntent = PendingIntent.getActivity(MyApplication.getAppContext(), 0, intent, 0);

         builder.setContentIntent(pdIntent);
         builder.setOngoing(true);
         return builder;
     }

     final void postNotification(int notificationId, Notification notification) {
         // Posts through GroupCallManager rather than NotificationManager, so every post from this
         // class goes through one place.
         GroupCallManager.getInstance(MyApplication.getAppContext()).showNotification(notificationId, notification);
     }

    public int getOwnerUid() {
        // Dereferences the session room info directly, so a session with no room throws here.
        // onRoomHidden only reaches this after checking that room info exists.
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().ownerUid;
    }

    public RoomInfo getCurrentRoomInfo() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
    }

    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        return ChatRoomManager.getInstance().getMemberController().getMemberStruct(uid);
    }
}
