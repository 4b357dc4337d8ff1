/*
 * Runnable that sets the shared AtomicBoolean to true when run; whoever holds the same flag sees
 * the change, and running it twice leaves it true.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import java.util.concurrent.atomic.AtomicBoolean;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* 设置flag为true
*/
class FlagSetter implements Runnable {

    final VideoCommunityPersonalPageFragment fragment;
    final AtomicBoolean flag;

    FlagSetter(VideoCommunityPersonalPageFragment f, AtomicBoolean a) {
        fragment = f;
        flag = a;
    }
    @Override
    public void run() {
        flag.set(true);
    }


}
