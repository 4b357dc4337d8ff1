/*
 * Handles the reply to a request-channel call. On success the session moves to state 4 and keeps
 * the network type used for the request; otherwise it hangs up with an error code. A reply for a
 * session that is no longer alive is not simply dropped: when the first callProps entry is 2 and
 * the server list names a uid other than the local one, the hub is asked to start an outgoing call
 * to that uid on the reply's sid.
 */
package sg.bigo.sdk.call.media;

import java.util.ArrayList;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

final class RequestChannelCallback implements CallResponseCallback {
    final CallSignalHandler owner;
    final int netType;

    RequestChannelCallback(CallSignalHandler owner, int netType) {
        this.owner = owner;
        this.netType = netType;
    }

    @Override
    public void onResponse(CallResponse response) {
        boolean isCascade = false;

        if (!CallSignalHandler.isSessionAlive(owner)) {
            Logger.e("sdk-call", "ignore sendRequestChannel res.");
            if (response.callProps.size() > 0 && response.callProps.get(0) == 2) {
                isCascade = true;
            }

            if (isCascade) {
                int remoteUid = 0;
                if (response.mediaServers != null) {
                    for (int i = 0; i < response.mediaServers.size(); i++) {
                        if (response.mediaServers.get(i).uid != owner.mSelfUser.getUid()) {
                            remoteUid = response.mediaServers.get(i).uid;
                            break;
                        }
                    }
                }
                if (remoteUid != 0) {
                    Logger.e("sdk-call", "recv invaild requestchannel res remoteUid(" + CallUtils.toUnsigned(remoteUid) + ")");
                    owner.mCallSession.serverHub.startOutgoingCallAsync(response.sid, remoteUid);
                }
            }
            return;
        }

        int resultCode = response.resCode;
        int sid = response.sid;
        ArrayList<PYYMediaServerInfo> msInfos = response.mediaServers;

        // Result 405 hangs up with 1536 without looking at the server list.
        if (resultCode == 405) {
            owner.mCallSession.hangUpCall(1536, false);
        } else if (owner.onRequestChannelRes(sid, msInfos)) {
            owner.mCallSession.state = 4;
            owner.mCallSession.netType = netType;
        } else {//内部异常情况，挂断
            int errorCode;
            // Hang-up code: 512 when the transport is disconnected, otherwise 28416 for result 13,
            // otherwise 2048.
            if (!owner.mTransport.isConnected()) {
                errorCode = 512;
            } else if (resultCode == 13) {
                errorCode = 28416;
            } else {
                errorCode = 2048;
            }
            owner.mCallSession.hangUpCall(errorCode, false);
        }
    }
}
