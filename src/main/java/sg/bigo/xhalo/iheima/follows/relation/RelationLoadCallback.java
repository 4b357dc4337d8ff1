/*
 * Applies a loaded relation for one uid to every followList entry with that uid whose followState
 * differs, and sends a follow-change notification for each. A null relation or onRelationNone
 * changes nothing.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.relation.RelationCache;
import sg.bigo.xhalolib.iheima.relation.UserRelation;

/**
 * 加载某用户的关注关系时的回调。 使用了"inner class".
 */
class RelationLoadCallback implements RelationCache.RelationCallback {

    final FollowManager manager;
    final int uid;

    RelationLoadCallback(FollowManager manager, int uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void onRelationLoaded(UserRelation relation, int reason) {
        if (relation != null) {
            for (FollowContactInfoStruct f : manager.followList) {
                if (f.uid == uid && f.followState != relation.getRelation()) {
                    f.followState = relation.getRelation();
                    // The new state is narrowed to a byte for the listener's action parameter.
                    manager.notifyFollowChanged(uid, (byte) f.followState);
                }
            }
        }
    }

    @Override
    public void onRelationNone() {}
}
