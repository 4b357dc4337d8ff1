/*
 * Main-thread task that adds a sync result's entries to the shared result map and then reports the
 * map together with the ranking list.
 */
package sg.bigo.talriria.iheima.family;

import java.util.Map;

class RankingMergeTask implements Runnable {

    final RankingFetchCallback owner;
    final Map data;

    RankingMergeTask(RankingFetchCallback owner, Map data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // A null result or a failed merge still reaches the callback, with whatever the map
        // already held.
        if (data != null) {
            try {
                Map copy = data;
                owner.resultMap.putAll(copy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.callback.onResult(owner.resultMap, owner.rankingList);
    }
}
