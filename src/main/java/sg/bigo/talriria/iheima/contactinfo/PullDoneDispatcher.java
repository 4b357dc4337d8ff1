/*
 * Posted on the main thread after a successful remote pull; hands the pulled map, which may be
 * null or empty, to every listener registered on the helper.
 */
package sg.bigo.talriria.iheima.contactinfo;

import java.util.HashMap;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper.PullDoneListener;

final class PullDoneDispatcher implements Runnable {

    final ContactInfoHelper helper;
    final HashMap map;

    PullDoneDispatcher(ContactInfoHelper contactRemoteHelper, HashMap hashMap) {
        helper = contactRemoteHelper;
        map = hashMap;
    }

    public final void run() {
        for (PullDoneListener next : helper.pullListeners) {
            PullDoneListener pullDoneListener = next;
            pullDoneListener.onPullDone(map);
        }
    }
}
