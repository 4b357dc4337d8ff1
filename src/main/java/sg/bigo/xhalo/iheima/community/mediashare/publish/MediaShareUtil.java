/*
 * Static helpers for the media-share screens: installing a single/double click listener,
 * broadcasting changes to a post, sorting chat and message lists, resetting cached community
 * state, and checking whether video recording may start. Broadcasts go out through the application
 * context, so they do not depend on the caller's context. The sort helpers reorder the given list
 * in place.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.talriria.iheima.community.mediashare.publish.FollowManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.xhalo.iheima.community.mediashare.snsmsg.SnsMessageManager;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.VideoCommunityOutlet;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.richtext.span.HighlightClickSpan;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKConstant;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

public class MediaShareUtil {

    /**
     * Implemented by callers of setDebouncedClickListener; a click is reported as either single or
     * double, never both.
     */
    public interface ClickCallback {
        public void onSingleClick(View v);

        public void onDoubleClick(View v);
    }

    /**
     * A null callback leaves the view's current listener in place. Otherwise each call installs a
     * new listener with its own ready flag and handler.
     */
    public static void setDebouncedClickListener(View view, ClickCallback callback) {
        if (callback != null) {
            view.setOnClickListener(new DebouncedClickListener(callback));
        }
    }

    /**
     * Each argument goes under its own key, so one broadcast can carry a post plus any mix of
     * added or removed comments and likes, with null for the rest.
     */
    public static void sendPostInfoChangedBroadcast(VideoPost postItem, VideoComment addComment,
            VideoCommentItem removeComment, VideoLike addLike, VideoLike removeLike) {
        Intent intent = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        intent.putExtra("key_KANKAN_post_item", postItem);
        intent.putExtra("key_video_add_comment", addComment);
        intent.putExtra("key_video_remove_comment", removeComment);
        intent.putExtra("key_video_add_like", addLike);
        intent.putExtra("key_video_remove_like", removeLike);
        MyApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Uses the same action but carries only the remove-like key, holding the int 1 instead of a
     * VideoLike.
     */
    public static void sendLikeRemovedBroadcast() {
        Intent intent = new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        intent.putExtra("key_video_remove_like", 1);
        MyApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Newest first by timestamp; the list is sorted in place.
     */
    public static void sortKKChats(ArrayList<KKConstant.KKChat> chatList) {
        Collections.sort(chatList, new KKChatComparator());
    }

    /**
     * Oldest first by time; the list is sorted in place.
     */
    public static void sortMessages(ArrayList<YYMessage> messageList) {
        Collections.sort(messageList, new YYMessageComparator());
    }

    /**
     * Local state is cleared in order: follow data, SNS messages, then unread times, before the
     * service reset. If the service is unbound, the exception is printed and the local resets
     * still stand.
     */
    public static void reloadCommunityData() {
        FollowManager.reset();
        SnsMessageManager.getInstance().reset();
        KankanPrefs.clearUnreadTimes();
        try {
            VideoCommunityOutlet.resetCommunity();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a new listener bound to the given context.
     */
    public static HighlightClickSpan.OnSpanClickListener createContactCallback(final Context context) {
        return new ContactSyncCallback(context);
    }

    /**
     * Returns false and shows a toast while the user is in a chat room or a P2P call. The room is
     * checked first, so being in both shows the room message.
     */
    public static boolean canEnterRecord(Context context) {
        Context appContext = MyApplication.getAppContext();
        RoomInfo room = ChatRoomModel.getCurrentRoom();
        if (room != null) {
            // Room type 4 gets its own message; every other room type shares the general in-room
            // message.
            if (room.type == 4) {
                Toast.makeText(context, R.string.talriria_community_mediashare_enter_record_in_random_room, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.talriria_community_mediashare_enter_record_in_room, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (P2pCallManager.getInstance(appContext).isInCall()) {
            Toast.makeText(context, R.string.talriria_community_mediashare_enter_record_in_call, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

}
