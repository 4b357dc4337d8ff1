/*
 * Keeps the account-wide call-active flag in step with group calls. It shares phoneCallActive and
 * sipCallActive on CallStateManager with P2pCallStateListener. An established call sets
 * sipCallActive, and AccountOutlets.setCallActive(true) is sent only if neither flag was set
 * before. On end it clears sipCallActive and sends false only if that flag was set and no
 * one-to-one call is active.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.ipcoutlets.AccountOutlets;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;

class GroupCallStateListener extends GroupCallEventAdapter {
    final CallStateManager owner;

    GroupCallStateListener(CallStateManager callStateManager) {
        this.owner = callStateManager;
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter, sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallEstablished(GroupCall groupCall) {
        boolean anyActive = this.owner.phoneCallActive || this.owner.sipCallActive;
        LogUtil.log("CallStateManager", "group call established update=" + (!anyActive));
        this.owner.sipCallActive = true;
        if (!anyActive) {
            AccountOutlets.setCallActive(true);
        }
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter, sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallEnded(GroupCall groupCall, int i) {
        boolean update = true;
        if (this.owner.phoneCallActive || !this.owner.sipCallActive) {
            update = false;
        }
        LogUtil.log("CallStateManager", "group call end");
        this.owner.sipCallActive = false;
        if (update) {
            AccountOutlets.setCallActive(false);
        }
    }
}
