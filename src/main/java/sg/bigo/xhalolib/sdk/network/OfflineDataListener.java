package sg.bigo.xhalolib.sdk.network;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;

/** Told the messages the server kept while the user was offline, one batch per uri. */
public interface OfflineDataListener {
    void onOfflineData(int uri, List<OfflineMessage> messages);
}
