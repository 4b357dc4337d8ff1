package sg.bigo.xhalolib.sdk.module.advert;

import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.RequestManager;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertRequest;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertResponse;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The service end of AdvertManager: asks the app server for the adverts of a position (the
 * rooms list's banners are position "3", the Me tab's adverts "") and hands them, or the failure,
 * to the caller's callback; with no answer in time the callback hears 13.
 */
public final class AdvertModule extends AdvertManager.Stub implements PushListener {
    private static final String TAG = "AdvertModule";
    /** The first commit names no uri for AdvertRequest and its answer (PAppGetAdvertRes): these are this build's, on the
     *  app server (low byte 29) beside its feedback report (528413 / 528669). */
    public static final int ADVERT_REQ = 527901, ADVERT_RES = 528157;
    static final int PAGE_SIZE = 20;

    private final AppConfig config;
    private final ProtocolSender link;
    private final RequestManager requests;
    /** The request carries no seqId: answers are taken in the order the fetches went out. */
    private final ArrayDeque<Integer> sent = new ArrayDeque<>();

    public AdvertModule(AppConfig config, ProtocolSender link) {
        this.config = config;
        this.link = link;
        this.requests = new RequestManager(link, MainHandler.getHandler());
        link.registerPushListener(ADVERT_RES, this);
    }

    @Override
    public void fetchAdvert(AdvertCallback callback, String position) {
        RequestManager.PendingRequest request = requests.newRequest();
        request.listener = callback;
        AdvertRequest req = new AdvertRequest();
        req.uid = config.getUid();
        req.pageIndex = 0;
        req.pageSize = PAGE_SIZE;
        req.extras.put("position", position != null ? position : "");
        synchronized (sent) {
            sent.add(request.seqId);
        }
        requests.addRequest(request, expired -> failed((AdvertCallback) expired.listener, 13));
        link.send(ProtoCodec.encode(ADVERT_REQ, req), ADVERT_RES);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        AdvertResponse res = new AdvertResponse();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "advert answer unmarshall failed", e);
            return;
        }
        RequestManager.PendingRequest request = null;
        synchronized (sent) {
            while (request == null && !sent.isEmpty()) {
                request = requests.takeRequest(sent.poll());
            }
        }
        if (request == null) {
            return;
        }
        AdvertCallback cb = (AdvertCallback) request.listener;
        if (res.err != 0) {
            failed(cb, res.err);
            return;
        }
        try {
            cb.onFetchSuccess(res.adverts.toArray(new AdvertInfo[0]));
        } catch (RemoteException e) {
            Logger.error(TAG, "advert callback failed", e);
        }
    }

    private static void failed(AdvertCallback cb, int code) {
        try {
            cb.onFetchFailed(code);
        } catch (RemoteException e) {
            Logger.error(TAG, "advert callback failed", e);
        }
    }
}
