/*
 * Listener for a comment row's menu dialog: item 0 deletes the comment when the row is marked
 * deletable and reports it otherwise, and dismissal closes the held dialog.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class MediaShareCommentMenuListener implements MenuDialog.OnMenuListener{
    final CommentAdapter.CommentViewHolder holder;
    final MenuDialog dialog;

    MediaShareCommentMenuListener(CommentAdapter.CommentViewHolder holder,MenuDialog dialog){
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int index) {
        LogUtil.i("MediaShareDetailAdapter", "onItemClicked index = " + index);
        // Any index other than 0 is logged and then ignored.
        switch (index) {
        case 0:
            // 删除或者举报操作
            if (holder.deletable) {
                holder.deleteComment();
            } else {
                holder.report();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
