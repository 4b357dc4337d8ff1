package sg.bigo.talriria.iheima.community.mediashare.follows;

/** Tells the model's callback, on the main thread, a user's new relation. */
class FollowChangedTask implements Runnable {
    final FollowListModel model;
    final int uid;
    final byte relation;

    FollowChangedTask(FollowListModel model, int uid, byte relation) {
        this.model = model;
        this.uid = uid;
        this.relation = relation;
    }

    @Override
    public void run() {
        if (model.callback != null) {
            model.callback.onFollowChanged(uid, relation);
        }
    }
}
