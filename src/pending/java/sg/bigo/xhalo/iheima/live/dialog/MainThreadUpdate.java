/*
 * Runs on the main thread for ChatDataListener: while the dialog is still showing, it applies the
 * received relation to followManager and redraws the follow button; null info is skipped.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import sg.bigo.xhalolib.iheima.remote.FrozenStatusCallbackAdapter;

class MainThreadUpdate implements Runnable {
    final ChatDataListener outer;
    final FrozenStatusCallbackAdapter info;

    MainThreadUpdate(ChatDataListener outerClass, FrozenStatusCallbackAdapter frozenInfo) {
        outer = outerClass;
        info = frozenInfo;
    }

    @Override
    public void run() {
        if (outer.owner.isShowing() && info != null) {
            outer.owner.followManager.setFilter(info.getRelation());
            outer.owner.updateFollowButton();
        }
    }
}
