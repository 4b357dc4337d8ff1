/*
 * Toggles the group notice panel. Opening it clears the notice cache and restores the plain notice
 * icon. If the last load failed, it also reloads notices.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;

class NoticePanelToggleListener implements View.OnClickListener {
    final TimelineActivity activity;

    NoticePanelToggleListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the panel layout has not been created.
        if (activity.groupNoticeLayout == null) {
            return;
        }

        if (activity.groupNoticeLayout.getVisibility() == View.VISIBLE) {
            activity.groupNoticeLayout.setVisibility(View.GONE);
        } else {
            activity.groupNoticeLayout.setVisibility(View.VISIBLE);

            // clear cache first
            long gid = ChatIdUtil.getSid(activity.getChatId());
            // Pairs with GroupNoticeListener, which clears the cache on fresh loads only while the
            // panel is visible.
            GroupNoticeManager.getInstance(activity.getApplicationContext()).clearNoticeCache(activity.getChatId());
            activity.secondRightImage.setImageResource(R.drawable.talriria_group_notice_icon);
            // isLoaded is true only after a failed load, so a successful earlier load is not
            // repeated.
            if (activity.isLoaded) {
                activity.loadGroupNotice();
            }
        }
    }
}
