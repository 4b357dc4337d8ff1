package sg.bigo.xhalolib.iheima.relation;

import android.content.Context;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;

/**
 * Follow relations of the signed-in user to other users, asked from the follows service. Each load
 * asks again and answers on the main thread; an error or an unbound service answers
 * onRelationNone.
 */
public final class RelationCache {

    public interface RelationCallback {
        void onRelationLoaded(UserRelation relation, int reason);

        void onRelationNone();
    }

    private static final RelationCache INSTANCE = new RelationCache();

    public static RelationCache getInstance() {
        return INSTANCE;
    }

    public void loadRelation(Context context, final int uid, final RelationCallback callback) {
        try {
            FollowsHelper.queryFollowCount(uid, new GetUserBriefRelationListener.Stub() {
                @Override
                public void onUserBriefRelation(int peer, int follows, int followCount, int fansCount, byte flag) {
                    callback.onRelationLoaded(new UserRelation(uid, flag), 0);
                }

                @Override
                public void onError(int code) {
                    callback.onRelationNone();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            callback.onRelationNone();
        }
    }
}
