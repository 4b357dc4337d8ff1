/*
 * Reports receipt of push messages to the server over the linkd connection, keeping unacknowledged
 * identifications in shared preferences until the server confirms them. Incoming identifications
 * are appended to a comma-joined cache and sent at once when connected. Cached ones are resent by
 * reportCachedPush, which ReportRunnable runs through scheduleRetry. Each request keeps its
 * identification list as extra, so a success response can remove exactly those ids from the cache.
 * Timeouts go to ReportTimeoutListener, which steps retryIndex through RETRY_DELAYS_MS. Success
 * resets retryIndex to 0.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sg.bigo.sdk.push.proto.PushMessageReportRes;
import sg.bigo.sdk.push.proto.PushReportReq;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.UserInfo;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoHelper;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.svcapi.util.HandlerUtil;

class PushReporter implements ProtocolListener {
    /**
     * Back-off delays indexed by retryIndex: 0 ms, then 30 s, 60 s and 300 s after successive
     * timeouts.
     */
    static final long[] RETRY_DELAYS_MS = new long[]{0, 30000, 60000, 300000};
    public static final String LOG_TAG = "PushStatReport";
    private Context context;
    private UserInfo userInfo;
    private BaseService linkd;
    private RequestManager requestManager;
    private Handler handler = null;
    /**
     * A single shared runnable lets scheduleRetry cancel a pending retry before posting a new one,
     * so at most one retry is queued.
     */
    private Runnable retryRunnable = new ReportRunnable(this);
    /**
     * Package-visible because ReportTimeoutListener advances and resets it; it must stay below
     * RETRY_DELAYS_MS.length when scheduleRetry reads it.
     */
    int retryIndex = 0;

    public PushReporter(Context context, UserInfo user, BaseService linkd) {
        this.userInfo = user;
        this.context = context;
        this.linkd = linkd;
        handler = HandlerUtil.getHandler();
        requestManager = new RequestManager(linkd, handler);
        // Listens on the same uri that sendPushReport passes as its expected response uri, so
        // report responses arrive in onData.
        this.linkd.registerListener(1324744, this);
    }


    @Override
    public void onData(int uri, ByteBuffer data, boolean broadcast) {
        // Protocol fields are little-endian; this must be set before any header skip or unmarshall
        // reads.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if(broadcast) {
            // Broadcast packets carry a header that has to be skipped before the body can be
            // unmarshalled.
            ProtoHelper.skipHeader(data);
        }
        DebugLogger.info(LOG_TAG, "onData uri=" + uri);
        switch (uri) {
            case 1324744: {
                PushMessageReportRes res = new PushMessageReportRes();
                try {
                    res.unmarshall(data);
                } catch (InvalidProtocolData e) {
                    DebugLogger.error(LOG_TAG, "parse PCS_PushMessageReportRes failed", e);
                    return;
                }
                handleReportResponse(res);
            }
        }
    }

    /**
     * Non-zero result codes are only logged; the ids stay cached for a later reportCachedPush. On
     * success the request found by seqId gives back the ids it sent.
     */
    private void handleReportResponse(PushMessageReportRes res) {
        if (res.resCode != 0) {
            DebugLogger.error(LOG_TAG, "handlePushMessageReportRes res.resCode=" + res.resCode);
            return;
        } else {
            // A success clears the back-off, so the next retry or timeout chain starts again from
            // the 0 ms delay.
            retryIndex = 0;
            RequestManager.Request response = requestManager.getRequest(res.seqId);
            DebugLogger.info(LOG_TAG, "handlePushMessageReportRes res=" + res);
            if (response != null) {
                if (response.extra instanceof List) {
                    List<String> identifications = (List<String>) response.extra;
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
                    String identification = sharedPreferences.getString("push_report_identifications", null);
                    // Worked example: cache "a,b,c" and acknowledged [b] leave [a,c], stored as
                    // "a,c" with a retry scheduled. Acknowledging [a,b,c] removes the key
                    // entirely.
                    if (!TextUtils.isEmpty(identification)) {
                        List<String> ids = new ArrayList<>();
                        if (identification.contains(",")) {
                            String[] strs = identification.split(",");
                            for (String str : strs) {
                                ids.add(str);
                            }
                        } else {
                            ids.add(identification);
                        }
                        for (String id : identifications) {
                            // List.remove drops only the first match, so an id cached twice keeps
                            // one copy after one acknowledgement.
                            ids.remove(id);
                        }
                        if (ids.isEmpty()) {
                            sharedPreferences.edit().remove("push_report_identifications").apply();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (String id : ids) {
                                sb.append(id).append(',');
                            }
                            // Drops the trailing comma added by the loop above.
                            sb.deleteCharAt(sb.length() - 1);
                            sharedPreferences.edit().putString("push_report_identifications", sb.toString()).apply();
                            // retryIndex was just reset to 0, so the remaining ids are resent with
                            // no delay.
                            scheduleRetry();
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects a JSON object with an "identification" string. A missing key or malformed JSON
     * throws, is caught and only printed, so nothing is reported.
     */
    public void handleExtraMessage(String extras) {
        DebugLogger.info(LOG_TAG, "handlePushExtraMsg content=" + extras);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String identification = jsonObject.getString("identification");
                if (!TextUtils.isEmpty(identification)) {
                    reportPushReceived(identification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The id is always cached first, so it survives an offline link. When connected, only this id
     * is sent, not the whole cache.
     */
    public void reportPushReceived(String id) {
        DebugLogger.info(LOG_TAG, "reportPushReceived");
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
        String cachedIdentification = sharedPreferences.getString("push_report_identifications", null);
        if (!TextUtils.isEmpty(cachedIdentification)) {
            // Example: cache "a" plus id "b" gives "a,b". No duplicate check is made.
            cachedIdentification += ("," + id);
        } else {
            cachedIdentification = id;
        }
        sharedPreferences.edit().putString("push_report_identifications", cachedIdentification).apply();
        if (linkd.isConnected()) {
            List<String> ids = new ArrayList<>();
            ids.add(id);
            sendPushReport(ids);
        }
    }

    public void scheduleRetry() {
        // Removing first replaces any pending retry instead of stacking a second one.
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, RETRY_DELAYS_MS[retryIndex]);
    }

    /**
     * Does nothing while linkd is disconnected. Otherwise it sends every cached id in one request.
     */
    final void reportCachedPush() {
        if (!linkd.isConnected()) {
            DebugLogger.error(LOG_TAG, "reportCachedPush Linkd not connect");
            return;
        }
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
        String cachedIdentification = sharedPreferences.getString("push_report_identifications", null);
        if (!TextUtils.isEmpty(cachedIdentification)) {
            List<String> ids = new ArrayList<>();
            if (cachedIdentification.contains(",")) {
                String[] strs = cachedIdentification.split(",");
                for (String str : strs) {
                    ids.add(str);
                }
            } else {
                ids.add(cachedIdentification);
            }
            sendPushReport(ids);
        }
    }

    /**
     * Each call takes a new seqId from requestManager. The response handler matches that seqId
     * back to this request.
     */
    private void sendPushReport(List<String> identifications) {
        RequestManager.Request request = requestManager.newRequest();
        PushReportReq req = new PushReportReq();
        req.uid = userInfo.uid();
        req.cookie = this.userInfo.cookie();
        req.seqId = request.seqId;
        req.pushType = (short)(PushTokenManager.getInstance().getPushType());
        req.identifications.addAll(identifications);
        DebugLogger.info(LOG_TAG, "sendPushReport report=" + req);
        // Stored so handleReportResponse knows which ids this response acknowledges.
        request.extra = identifications;
        requestManager.addRequest(request, new ReportTimeoutListener(this));
        // Sends under one uri and names the uri of the expected response, which the constructor
        // registered for.
        this.linkd.send(ProtoHelper.protoToByteBuffer(1324488, req), 1324744);
    }
}
