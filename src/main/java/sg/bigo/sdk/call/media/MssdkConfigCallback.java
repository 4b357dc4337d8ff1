/*
 * Handles the reply to a call-configs request. Once the session is confirmed alive, a result code
 * of 0 wraps the returned configs with the session's ssrcId and enqueues them on the hub as
 * message 13.
 */
package sg.bigo.sdk.call.media;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;

final class MssdkConfigCallback implements CallResponseCallback {
    final CallSignalHandler owner;

    MssdkConfigCallback(CallSignalHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CallResponse response) {
        if (!CallSignalHandler.isSessionAlive(owner)) {
            Logger.e("sdk-call", "ignore requestMSSDKCallConfigs res.");
            return;
        }

        // A non-zero result code is dropped without logging or retry.
        if (response.resCode == 0) {
            MssdkCallConfigsInfo configs = new MssdkCallConfigsInfo();
            configs.ssrcId = owner.mCallSession.callInfo.ssrcId;
            configs.configs = response.callConfigs;
            owner.mCallSession.serverHub.enqueueMessage(
                    13, configs.ssrcId, configs, null);
        }
    }
}
