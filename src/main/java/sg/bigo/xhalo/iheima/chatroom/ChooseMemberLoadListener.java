/*
 * Answers the member list's paging callbacks through the activity's member manager. shouldLoadData
 * reports whether more pages remain, and loadData asks for the next one. Both methods read the
 * activity's memberManager field on every call. While it is null, loadData does nothing and
 * shouldLoadData reports no more data.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.ScrollStateListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ChooseMemberLoadListener implements ScrollStateListener.LoadDataCallback {

    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberLoadListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        LogUtil.i(ChatRoomChooseMemberOnMicActivity.TAG, "onLoadData()");
        if (activity.memberManager != null)
            activity.memberManager.loadNextPage2();
    }

    @Override
    public boolean shouldLoadData() {
        LogUtil.i(ChatRoomChooseMemberOnMicActivity.TAG, "shouldLoadData()");
        // Without a member manager, report that there is no more data, so paging never asks for it.
        return activity.memberManager != null ? activity.memberManager.canLoadMore() : false;
    }

}
