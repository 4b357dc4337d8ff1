/*
 * Clears the fragment's loading flags after a delayed page load: the shared flag, then the sample
 * flag for type 0 or the like flag for any other type. The pull list's refresh ends only when the
 * load was delayed.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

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
            this.owner.fragment.sampleLoading = false;
        } else {
            this.owner.fragment.likeLoading = false;
        }
        if (this.owner.delayed) {
            this.owner.fragment.pullList.onRefreshComplete();
        }
    }
}
