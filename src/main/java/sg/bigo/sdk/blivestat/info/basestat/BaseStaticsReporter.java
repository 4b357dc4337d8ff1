/*
 * Sends basic stat records through the type 1 sender from one shared instance. reportEvent picks a
 * retry count, encodes the record with the type 1 data creator and hands the bytes to the sender.
 * A daily report may get more retries and, when DAU reporting is on, an extra direct HTTP post.
 */
package sg.bigo.sdk.blivestat.info.basestat;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoDailyReport;
import sg.bigo.sdk.blivestat.info.eventstat.EventDataCreatorFactory;
import sg.bigo.sdk.blivestat.info.eventstat.IEventDataCreator;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sender.IInfoSender;
import sg.bigo.sdk.blivestat.sender.InfoSenderFactory;
import sg.bigo.sdk.blivestat.sender.http.BLiveStatisHttpSender;

public class BaseStaticsReporter {

    // 获取单例
    private static volatile BaseStaticsReporter instance;

    // 数据序列化工厂方法
    private IEventDataCreator eventDataCreator = EventDataCreatorFactory.createDataCreator(1);
    // 当前构造的event是否关闭上报
    private boolean disabled = false;


    private BaseStaticsReporter() {
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static BaseStaticsReporter getInstance() {
        if (instance == null) {
            synchronized (BaseStaticsReporter.class) {
                if (instance == null) {
                    instance = new BaseStaticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报基础统计事件
     *
     * @param baseStaticsInfo 需要上报的数据
     * @param isCurrent       为 true 时使用更多重试次数
     */
    public final void reportEvent(BaseStaticsInfo baseStaticsInfo, boolean isCurrent) {
        if (disabled) {
            StatLog.logError("BaseStaticsApi", " reportEvent but disabled");
            return;
        }
        InternalLog.logInfo("ReportEvent -> " + baseStaticsInfo.getClass().getSimpleName() + ", " + baseStaticsInfo);
        // The retry budget is 10 for current events and 5 otherwise, raised to 100 for a
        // BigoDailyReport when reportEnabled is set. For example, a non-current daily report with
        // reportEnabled gets 100.
        int proretrys = isCurrent ? 10 : 5;
        IInfoSender classicSender = InfoSenderFactory.getSender(AppContext.getContext(), 1);

        if (BLiveStatisSDK.getInstance().reportEnabled && baseStaticsInfo instanceof BigoDailyReport) {
            proretrys = 100;
        }

        if (BLiveStatisSDK.getInstance().dauEnabled && baseStaticsInfo instanceof BigoDailyReport) {
            byte[] data = eventDataCreator.encodeStaticsInfo(baseStaticsInfo, true);

            // With an HTTP sender, the same bytes are also posted straight to the type 1 URL and
            // then still passed to sendData below, so that report goes out on both paths.
            if (classicSender instanceof BLiveStatisHttpSender) {
                ((BLiveStatisHttpSender) classicSender).sendToUrl(
                        BLiveStatisHttpSender.getUrl(1),
                        "",
                        data,
                        null);
            }
            classicSender.sendData(1, data, proretrys, null);
        } else {
            classicSender.sendData(1, eventDataCreator.encodeStaticsInfo(baseStaticsInfo, true), proretrys, null);
        }
    }
}
