/*
 * Reports which pushes were received by sending their identification strings to the server,
 * retrying until each is confirmed. Pending ids are kept as one comma-joined string under
 * "push_report_identifications" in the "bigosdk_push" preferences, so they outlive the process.
 * handlePushExtraMsg appends an id and sends it at once when connected, onData removes confirmed
 * ids and reschedules any left, and reportRunnable resends everything pending. Timeouts step
 * through RETRY_INTERVALS via retryIndex, which a success resets.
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

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.push.proto.PushReportReq;
import sg.bigo.sdk.push.proto.PushMessageReportRes;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.CallEventListenerHolder;
import sg.bigo.svcapi.CallEventListenerHolder.RequestInfo;
import sg.bigo.svcapi.CallEventListenerHolder.TimeoutListener;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.util.MainHandler;

public final class PushReportManager implements PushListener {

    private AccountInfoProvider config;
    private ProtocolSender linkd;
    private CallEventListenerHolder requestManager;
    private Handler handler = null;
    /**
     * Index into RETRY_INTERVALS for the next scheduled resend; it rises on each timeout and goes
     * back to 0 on success or after the last interval.
     */
    private int retryIndex = 0;
    private Context context;

    public PushReportManager(Context context, AccountInfoProvider config, ProtocolSender linkd) {
        this.config = config;
        this.context = context;
        this.linkd = linkd;

        this.handler = MainHandler.get();
        this.requestManager = new CallEventListenerHolder(linkd, handler);

        // Registers for the report reply, the uri that sendPushReport passes as the expected
        // reply.
        this.linkd.registerPushHandler(1324744, this);
    }

    @Override
    public void onData(int protoType, ByteBuffer data, boolean isReq) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isReq) {
            data.position(10);
        }

        Logger.i("PushStatReport", "onData uri=" + protoType);

        if (protoType == 1324744) {
            PushMessageReportRes res = new PushMessageReportRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.i("PushStatReport", "parse PCS_PushMessageReportRes failed", e);
                return;
            }
            // A nonzero code leaves retryIndex and the stored ids as they are.
            if (res.resCode != 0) {
                Logger.e("PushStatReport", "handlePushMessageReportRes res.resCode=" + (int) res.resCode);
                return;
            }
            retryIndex = 0;
            // The seq id links this reply to the id list that sendPushReport stored in info.extra.
            RequestInfo info = requestManager.getRequest(res.seqId);
            Logger.i("PushStatReport", "handlePushMessageReportRes res=" + res);
            if (info != null && (info.extra instanceof List)) {
                List<String> reportedIds = (List<String>) info.extra;
                SharedPreferences sp = context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
                String identifications = sp.getString("push_report_identifications", null);
                if (!TextUtils.isEmpty(identifications)) {
                    List<String> tempList = new ArrayList<>();
                    if (identifications.contains(",")) {
                        String[] strings = identifications.split(",");
                        for (String string : strings) {
                            tempList.add(string);
                        }
                    } else {
                        tempList.add(identifications);
                    }
                    // List.remove drops only the first match, so an id stored twice keeps one
                    // copy. For example, stored "a,b,c" with [a] confirmed leaves "b,c", which is
                    // saved and rescheduled.
                    for (String reportedId : reportedIds) {
                        tempList.remove(reportedId);
                    }
                    if (tempList.isEmpty()) {
                        sp.edit().remove("push_report_identifications").apply();
                    } else {
                        StringBuilder reportLeft = new StringBuilder();
                        for (String id : tempList) {
                            reportLeft.append(id);
                            reportLeft.append(',');
                        }
                        // Drops the trailing comma; tempList is non-empty here, so the builder
                        // holds at least one character.
                        reportLeft.deleteCharAt(reportLeft.length() - 1);
                        sp.edit().putString("push_report_identifications", reportLeft.toString()).apply();
                        // retryIndex was just reset, so the leftover ids are resent after the 0 ms
                        // first interval.
                        scheduleReport();
                    }
                }
            }
        }
    }

    /**
     * 处理推送独有的字段，进行统计
     *
     * @param pushExtra 推送额外字段
     */
    public void handlePushExtraMsg(final String pushExtra) {
        Logger.i("PushStatReport", "handlePushExtraMsg content=" + pushExtra);
        if (TextUtils.isEmpty(pushExtra)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(pushExtra);
            // getString throws when the key is missing, which lands in the catch below and stores
            // nothing.
            String identification = json.getString("identification");
            if (!TextUtils.isEmpty(identification)) {
                Logger.i("PushStatReport", "reportPushReceived");
                SharedPreferences sp = context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);

                String identifications = sp.getString("push_report_identifications", null);
                // The id is stored before any send, so if the link is down or the report fails,
                // reportRunnable can resend it later.
                if (TextUtils.isEmpty(identifications)) {
                    identifications = identification;
                } else {
                    identifications += "," + identification;
                }
                sp.edit().putString("push_report_identifications", identifications).apply();
                if (linkd.isConnected()) {
                    List<String> ids = new ArrayList<>();
                    ids.add(identification);
                    // Only the new id is sent now, not the whole pending list.
                    sendPushReport(ids);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void scheduleReport() {
        // Removing any queued run first leaves at most one pending, so repeated calls just restart
        // the delay.
        handler.removeCallbacks(reportRunnable);
        // retryIndex stays in bounds because onTimeout only schedules while it is below the array
        // length.
        handler.postDelayed(reportRunnable, RETRY_INTERVALS[retryIndex]);
    }

    private void sendPushReport(final List<String> identifications) {
        RequestInfo info= requestManager.newRequest();
        PushReportReq report = new PushReportReq();
        report.appId = config.getAppId();
        report.uid = config.getUid();
        report.seqId = info.seqId;
        report.pushType = (short) PushCore.getInstance().getPushType();
        report.identifications.addAll(identifications);
        Logger.i("PushStatReport", "sendPushReport report="+report);
        // Keeping the list here lets onData know which ids the matching reply confirms.
        info.extra = identifications;
        requestManager.addRequest(info, new TimeoutListener() {
            @Override
            public void onTimeout(RequestInfo info) {
                Logger.e("PushStatReport", "sendPushReport onTimeout");
                // The first timeout moves to index 1 and a 30 s wait, then 60 s, then 300 s. The
                // fourth reaches 4, resets to 0 and stops retrying until the next trigger.
                retryIndex++;
                if (retryIndex < RETRY_INTERVALS.length) {
                    scheduleReport();
                } else {
                    retryIndex = 0;
                }
            }
        });
        linkd.send(ProtoEncoder.encode(1324488, report), 1324744);
    }

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // With no connection the run just returns and does not reschedule itself.
            if (!linkd.isConnected()) {
                Logger.e("PushStatReport", "reportCachedPush Linkd not connect");
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
            String strIdentifications = sp.getString("push_report_identifications", null);
            if (!TextUtils.isEmpty(strIdentifications)) {
                List<String> identifications = new ArrayList<>();
                if (strIdentifications.contains(",")) {
                    String[] strings = strIdentifications.split(",");
                    for (String string : strings) {
                        identifications.add(string);
                    }
                } else {
                    identifications.add(strIdentifications);
                }
                sendPushReport(identifications);
            }
        }
    };

    /**
     * Delays in milliseconds: immediately, 30 seconds, one minute, five minutes.
     */
    private static final long[] RETRY_INTERVALS = {
        0,
        30000,
        60000,
        300000};
}
