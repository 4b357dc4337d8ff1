/*
 * Does for one-to-one calls what GroupCallStateListener does for group calls, on the same two
 * CallStateManager flags. Establishing a call sets phoneCallActive and reports active only when no
 * call was active before. Ending it clears the flag and reports inactive only when it was set and
 * sipCallActive is false. For example, a one-to-one call that ends during a group call leaves the
 * account flag true.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.ipcoutlets.AccountOutlets;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class P2pCallStateListener extends CallStateAdapter {
    final CallStateManager owner;

    P2pCallStateListener(CallStateManager callStateManager) {
        this.owner = callStateManager;
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateAdapter, sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallEstablished(boolean flag) {
        boolean anyActive = this.owner.phoneCallActive || this.owner.sipCallActive;
        LogUtil.log("CallStateManager", "p2p call established update=" + (!anyActive));
        this.owner.phoneCallActive = true;
        if (!anyActive) {
            AccountOutlets.setCallActive(true);
        }
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateAdapter, sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallEnd(boolean flag) {
        boolean update = this.owner.phoneCallActive && !this.owner.sipCallActive;
        LogUtil.log("CallStateManager", "p2p call end update=" + update);
        this.owner.phoneCallActive = false;
        if (update) {
            AccountOutlets.setCallActive(false);
        }
    }
}
