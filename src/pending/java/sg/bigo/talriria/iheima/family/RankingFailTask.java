/*
 * Runs on the main handler after a failed group-info sync and reports the result map as collected
 * so far, together with the ranking list.
 */
package sg.bigo.talriria.iheima.family;

class RankingFailTask implements Runnable {

    final RankingFetchCallback owner;

    RankingFailTask(RankingFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onResult(owner.resultMap, owner.rankingList);
    }
}
