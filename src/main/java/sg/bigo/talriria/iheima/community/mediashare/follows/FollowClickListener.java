/*
 * Handles a follow tap. The tapped view's tag must be the row's FollowContactInfoStruct, whose uid
 * and current relation go to the adapter's action listener, which the fragment passes on to the
 * model.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.view.View;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class FollowClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    FollowClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Integer tags set on mutual rows and null tags set on already-followed rows fall through
        // with no action and no log.
        if (tag != null && tag instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct fcInfo = (FollowContactInfoStruct)tag;
            if(adapter.listener != null) {
                adapter.listener.onFollowUser(fcInfo.uid, fcInfo.relation);
            }
            LogUtil.info("FollowListAdapter", "followed user:" + fcInfo.uid);
        }
    }
}
