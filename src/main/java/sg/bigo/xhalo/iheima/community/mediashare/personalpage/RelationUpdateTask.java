/*
 * Runnable that sets the fragment's isFollowed from a relation byte: 0 or 1 give true, and any
 * other value, for example 2, gives false.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

/**
 * 更新关系
 * */
class RelationUpdateTask implements Runnable {

    final byte relation;
    final RelationCallback outer;

    RelationUpdateTask(RelationCallback r, byte re) {
        outer = r;
        relation = re;
    }

    @Override
    public void run() {
        if (relation == 0 || relation == 1) {
            // 已关注
            outer.fragment.isFollowed = true;
        } else {
            // 未关注
            outer.fragment.isFollowed = false;
        }
    }

}
