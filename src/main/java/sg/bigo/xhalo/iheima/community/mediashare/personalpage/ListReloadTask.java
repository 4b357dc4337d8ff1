/*
 * Runnable that calls onRefreshComplete on the fragment's pullList, reading the field at run time,
 * so the fragment must have it set by then.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
 * 通知列表刷新完成
 * */
class ListReloadTask implements Runnable {

    final VideoCommunityPersonalPageFragment fragment;

    ListReloadTask(VideoCommunityPersonalPageFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.pullList.onRefreshComplete();
    }

}
