/*
 * Statistics transport that takes encoded payloads with a data type, a priority and recorded event
 * pairs, plus a result callback and send triggers.
 */
package sg.bigo.sdk.blivestat.sender;

import android.util.Pair;

import java.util.List;

public interface IInfoSender {
    void setResultCallback(ISenderResultCallback callback);
    void reportInfo();
    void reportEvent();
    void sendData(int dataType, byte[] request, int request_priority, List<Pair<String, Long>> recordedEvents);
    void triggerSend(boolean isDelay);
}
