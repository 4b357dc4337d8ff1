/*
 * Group listener that routes events from one Group to the callback that the shared
 * GroupInfoFetcher holds for that group's id. Each handler reads the fetcher's callbacks map when
 * the event arrives, so a callback added or removed later takes effect without registering the
 * listener again. When no callback is registered under that id, the event is dropped.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListenerAdapter;

class GroupEventForwarder extends GroupListenerAdapter {

    final GroupInfoFetcher fetcher;

    GroupEventForwarder(GroupInfoFetcher groupInfoFetcher) {
        this.fetcher = groupInfoFetcher;
    }

    @Override
    public void onGroupStateChanged(Group group) {
        GroupInfoFetcher.GroupInfoCallback callback = this.fetcher.callbacks.get(group.getGid());
        if (callback != null) {
            callback.onStateChanged(group.getState());
        }
    }

    @Override
    public void onGroupCallStateChanged(Group group, boolean z, int i) {
        GroupInfoFetcher.GroupInfoCallback callback = this.fetcher.callbacks.get(group.getGid());
        if (callback != null) {
            callback.onCallStateChanged(group, z, i);
        }
    }

    @Override
    public void onGroupMemberCount(Group group, int i, int i2) {
        GroupInfoFetcher.GroupInfoCallback callback = this.fetcher.callbacks.get(group.getGid());
        if (callback != null) {
            // Both member counts are passed on in the order received.
            callback.onCountChanged(i, i2);
        }
    }

    @Override
    public void onDismissed(Group group, long chatId, String desc) {
        // A dismissed group can no longer be fetched: the lookup uses the dismissed chat id. The
        // message text is not passed on.
        GroupInfoFetcher.GroupInfoCallback callback = this.fetcher.callbacks.get(chatId);
        if (callback != null) {
            callback.onFetchFailed();
        }
    }
}
