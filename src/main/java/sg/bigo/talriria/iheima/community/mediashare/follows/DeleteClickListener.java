/*
 * Handles a tap on the relation icon of a mutual-follow row. It reads the uid that the adapter
 * stored as the icon's Integer tag, passes it to the adapter's action listener and logs it.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class DeleteClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    DeleteClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Other tag types are ignored, including the FollowContactInfoStruct tag that follow taps
        // use.
        if (tag != null && tag instanceof Integer) {
            int uid = (Integer) tag;
            if(adapter.listener != null) {
                adapter.listener.onDeleteUser(uid);
            }
            LogUtil.info("FollowListAdapter", "delete followed user:" + uid);
        }
    }
}
