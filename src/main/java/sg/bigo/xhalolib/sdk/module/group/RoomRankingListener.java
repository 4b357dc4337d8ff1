package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * Told a room's user ranking (CallbackUtils.postRanking): the result code (0 = done), the group,
 * its image url and the ranked users.
 */
public interface RoomRankingListener {
    void onResult(int errorCode, long groupId, String imageUrl, List<RoomUserRankingInfo> list) throws RemoteException;
}
