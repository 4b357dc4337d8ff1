/*
 * Receives relation lookups and posts each loaded result to the UI handler as a
 * ChatDataUpdateTask, so activity state is touched only on that handler's thread.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.relation.RelationInfo;
import sg.bigo.xhalolib.iheima.relation.RelationManager;

class ChatDataListener implements RelationManager.RelationListener {
    final TimelineActivity activity;

    ChatDataListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelationLoaded(final RelationInfo h, final int action) {
        // The action argument is not passed on.
        activity.mUIHandler.post(new ChatDataUpdateTask(this, h));
    }

    @Override
    public void onRelationFailed() {

    }
}
