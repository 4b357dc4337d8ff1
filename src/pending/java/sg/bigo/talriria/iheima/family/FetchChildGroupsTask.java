/*
 * Runnable that calls FamilyGroupModel.fetchChildGroups, so the fetch can be posted or scheduled.
 */
package sg.bigo.talriria.iheima.family;

class FetchChildGroupsTask implements Runnable {

    final FamilyGroupModel owner;

    FetchChildGroupsTask(FamilyGroupModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchChildGroups();
    }
}
