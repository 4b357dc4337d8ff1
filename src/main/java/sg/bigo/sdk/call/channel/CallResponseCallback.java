package sg.bigo.sdk.call.channel;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * Hears the one answer to a channel request. A request the server does not answer in time is
 * answered with resCode 13.
 */
public interface CallResponseCallback {
    void onResponse(CallResponse response);

    /** A channel answer as ChannelManager hands it on. */
    class CallResponse {
        public int resCode;
        public int sid;
        public int timestamp;
        public int serverTime;
        public int callerUid;
        public int calleeUid;
        public int pingIntervalMs;
        public String peerPhone;
        public byte[] mediaKey;
        public byte[] cookie;
        public byte[] ticket;
        public final ArrayList<PYYMediaServerInfo> mediaServers = new ArrayList<>();
        public final ArrayList<PYYMediaServerInfo> relayServers = new ArrayList<>();
        /** 1 multi-user, 2 secure, 3 peer rate, 4 major loss. */
        public final ArrayList<Integer> callProps = new ArrayList<>();
        public final ArrayList<CallUidUser> members = new ArrayList<>();
        public HashMap<Integer, Integer> callConfigs;

        /** The request's params with the answer filled in: result, channel sid and servers. */
        public CallParams toCallParams(CallParams request) {
            CallParams p = request != null ? request : new CallParams();
            p.resultCode = resCode;
            p.sid = sid;
            p.mediaServers.clear();
            p.mediaServers.addAll(mediaServers);
            if (!members.isEmpty()) {
                p.uidUsers.clear();
                p.uidUsers.addAll(members);
            }
            return p;
        }
    }
}
