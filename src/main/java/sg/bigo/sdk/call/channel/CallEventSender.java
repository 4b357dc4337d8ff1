package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;

/**
 * The channel requests a call sends to the server; each request's answer (or its timeout) reaches
 * its callback once. callMode picks the request's form: 0 full, 1 typed, 2 secured, 3 lite.
 */
public interface CallEventSender {
    void requestChannel(int reqId, int callMode, CallType callType, CallParams params, CallResponseCallback callback);

    void joinChannel(int reqId, int sid, CallType callType, CallResponseCallback callback);

    void leaveChannel(int reqId, int sid, CallResponseCallback callback);

    void regetChannel(int reqId, int sid, CallType callType, CallResponseCallback callback);

    void requestChannelConfig(int reqId, MssdkCallConfigsInfo callConfigsInfo, CallResponseCallback callback);
}
