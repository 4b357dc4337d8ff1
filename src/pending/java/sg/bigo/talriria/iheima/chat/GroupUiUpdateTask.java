/*
 * Finishes group loading on the UI thread. It shows the more-info and notice icons and hands the
 * loaded group to the call manager. It then marks the chat fragment as group-loaded and starts
 * loading notices.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import sg.bigo.talriria.R;

class GroupUiUpdateTask implements Runnable {
    final GroupLoadTask owner;

    GroupUiUpdateTask(GroupLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.rightImage.setImageResource(R.drawable.talriria_group_more_info_icon);
        owner.activity.rightImage.setVisibility(View.VISIBLE);

        owner.activity.secondRightImage.setImageResource(R.drawable.talriria_group_notice_icon);
        owner.activity.secondRightImage.setVisibility(View.VISIBLE);

        // group can be null here when GroupLoadTask failed to fetch it.
        owner.activity.callManager.setGroup(owner.activity.group);

        owner.activity.chatFragment.setGroupLoaded(true);
        // Notices load only after the group is set, so GroupNoticeListener sees the loaded state.
        owner.activity.loadGroupNotice();
    }
}
