package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

/**
 * The post's menu: the poster's own post has "delete" (item 0); another's post has the report
 * heading (item 0) and "report" (item 1, unless reported already).
 */
final class MoreMenuListener implements CommonDialog.ActionSheetCallback {
    final MSPlayerItemView view;
    final int posterUid;
    final int myUid;
    final long postId;

    MoreMenuListener(MSPlayerItemView view, int posterUid, int myUid, long postId) {
        this.view = view;
        this.posterUid = posterUid;
        this.myUid = myUid;
        this.postId = postId;
    }

    @Override
    public void onItemClick(int index) {
        if (posterUid == myUid) {
            if (index == 0) {
                view.deleteVideo(postId);
            }
        } else if (index == 1) {
            view.queryUserInfo(posterUid, postId);
        }
    }

    @Override
    public void onCancel() {
    }
}
