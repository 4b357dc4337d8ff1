/*
 * Contract for a protocol-specific serializer. GeneralEventReporter picks an implementation by
 * version and calls encodeEvents once per version-code group, passing the global parameters,
 * encrypt true and a retry-stats list that it then forwards to the sender.
 */
package sg.bigo.sdk.blivestat.info.eventstat;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;

/**
 * 常规事件数据序列化接口
 */

public interface IEventDataCreator {

    /**
     * Shared zero-length array; sendEvents treats an empty result like null and sends nothing for
     * that group.
     */
    byte[] EMPTY = new byte[0];

    /**
     * 序列化事件列表
     *
     * @param context 上下文
     * @param events  事件列表
     * @return 返回序列化后的列表字节数组
     */
    byte[] encodeEvents(Context context, List<BigoCommonEvent> events, Map<String, String> commonParams, boolean encrypt, List<Pair<String, Long>> retryStats);

    /**
     * 序列化自定义事件数据
     *
     * @param staticsInfo 待序列化的对象
     * @return 序列化后的字节数组
     */
    byte[] encodeStaticsInfo(BaseStaticsInfo staticsInfo, boolean isEncrypted);

    byte[] encodeInfo(IInfo info);
}
