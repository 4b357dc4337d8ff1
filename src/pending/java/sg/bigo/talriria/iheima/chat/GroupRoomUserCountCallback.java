/*
 * Tracks how many users are in the group's room for the timeline screen. Subscription results and
 * push notifications store the count in pendingTipsCount and pass it to
 * onUpdateRoomUserCountNotification. A failed unsubscribe lowers audioMode and requests the count
 * again.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.util.Logger;

class GroupRoomUserCountCallback extends GroupListener {
    final TimelineActivity activity;

    GroupRoomUserCountCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribeRoomUserNumRes(Group group, boolean res, int resCode, int userCount) {
        Logger.i(TimelineActivity.TAG, "onSubscribeRoomUserNumRes(),isSuc:" + res + " ,num: " + userCount);
        // A failed subscription resets both the stored and the shown count to 0.
        if (res) {
            activity.pendingTipsCount = userCount;
            activity.onUpdateRoomUserCountNotification(activity.pendingTipsCount);
        } else {
            activity.pendingTipsCount = 0;
            activity.onUpdateRoomUserCountNotification(0);
        }
    }

    @Override
    public void onGroupRoomUserCountNotify(long roomId, int userCount) {
        Logger.i(TimelineActivity.TAG, "onGroupRoomUserCountNotify(),roomId:" + roomId + " ,userCount: " + userCount);
        // Notifications for other rooms are ignored; the room id is compared directly with the
        // chat id.
        if (roomId == activity.chatId) {
            activity.pendingTipsCount = userCount;
            activity.onUpdateRoomUserCountNotification(activity.pendingTipsCount);
        }
    }

    @Override
    public void onGroupUserCancelSubscribeNumRes(boolean res, int resCode) {
        Logger.i(TimelineActivity.TAG, "onGroupUserCancelSubscribeNumRes(),isSuc:" + res + " ,resCode: " + resCode);
        // Only a failed cancel acts. audioMode is decremented and the count re-requested only
        // while audioMode is above 0, so this path never drives it negative.
        if (!res) {
            if (activity.audioMode > 0) {
                activity.audioMode--;
                try {
                    // An unbound service is only printed; the decrement above has already
                    // happened.
                    GroupOutlet.getGroupCount(activity.chatId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
