package sg.bigo.xhalolib.sdk.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.network.ProtoSender;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.PAudienceLiveStat;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.POwnerLiveStat;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Sends stat protocols through the ProtoSender. Sequence ids come from getCommonInfo.
 */
public final class StatSender extends IStatManager.StatManagerStub {
    private AccountInfoProvider sessionInfo;
    private ProtoSender sendChannel;

    private Context appContext;

    public StatManager statReporter;
    /**
     * These URIs are public and non-final, so assigning to them elsewhere changes where reports
     * go. reportEvent sends on LOG_URI.
     */
    public static int EVENT_URI = 456;
    public static int LOG_URI = 1224;
    public static int REPORT_URI = 1480;
    public static int DETAIL_URI = 2248;

    public StatSender(Context context,  AccountInfoProvider sessionInfo, ProtoSender channelWraper){
        this.appContext = context;
        this.sessionInfo = sessionInfo;
        this.sendChannel = channelWraper;
    }

    public void sendProto(Marshallable res, int uri, int seqId){
        sendChannel.send(res,uri, seqId);
    }

    private int sequenceNum = 0;
    @Override
    public synchronized int getCommonInfo() {
        if(sequenceNum == 0) {
            sequenceNum = (int)System.currentTimeMillis(); //sequenceNumber from now(init sequenceNum for restart app)
        }
        return sequenceNum++;
    }

    @Override
    public synchronized void reportEvent(int eventType, int eventID, int resultType,int fromID, String infoID) {
        PClickCountStats res = new PClickCountStats();
        res.appId = sessionInfo.getAppId();	//appID
        res.uid = sessionInfo.getUid();	//uid
        res.seqId = getCommonInfo();
        // The casts to short wrap values above 32767, e.g. an event id of 40000 is sent as -25536.
        res.clickCount = (short) eventType;
        res.eventId = (short) eventID;
        res.param0 = fromID;
        res.param1 = infoID;
        res.flag = resultType;
        res.clientVersion = FileUtils.getNetworkType(appContext);
        res.channel = AppConfig.getCountryCode(appContext);
        Logger.v("TAG","");
        sendChannel.send(res, LOG_URI, res.seqId);
    }

    @Override
    public void getStatLog() {
        // if checkReportDue SUC,then getStatLog  gen StatInfo then send to Server
        if(statReporter != null) {
            // reportStats runs only when the check reports the report as due. With no statReporter
            // set, nothing happens.
            statReporter.checkReportDue(new StatManager.ReportCheckListener() {
                @Override
                public void onCheck(boolean isDue) {
                    if(isDue) {
                        statReporter.reportStats();
                    }

                }
            });
        }
    }

    @Override
    public void reportGroupCall(int appId, GroupCallStat stat) {
        // Fields and counter keys are fixed numbers shared with the receiving side. The
        // assignments are kept exactly as written.
        PExtraStats extra = new PExtraStats();
        extra.reserved = 1;
        extra.appId = stat.uid;
        extra.uid = stat.sid;
        extra.seqId = stat.appType;
        extra.flag = (short) stat.mediaType;
        extra.extra1 = stat.netType;
        extra.extra2 = 5;

        extra.counters = new HashMap<Short, Integer>();
        extra.counters.put((short) 142, extra.reserved);

        extra.counters.put((short) 0, stat.endReason);
        extra.counters.put((short) 139, stat.loginStartTs);
        extra.counters.put((short) 140, stat.loginRoomTs);
        extra.counters.put((short) 141, stat.joinGroupCallTs);
        extra.counters.put((short) 105, stat.joinGroupChannelTs);
        extra.counters.put((short) 106, stat.loginMsTs);
        extra.counters.put((short) 107, stat.firstVoiceTime);
        extra.counters.put((short) 109, stat.brokenCount);
        extra.counters.put((short) 108, stat.brokenTime);
        extra.counters.put((short) 110, stat.allTime);
        extra.counters.put((short) 112, stat.isNetworkAvailable?1:0);
        extra.counters.put((short) 113, stat.isLinkdConnected?1:0);
        // Key 115 is always 1, and key 117 is present only for debug stats.
        extra.counters.put((short) 115, 1);
        extra.counters.put((short) 116, stat.appVersion);
        if (stat.isDebug) {
            extra.counters.put((short) 117, 1);
        }
        // stat.extras is copied after the fixed counters, so an extra with the same key replaces a
        // fixed value.
        for (Map.Entry<Short, Integer> entry : stat.extras.entrySet()) {
            extra.counters.put(entry.getKey(), entry.getValue());
        }

        extra.blobs = new HashMap<Short, byte[]>();
        for (Map.Entry<Short, byte[]> entry : stat.infoMap.entrySet()) {
            extra.blobs.put(entry.getKey(), entry.getValue());
        }
        extra.timestamp = stat.mSequence;

        // stat.mSequence is used both as the timestamp and as the request sequence.
        sendChannel.sendRequest(extra, 0x7D0C8, 0x7D1C8, stat.mSequence);
    }

    @Override
    public void reportOwnerLiveStat(final POwnerLiveStat ownerLiveStat){
        // The send and the sequence number are taken on the main thread. A null stat is dropped
        // silently there.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != ownerLiveStat){
                    sendChannel.send(ownerLiveStat, 0x96c8, getCommonInfo());
                }
            }
        });
    }

    @Override
    public void reportAudienceLiveStat(final PAudienceLiveStat audienceLiveStat){
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != audienceLiveStat){
                    sendChannel.send(audienceLiveStat, 0x97c8, getCommonInfo());;
                }
            }
        });
    }
}
