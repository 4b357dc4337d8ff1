/*
 * Empty implementation of every GroupCallListener callback, so a subclass can override only the
 * group call events it needs; it holds no state.
 */
package sg.bigo.talriria.iheima.chat.call;

import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.talriria.iheima.chat.call.GroupCallListener;

public class GroupCallListenerAdapter implements GroupCallListener {
    @Override // sg.bigo.talriria.iheima.chat.call.GroupCallListener
    public void onGroupCallJoined() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.GroupCallListener
    public void onGroupMembersUpdated(Map map, Map map2) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.GroupCallListener
    public void onGroupCallStateChanged(GroupCall.GroupCallState groupCallState) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.GroupCallListener
    public void onGroupCallEnded() {
    }
}
