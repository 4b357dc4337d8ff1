package sg.bigo.talriria.iheima.community.mediashare.personalpage;

/**
 * Posted 500 ms after a delayed load. Clears the loading flags for its type and ends the
 * pull-to-refresh.
 */
class LoadFinishedTask implements Runnable {

    final byte type;
    final VideoListListener owner;

    LoadFinishedTask(VideoListListener owner, byte type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        this.owner.fragment.loading = false;
        if (this.type == (byte) 0) {
            this.owner.fragment.loadingPosted = false;
        } else {
            this.owner.fragment.loadingLiked = false;
        }
        if (this.owner.delayed) {
            this.owner.fragment.refreshView.onRefreshComplete();
        }
    }
}
