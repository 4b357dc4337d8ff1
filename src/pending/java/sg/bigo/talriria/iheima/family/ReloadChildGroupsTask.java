/*
 * Restarts the child-group load: any running LoadChildGroupsTask is cancelled, and a new one runs
 * on a snapshot of childGroups.
 */
package sg.bigo.talriria.iheima.family;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;

class ReloadChildGroupsTask implements Runnable {

    final FamilyGroupModel owner;

    ReloadChildGroupsTask(FamilyGroupModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.loadTask != null) {
            owner.loadTask.cancel(true);
        }
        owner.loadTask = owner.new LoadChildGroupsTask();
        // The copy lets the background task read the list while FetchChildGroupsCallback clears
        // and refills the original.
        ArrayList<SubGroupStruct> list = new ArrayList<SubGroupStruct>(owner.childGroups);
        owner.loadTask.execute((List<SubGroupStruct>[])new List[]{list});
    }
}
