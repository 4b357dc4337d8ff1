package sg.bigo.xhalolib.sdk.event;

import sg.bigo.xhalolib.sdk.network.OfflineDataListener;

/**
 * A service module told the offline messages of its uris and the removal of a group (or chat)
 * it keeps state for.
 */
public interface GroupEventListener extends OfflineDataListener {
    void removeGroup(int groupId);
}
