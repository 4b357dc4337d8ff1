/*
 * Receives the service's reply to a notice query for one group. It converts the notices, caches
 * them in the manager under the group id given at construction, and tells the callback whether the
 * saved seen time covers the newest notice. Errors reach the callback without their code.
 */
package sg.bigo.talriria.iheima.chat;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

final class GroupNoticeLoader extends GetGroupNoticeListener.Stub {
    final GroupNoticeManager.NoticeCallback callback;
    final long groupId;
    final GroupNoticeManager manager;

    GroupNoticeLoader(GroupNoticeManager manager, long groupId, GroupNoticeManager.NoticeCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public final void onGroupNoticeReceived(long groupId, byte page, List<GroupNoticeResInfo> notices) {
        List<GroupNoticeManager.GroupNotice> noticeList = GroupNoticeManager.toNotices(notices);
        this.manager.noticesByGroup.put(Long.valueOf(this.groupId), noticeList);
        GroupNoticeManager owner = this.manager;
        long itemGroupId = this.groupId;
        long latest = GroupNoticeManager.getLatestTime(noticeList);
        // The reply counts as seen when the stored time is at least the newest notice time. A
        // missing value reads as 0, so an empty reply is seen, while stored 1000 against newest
        // 1200 is not.
        boolean seen = owner.prefs.getLong(String.valueOf(itemGroupId), 0) >= latest;
        if (seen) {
            this.callback.onResult(notices, true);
        } else {
            this.callback.onResult(notices, false);
        }
    }

    @Override
    public final void onError(int error) {
        this.callback.onError();
    }
}
