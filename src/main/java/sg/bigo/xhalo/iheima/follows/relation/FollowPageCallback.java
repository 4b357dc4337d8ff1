/*
 * Applies one page of follow-list results to FollowManager. It keeps the sync token from the first
 * page and discards replies whose offset no longer matches the manager's cursor. Each accepted
 * entry is converted to a FollowContactInfoStruct and appended to followList. The callback then
 * advances the cursor, sets hasMore and notifies the listener. Every path clears fetching so
 * loadNextPage can start the next request.
 */
package sg.bigo.xhalo.iheima.follows.relation;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.follows.GetRelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * A callback to act after we load a follow page through
 * {@link GetRelatedUserInfoListener}. It is an "inner class" of
 * {@link FollowManager}.
 */
class FollowPageCallback implements GetRelatedUserInfoListener {

    final FollowManager manager;

    FollowPageCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRelatedUserInfo(int uid, int offset, int size,
            List<FollowUserInfo> links,
            byte pagination, long syncToken) throws RemoteException {
        // save sync token of very first page
        if (offset == 0) {
            // The token is saved before the offset check, so even a discarded reply for offset 0
            // replaces it.
            manager.syncToken = syncToken;
        }

        // ignore out-of-order result
        if (offset != manager.offset) {
            // Example: after reset the cursor is 0, and then a reply for offset 10 arrives. The
            // reply is discarded but still clears fetching.
            manager.fetching = false;
            return;
        }

        // A null page leaves the cursor, hasMore and the list unchanged, and sends no
        // notification.
        if (links != null) {

            // update offset
            int addOffset = links.size();
            // The cursor advances by the number of entries returned, not by PAGE_SIZE. For
            // example, offset 10 with 7 links moves it to 17.
            manager.offset = offset + addOffset;

            for (FollowUserInfo link : links) {
                AppUserInfoMap map = new AppUserInfoMap();
                // The entry's info map is wrapped in an AppUserInfoMap, the form ContactJsonUtil
                // converts.
                map.infos = link.infos;
                ContactInfoStruct contactInfoStruct = ContactJsonUtil
                        .toContactInfoStruct(manager.context, link.uid, map);

                FollowContactInfoStruct c = new FollowContactInfoStruct(
                        contactInfoStruct);
                c.followState = link.relation;
                c.followTime = link.timestamp;

                manager.followList.add(c);
            }

            // update whether has more
            manager.hasMore = (pagination == 0);

            // hasMore is now true only when pagination is 0; any other value stops further
            // loadNextPage requests.
            manager.notifyListUpdated(manager.followList, manager.hasMore,
                    manager.syncToken);
        }

        manager.fetching = false;
    }

    @Override
    public void onError(int arg0) throws RemoteException {
        // The cursor is not moved on error, so the next loadNextPage asks for the same offset
        // again.
        manager.fetching = false;
    }

    @Override
    public IBinder asBinder() {
        // not a remote object. no need to serialize
        return null;
    }
}
