/*
 * No-op implementation of GroupCallListener: every method has an empty body, so a subclass
 * overrides only the group-call events it needs. GroupCallStateListener, for example, overrides
 * just the established and ended callbacks.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

public class GroupCallEventAdapter implements GroupCallListener {
    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallEstablished(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallEnded(GroupCall groupCall, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallCreated(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onMicUsersChanged(long id, Map map, Map map2, Map map3, long id2, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallJoined(GroupCall groupCall) {
    }

    /**
     * GroupCallListener does not declare this method, so code holding only the interface cannot
     * call it; a subclass may still override it.
     */
    public void onGroupCallRinging(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallError(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallUpdated() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallLeft(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallStatus(int i) {
    }

    /**
     * GroupCallListener does not declare this method either; it is reachable only through this
     * class or a subclass.
     */
    public void onGroupCallRejected(GroupCall groupCall) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallCode(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onConnectionChanged(boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onLoginResult(boolean flag, long id, int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onCallFlagsChanged(byte b, boolean flag, byte b2, boolean flag2, byte b3, byte b4) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onMicUserStatusChanged(HashMap<Short, MicUserStatus> hashMap) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onJoinResult(boolean flag, int i, long id) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.GroupCallListener
    public void onGroupCallStateChanged(GroupCall.GroupCallState groupCallState) {
    }
}
