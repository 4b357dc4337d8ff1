/*
 * Sends link-quality events as custom stat records through a StatReporter assigned from outside.
 * reportLinkChannel turns a channel's fields into a JSON string with short keys and passes it to
 * reportCustom under the command LinkdChannel. It skips the channel object that was reported last.
 */
package sg.bigo.sdk.network.stats;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.network.channel.ChannelInfo;
import sg.bigo.svcapi.stat.StatReporter;

/**
 * 连接质量统计
 */
public class LinkStatReporter {
    private static final String TAG = LinkStatReporter.class.getSimpleName();

    private static LinkStatReporter instance;

    /**
     * The instance is created on the first call and then reused.
     */
    public static LinkStatReporter getInstance() {
        if (instance == null) {
            instance = new LinkStatReporter();
        }
        return instance;
    }

    public ChannelInfo channelInfo;
    public StatReporter reporter;
    private ChannelInfo lastChannel;

    /**
     * 上报连接通道信息
     */
    public void reportLinkChannel(ChannelInfo channel, int reason, long time, boolean bs) {
        // The test uses object identity. The same ChannelInfo object twice in a row is reported
        // once, while a distinct but equal object is reported again.
        if (channel == null || channel == lastChannel) {
            return;
        }
        lastChannel = channel;
        JSONObject data = new JSONObject();
        try {
            data.put("nt", channel.getNt());
            data.put("px", channel.getPx());
            data.put("tc", channel.getTc());
            data.put("tr", channel.getTr());
            data.put("ta", channel.getTa());
            data.put("tl", channel.getTl());
            data.put("rs", reason);
            data.put("tu", time);
            data.put("flbs", bs);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        reportCustom("LinkdChannel", data.toString());
    }

    /**
     * 自定义日志统计
     * @param cmd 命令
     * @param msg 消息
     */
    public void reportCustom(String cmd, String msg) {
        // Nothing is sent until reporter is assigned, and records dropped here are not kept for
        // later.
        if (TextUtils.isEmpty(cmd) || reporter == null) {
            return;
        }
        reporter.report("CUSTOM", cmd, msg);
    }

}
