package sg.bigo.talriria.iheima.community.mediashare.staggeredgridview;

class SampleNumsPositiveTask implements Runnable {
    final KKUserInfoCallback owner;

    SampleNumsPositiveTask(KKUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted when the parsed sample count is above zero.
        MediaShareFocusFragment.setViewState(this.owner.fragment, 3);
    }
}
