/*
 * Receives send outcomes, keyed either by session id and creation time or by data type with the
 * recorded event pairs.
 */
package sg.bigo.sdk.blivestat.sender;

import android.util.Pair;

import java.util.List;

public interface ISenderResultCallback {
    void onResult(String sessionId, byte[] mEventData, int priority, long createTime);

    void onResult(int dataType, byte[] mEventData, int priority, List<Pair<String, Long>> retdata);
}
