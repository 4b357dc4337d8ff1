package sg.bigo.sdk.blivestat;

import android.util.Pair;

import java.util.List;

/**
 * 本地事件上传回调
 */
public interface IStatisSenderCallback {
    /**
     * 列表中的 String = seq
     */
    void onSent(List<Pair<String, Long>> results);
}
