package sg.bigo.xhalolib.sdk.module.floatwindow;

import android.os.Build;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.RequestManager;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppVoiceModeReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppVoiceModeRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ReportAppMicTestResultReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The service end of FloatWindowManager: the voice modes the app server holds for a phone model
 * (PCS_GetAppVoiceModeReq; its answer maps each mode's key to its parameter) and the mic test's
 * report (PCS_ReportAppMicTestResultReq, which has no answer). A fetch with no answer in time hears 13.
 */
public final class FloatWindowModule extends FloatWindowManager.Stub implements PushListener {
    private static final String TAG = "FloatWindowModule";
    /** The first commit names no uri for these packets: these are this build's, on the app server (low byte 29) beside
     *  its feedback report (528413 / 528669). */
    public static final int VOICE_MODE_REQ = 528925, VOICE_MODE_RES = 529181, MIC_TEST_REPORT = 529437;
    /** The request's keys: the phone model among its strings, the window's position among its ints. */
    public static final int KEY_MODEL = 1, KEY_POSITION = 1;

    private final AppConfig config;
    private final ProtocolSender link;
    private final RequestManager requests;

    public FloatWindowModule(AppConfig config, ProtocolSender link) {
        this.config = config;
        this.link = link;
        this.requests = new RequestManager(link, MainHandler.getHandler());
        link.registerPushListener(VOICE_MODE_RES, this);
    }

    @Override
    public void fetchFloatWindow(String windowType, int windowPosition, FloatWindowCallback callback) {
        RequestManager.PendingRequest request = requests.newRequest();
        request.listener = callback;
        AppVoiceModeReq req = new AppVoiceModeReq();
        req.appId = config.getAppId();
        req.seqId = request.seqId;
        req.strInfos.put(KEY_MODEL, windowType != null ? windowType : "");
        req.intInfos.put(KEY_POSITION, windowPosition);
        requests.addRequest(request, expired -> failed((FloatWindowCallback) expired.listener, 13));
        link.send(ProtoCodec.encode(VOICE_MODE_REQ, req), VOICE_MODE_RES);
    }

    @Override
    public void reportMicTest(int[] netType, int[] times) {
        ReportAppMicTestResultReq req = new ReportAppMicTestResultReq();
        req.appId = config.getAppId();
        req.uid = config.getUid();
        req.model = Build.MODEL;
        for (int i = 0; i < netType.length && i < times.length; i++) {
            req.results.put(netType[i], times[i]);
        }
        link.send(ProtoCodec.encode(MIC_TEST_REPORT, req), 0);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        AppVoiceModeRes res = new AppVoiceModeRes();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "voice mode answer unmarshall failed", e);
            return;
        }
        RequestManager.PendingRequest request = requests.takeRequest(res.seqId);
        if (request == null) {
            return;
        }
        String[] modes = new String[res.uinfos.size()];
        int[] params = new int[modes.length];
        int i = 0;
        for (Map.Entry<Integer, Integer> e : res.uinfos.entrySet()) {
            modes[i] = String.valueOf(e.getKey());
            params[i++] = e.getValue();
        }
        try {
            ((FloatWindowCallback) request.listener).onSuccess(modes, params);
        } catch (RemoteException e) {
            Logger.error(TAG, "voice mode callback failed", e);
        }
    }

    private static void failed(FloatWindowCallback cb, int code) {
        try {
            cb.onFailure(code);
        } catch (RemoteException e) {
            Logger.error(TAG, "voice mode callback failed", e);
        }
    }
}
