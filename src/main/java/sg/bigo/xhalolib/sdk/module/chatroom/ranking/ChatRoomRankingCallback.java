package sg.bigo.xhalolib.sdk.module.chatroom.ranking;

import android.os.IInterface;

/** Answer to a query of the signed-in user's room ranking. */
public interface ChatRoomRankingCallback extends IInterface {
    void onRankingResult(int ranking, int nearbyRanking, int honourLevel, int power);

    void onRankingFailed(int resultCode);
}
