/*
 * Runnable that sets the shared cancelled flag to true when run; code that checks the same
 * AtomicBoolean then treats the operation as cancelled.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import java.util.concurrent.atomic.AtomicBoolean;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
 * 取消上传
 * */
class CancelFlagTask implements Runnable {

    final VideoCommunityPersonalPageEditActivity activity;
    final AtomicBoolean cancelled;

    CancelFlagTask(VideoCommunityPersonalPageEditActivity a, AtomicBoolean c) {
        activity = a;
        cancelled = c;
    }
    @Override
    public void run() {
        cancelled.set(true);
    }

}
