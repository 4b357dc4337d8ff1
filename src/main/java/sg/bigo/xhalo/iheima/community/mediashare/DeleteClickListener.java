/*
 * Reads a uid from the clicked view's Integer tag and hands it to the adapter's follow listener,
 * then logs it as a deleted followed user. A tag that is missing or not an Integer does nothing.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class DeleteClickListener implements View.OnClickListener {
    final VideoLikeAdapter adapter;
    DeleteClickListener(VideoLikeAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int uid = ((Integer)tag).intValue();
            if (adapter.followListener != null) {
                adapter.followListener.onFollowClick(uid);
            }
            LogUtil.info("VideoLikeAdapter", "delete followed user:" + uid);
        }
    }
}
