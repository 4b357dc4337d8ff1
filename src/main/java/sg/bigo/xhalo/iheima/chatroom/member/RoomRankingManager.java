/*
 * Registers a call callback for ranking pushes and pulls a room's user ranking on request, with
 * the reply going to a RankListCallback that is built with the requested type. Registration and
 * removal go through the shared GroupCallManager instance.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RankListListener;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

public class RoomRankingManager extends BaseController<RankListListener> {
    static final String TAG = RoomRankingManager.class.getSimpleName();
    /**
     * Holds one listener at most; setRankingListener replaces any earlier one.
     */
    RankingChangeListener rankingListener = null;

    public CallEventAdapter callListener = new RankingNotifyListener(this);

    public void setRankingListener(RankingChangeListener rankingListener) {
        this.rankingListener = rankingListener;
    }

    public void register() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
    }

    public void unregister() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
    }

    public void requestRanking(int type, long roomId) {
        try {
            // If the service is unbound, the stack trace is printed and no request is sent, so no
            // reply follows.
            sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet.pullRoomUserRanking(type, roomId, new RankListCallback(this, type));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the room, show type, top user id and count of a top-user change.
     */
    public static interface RankingChangeListener {
        public void onTopUserChanged(long roomId, int showType, int topUid, int outNum);
    }
}
