package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;

/**
 * The community's record of whom the user follows: follows made here are added at once, and a
 * user whose relation changed is asked for again (relation 0 and 1 are followed).
 */
public final class FollowManager {
    private static FollowManager instance;
    private final SparseBooleanArray followed = new SparseBooleanArray();

    public static synchronized FollowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    /** Forgets every follow, e.g. for another account. */
    public static synchronized void reset() {
        instance = null;
    }

    public synchronized void addFollows(int[] uids) {
        for (int uid : uids) {
            followed.put(uid, true);
        }
    }

    public synchronized boolean isFollowed(int uid) {
        return followed.get(uid);
    }

    /** Asks for the relation with each uid and keeps what the answer says. */
    public void updateFollows(final int[] uids) {
        try {
            FollowOutlet.getFollowRelation(uids, new RelationListener() {
                @Override
                public void onRelations(Map map) {
                    synchronized (FollowManager.this) {
                        for (int uid : uids) {
                            Object relation = map.get(uid);
                            followed.put(uid, relation instanceof Byte && ((Byte) relation == 0 || (Byte) relation == 1));
                        }
                    }
                }

                @Override
                public void onError(int code) {
                }

                @Override
                public android.os.IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
