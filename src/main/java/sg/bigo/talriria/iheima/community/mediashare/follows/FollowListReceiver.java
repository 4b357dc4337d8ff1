/*
 * Forwards each broadcast to the activity's current list fragment.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowListReceiver extends BroadcastReceiver {
    final FollowListActivity activity;

    FollowListReceiver(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FollowListFragment fragment = activity.listFragment;
        // Null until the activity's onCreate creates the fragment; a broadcast arriving before
        // then is dropped.
        if(fragment != null) {
            fragment.handleBroadcast(intent);
        }
    }
}
