/*
 * Maps a numeric data type to a sender. Type 1 is the HTTP singleton, type 2 the TCP singleton,
 * and anything else a shared EmptySender that only logs. start, stop and triggerSend act on both
 * real senders, and the config getters return those same singletons under their config interfaces.
 */
package sg.bigo.sdk.blivestat.sender;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import sg.bigo.sdk.blivestat.IHttpSenderConfig;
import sg.bigo.sdk.blivestat.ITcpSenderConfig;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sender.http.BLiveStatisHttpSender;
import sg.bigo.sdk.blivestat.sender.tcp.BLiveStatisTcpSender;

/**
 * 工厂类, 能够构造和获取sender, 还有获取config的函数
 */
public class InfoSenderFactory {
    /**
     * One shared no-op sender, returned for unknown types and for HTTP requests made without a
     * context.
     */
    private static IInfoSender emptySender = new EmptySender();

    /**
     * @param dataType 1: bigo, 2: bigo tcp
     */
    public static IInfoSender getSender(Context context, int dataType) {
        // For example, (null, 1) gives emptySender, (ctx, 1) the HTTP sender, (null, 2) the TCP
        // sender without needing a context, and 3 gives emptySender.
        switch (dataType) {
            case 1:
                if (context == null) {
                    return emptySender;
                } else {
                    return BLiveStatisHttpSender.getInstance(context);
                }
            case 2:
                return BLiveStatisTcpSender.getInstance();
            default:
                return emptySender;
        }
    }

    /**
     * With a null context the HTTP half lands on emptySender and only logs, while the TCP sender
     * is still triggered.
     */
    public static void triggerSend(Context context, boolean isDelay) {
        getSender(context, 1).triggerSend(isDelay);
        getSender(context, 2).triggerSend(isDelay);
    }

    /**
     * start and stop bypass getSender, so the null-context fallback to emptySender does not apply
     * here.
     */
    public static void start(Context context) {
        BLiveStatisHttpSender.getInstance(context).start();
        BLiveStatisTcpSender.getInstance().start();
    }

    public static void stop(Context context) {
        BLiveStatisHttpSender.getInstance(context).stop();
        BLiveStatisTcpSender.getInstance().stop();
    }

    /**
     * The HTTP sender singleton also serves as its own config object, so settings made here act on
     * the live sender.
     */
    public static IHttpSenderConfig getHttpConfig(Context context) {
        return BLiveStatisHttpSender.getInstance(context);
    }

    public static ITcpSenderConfig getTcpConfig() {
        return BLiveStatisTcpSender.getInstance();
    }

    //空sender, 默认就是这个
    static class EmptySender implements IInfoSender {
        @Override
        public final void setResultCallback(ISenderResultCallback cb) {
            StatLog.logInfo("BLiveStatisSDK", "setSenderResultCallback from empty sender");
        }

        @Override
        public final void reportInfo() {
            StatLog.logInfo("BLiveStatisSDK", "reportEventData for info from empty sender");
        }

        @Override
        public final void reportEvent() {
            StatLog.logInfo("BLiveStatisSDK", "reportEventData for event from empty sender");
        }

        @Override
        public final void sendData(int dataType, byte[] request, int request_priority, List<Pair<String, Long>> recordedEvents) {
            // The payload and recorded events are discarded; only a log line is written.
            StatLog.logInfo("BLiveStatisSDK", "reportEventData for byte from empty sender");
        }

        @Override
        public final void triggerSend(boolean isDelay) {
            StatLog.logInfo("BLiveStatisSDK", "triggerSend from empty sender");
        }
    }
}
