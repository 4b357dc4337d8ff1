/*
 * Prepares the group behind the current chat. It flags active groups through GroupOutlet, fetches
 * the group from the call manager and registers the activity's listeners. It then posts
 * GroupUiUpdateTask to show the group controls and load notices.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalolib.sdk.util.Logger;

class GroupLoadTask implements Runnable {
    final TimelineActivity activity;

    GroupLoadTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sid part of the chat id is what the stored group type is looked up by.
        int sid = ChatIdUtil.getSid(activity.chatId);

        // check group type
        if (GroupChatConstants.PermissionFlags.hasOwner(GroupInfoUtil.getGroupType(activity, sid))) { // active group
            Logger.i(TimelineActivity.TAG, "is active group type. upload user group event: open_active_group");
            try {
                // An unbound service is only printed, and loading continues without the flag.
                GroupOutlet.setRoomFlag(activity.chatId, 1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        activity.group = activity.callManager.getGroup(activity.chatId);
        // A null group is logged and gets no listeners, but the UI update below still runs and
        // passes that null group on.
        if (activity.group == null) {
            Logger.e(TimelineActivity.TAG, "mGroupClientImpl getGroup return null, chatId:" + activity.chatId);
        } else {
            // Registers the activity with the call manager for this chat id and attaches
            // groupListener to the fetched group.
            activity.callManager.registerListener(activity.chatId, activity);
            activity.group.addListener(activity.groupListener);
        }

        // runOnUiThread runs the task at once when already on the UI thread; otherwise it is
        // queued there.
        activity.runOnUiThread(new GroupUiUpdateTask(this));
    }
}
