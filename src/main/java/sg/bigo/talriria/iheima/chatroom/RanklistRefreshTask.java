/*
 * Runnable that hides the loading bar and then pushes the fragment's rankItems into its adapter;
 * the list is read when the task runs, not when it is constructed, so the latest list is shown.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRanklistFragment;

public class RanklistRefreshTask implements Runnable {
    final ChatRoomRanklistFragment fragment;

    public RanklistRefreshTask(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtil.info(ChatRoomRanklistFragment.rankListLogTag, "doUpdateUi mAdapter.setData");
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.rankAdapter.setRankList(fragment.rankItems);
    }
}
