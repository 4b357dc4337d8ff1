/*
 * Callback contract for a group call: joined, state changes, member updates given as two raw maps,
 * and ended.
 */
package sg.bigo.talriria.iheima.chat.call;

import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;

public interface GroupCallListener {
    void onGroupCallEnded();

    void onGroupCallJoined();

    void onGroupCallStateChanged(GroupCall.GroupCallState groupCallState);

    void onGroupMembersUpdated(Map map, Map map2);
}
