package sg.bigo.xhalolib.iheima.relation;

/** The signed-in user's follow relation to one user, as the brief-relation reply gives it. */
public final class UserRelation {
    final int uid;
    final int relation;

    UserRelation(int uid, int relation) {
        this.uid = uid;
        this.relation = relation;
    }

    public int getRelation() {
        return relation;
    }
}
