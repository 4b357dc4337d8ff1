/*
 * Runnable posted by VoteTagShowTask that hides the vote entrance and clears its tag, which also
 * makes later taps on it do nothing.
 */
package sg.bigo.talriria.iheima.chatroom;

class VoteTagHideTask implements Runnable {
    final VoteTagShowTask task;

    VoteTagHideTask(VoteTagShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.outer.fragment.voteEntrance.setVisibility(8);
        this.task.outer.fragment.voteEntrance.setTag(null);
    }
}
