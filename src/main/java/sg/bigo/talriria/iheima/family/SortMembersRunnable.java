package sg.bigo.talriria.iheima.family;

/** The adapter's pending refresh: sorts the members again in the current mode. */
class SortMembersRunnable implements Runnable {

    final FamilyDetailInfoMemberAdapter adapter;

    SortMembersRunnable(FamilyDetailInfoMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.sortMembers(adapter.sortMode);
    }
}
