/*
 * Forwards the reply to a re-fetch of the media-server list to CallSignalHandler.onRegetMsListRes.
 * Replies that arrive after the session is gone, or while it is in state 10 or 1, are dropped
 * first.
 */
package sg.bigo.sdk.call.media;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

final class RegetMsListCallback implements CallResponseCallback {
    final CallSignalHandler owner;

    RegetMsListCallback(CallSignalHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CallResponse response) {
        if (!CallSignalHandler.isSessionAlive(owner)) {
            Logger.e("sdk-call", "ignore sendRegetMSList res.");
            return;
        }

        int sid = response.sid;
        List<PYYMediaServerInfo> msInfos = response.mediaServers;
        // The boolean result is ignored, so a rejected list leaves callInfo unchanged and nothing
        // further happens.
        owner.onRegetMsListRes(sid, msInfos);
    }
}
