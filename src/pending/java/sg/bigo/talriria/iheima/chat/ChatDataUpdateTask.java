/*
 * Applies a loaded relation to the timeline screen, storing its relation type and refreshing the
 * relation UI.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalolib.iheima.relation.RelationInfo;

class ChatDataUpdateTask implements Runnable {
    final ChatDataListener owner;
    final RelationInfo info;

    ChatDataUpdateTask(ChatDataListener owner, RelationInfo info) {
        this.owner = owner;
        this.info = info;
    }


    @Override
    public void run() {
        // Skips the update once the screen is finished or finishing, because the posted task can
        // run after the activity has closed. A null info is skipped too.
        if (!owner.activity.isFinished() && !owner.activity.isFinishing()) {
            if (info != null) {
                owner.activity.relationType = info.getRelationType();
                owner.activity.updateRelationUI();
            }
        }
    }
}
