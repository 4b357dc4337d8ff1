/*
 * Callback contract for group-call events. It covers the call lifecycle (created, joined,
 * established, left, ended), error and status codes, connection and login results, flag changes,
 * and mic seat changes. GroupCallEventAdapter implements every method as a no-op for subclasses to
 * extend.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

public interface GroupCallListener {
    void onGroupCallUpdated();

    void onCallFlagsChanged(byte b, boolean flag, byte b2, boolean flag2, byte b3, byte b4);

    void onGroupCallError(int i);

    void onMicUsersChanged(long id, Map map, Map map2, Map map3, long id2, int i);

    void onMicUserStatusChanged(HashMap<Short, MicUserStatus> hashMap);

    void onGroupCallStateChanged(GroupCall.GroupCallState groupCallState);

    void onGroupCallEstablished(GroupCall groupCall);

    void onGroupCallEnded(GroupCall groupCall, int i);

    void onConnectionChanged(boolean flag);

    void onJoinResult(boolean flag, int i, long id);

    void onLoginResult(boolean flag, long id, int i);

    void onGroupCallStatus(int i);

    void onGroupCallCreated(GroupCall groupCall);

    void onGroupCallCode(int i);

    void onGroupCallJoined(GroupCall groupCall);

    void onGroupCallLeft(GroupCall groupCall);
}
