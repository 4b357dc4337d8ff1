/*
 * Fills the group notice panel when notices load. It toggles the empty view and rebuilds the
 * adapter's list. For fresh, non-cached results it either clears the notice cache if the panel is
 * open or switches the notice icon to its red-dot variant.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

class GroupNoticeListener implements GroupNoticeManager.Callback {
    final TimelineActivity activity;

    GroupNoticeListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticesLoaded(List<GroupNoticeResInfo> notices, boolean cache) {
        // isLoaded is false after a successful load and true after a failure;
        // NoticePanelToggleListener reloads only when it is true.
        activity.isLoaded = false;
        if (notices.size() == 0) {
            activity.groupNoticeEmpty.setVisibility(View.VISIBLE);
        } else {
            activity.groupNoticeEmpty.setVisibility(View.GONE);
        }

        // Cleared before refilling so repeated loads don't duplicate entries.
        activity.groupNoticeAdapter.noticeList.clear();
        for (GroupNoticeResInfo n : notices) {
            // Without group info no notices are added, even though the empty view may already be
            // hidden.
            if (activity.groupInfo != null) {
                // The last argument is true when the current user is owner or admin of the group.
                activity.groupNoticeAdapter.addNotice(n, activity.getChatId(),
                        activity.groupInfo.isOwner(activity.myUid) || activity.groupInfo.isAdmin(activity.myUid));
            }
        }

        // Cached results leave both the cache and the icon untouched.
        if (!cache) {
            if (activity.groupNoticeLayout.getVisibility() == View.VISIBLE) {
                // clear notice cache
                GroupNoticeManager.getInstance(activity.getApplicationContext()).clearNoticeCache(activity.getChatId());
            } else {
                activity.secondRightImage.setImageResource(R.drawable.talriria_group_notice_icon_with_red);
            }
        }
    }

    @Override
    public void onLoadFailed(int code) {
        activity.isLoaded = true;
    }

}
