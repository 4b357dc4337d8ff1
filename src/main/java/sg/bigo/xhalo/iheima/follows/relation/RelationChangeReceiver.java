/*
 * Receives the follows relation-change broadcast, logs the extras it carries and passes them to
 * FollowManager.onRelationChanged. setRelationListening registers and unregisters it.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class RelationChangeReceiver extends BroadcastReceiver {
    final FollowManager manager;

    RelationChangeReceiver(FollowManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again, so an intent with any other action, or a null intent, is
        // ignored.
        if (intent != null && "sg.bigo.xhalo.action.NOTIFY_FOLLOWS_RELATION_CHANGE"
                .equals(intent.getAction())) {
            // 关注链条即为<uid_from>-><uid_to>
            int uidFrom = intent.getIntExtra("uid_from", 0);
            String nameFrom = intent.getStringExtra("name_from");
            int uidTo = intent.getIntExtra("uid_to", 0);
            // Missing extras fall back to defaults: the uids read as 0, action as -1 and
            // new_relation as 0. nameFrom is only logged.
            byte action = intent.getByteExtra("action", (byte) -1);
            byte newRelation = intent.getByteExtra("new_relation", (byte) 0);
            LogUtil.info(FollowManager.TAG,
                    "onReceive NOTIFY_FOLLOWS_RELATION_CHANGE." +
                            " uidFrom:" + uidFrom +
                            ", nameFrom:" + nameFrom +
                            ", uidTo:" + uidTo +
                            ", action:" + action +
                            ", newRelation:" + newRelation);

            manager.onRelationChanged(uidFrom, uidTo, action, newRelation);
        }
    }
}
