/*
 * Follow-change listener that logs each new relation type and stores it in the fragment's contact
 * model. The uid argument is never checked, so every change delivered to it is applied.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class RelationChangeListener extends FollowManager.EmptyFollowListener {
    final ContactFragment fragment;

    RelationChangeListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowChanged(int uid, byte newRelationType) {
        LogUtil.debug(ContactFragment.TAG, "onNewRelation newRelationType:" + newRelationType);
        fragment.contactModel.setRelation(newRelationType);
    }
}
