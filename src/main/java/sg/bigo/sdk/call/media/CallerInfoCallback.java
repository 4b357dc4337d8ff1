/*
 * Receives the caller's mobile number for an incoming call and stores it as caller extras. Before
 * using the result it checks the hub's current session. A matching session in state 10 is stopped
 * with 5632; a missing session, one in state 10 or 1, or one with a different ssrcId is ignored.
 * An empty number stops the call with 11520. Otherwise callInfo.callerExtras becomes the JSON text
 * {"number":"+<mobile>"} as bytes, and the arrival is reported only if the session is in state 8.
 */
package sg.bigo.sdk.call.media;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;

final class CallerInfoCallback implements CallManager.StringCallback {
    final CallSignalHandler owner;
    final int callerUid;
    final int ssrcId;

    CallerInfoCallback(CallSignalHandler owner, int callerUid, int ssrcId) {
        this.owner = owner;
        this.callerUid = callerUid;
        this.ssrcId = ssrcId;
    }

    @Override
    public void onResult(String mobile) {
        Logger.v("sdk-call", "fetchCallerUserInfoIfNeed return callerUid:"
                + CallUtils.toUnsigned(callerUid));

        CallSession2 session = owner.mCallSession.serverHub.session;

        if (session != null
                && owner.mCallSession == session
                && session.state == 10) {
            session.stopCall(5632, false);
            return;
        }

        if (session == null || session.state == 10
                || session.state == 1) {
            return;
        }

        if (session.getSsrcId() != ssrcId) {
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            owner.mCallSession.stopCall(11520, false);
            return;
        }

        CallInfo callInfo = owner.mCallSession.callInfo;
        JSONObject json = new JSONObject();
        try {
            json.put("number", "+" + mobile);
        } catch (JSONException e) {
            Logger.v("sdk-call", "compose extras failed", e);
        }
        // getBytes() without a charset uses the platform default encoding.
        callInfo.callerExtras = json.toString().getBytes();
        Logger.v("sdk-call", "fetchCallerUserInfoIfNeed mCallerExtras:" + mobile);

        if (owner.mCallSession.state == 8) {
            owner.mCallSession.serverHub.notifyCallArrived(callInfo.peerUid, callInfo);
        }
    }
}
