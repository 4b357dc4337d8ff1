package sg.bigo.xhalo.iheima.follows.model;

import android.content.Context;

import java.util.List;

import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

/**
 * One screen's follow list (friends 3, following 1, fans 2) of one owner, paged through
 * FollowManager. The screens name the list kind groupType, fetchType or pageType and the owner uid
 * or status; whichever is set is used. Follow changes and pages reach the listener on the main
 * thread.
 */
public class FollowsModel implements FollowManager.FollowListener {

    public FollowStateListener listener;
    public int groupType;
    public int fetchType;
    public int pageType;
    public int uid;
    public int status;
    /** The last known relation to uid (bit 1 follow, bit 2 fan), kept by the screens that show it. */
    public byte relation;
    /** True until a page reports the end; reset() sets it again. */
    public boolean hasMore = true;
    public boolean canLoadMore = true;

    private final FollowManager manager;

    public FollowsModel(Context context) {
        manager = new FollowManager(context);
        manager.setListener(this);
    }

    public void reset() {
        manager.reset();
        hasMore = true;
        canLoadMore = true;
    }

    public void loadMore() {
        manager.setUid(uid != 0 ? uid : status);
        manager.setFilter((byte) (groupType != 0 ? groupType : fetchType != 0 ? fetchType : pageType));
        manager.loadNextPage();
    }

    public void loadNextPage() {
        loadMore();
    }

    /** Loads the follow, fan and friend counts of uid; they reach onCountsChanged. */
    public void loadCounts() {
        manager.setUid(uid != 0 ? uid : status);
        manager.loadCounts();
    }

    /** While active, relation changes pushed by the service reach onFollowStateChange. */
    public void setActive(boolean active) {
        manager.setRelationListening(active);
    }

    public void follow(int uid, boolean isFollow) {
        manager.followUser(uid, isFollow);
    }

    /** Reloads the relation to uid; a change reaches onFollowStateChange. */
    public void refreshFollowState(int uid) {
        manager.queryUserRelation(uid);
    }

    @Override
    public void onFollowListUpdated(List<FollowContactInfoStruct> list, boolean hasMore, long syncToken) {
        this.hasMore = hasMore;
        canLoadMore = hasMore;
        if (listener != null) {
            listener.onFollowsLoaded(list, hasMore, syncToken);
        }
    }

    @Override
    public void onCountsUpdated(FollowsCountStruct counts) {
        if (listener != null) {
            listener.onCountsChanged(counts);
        }
    }

    @Override
    public void onFollowChanged(int uid, byte action) {
        if (listener != null) {
            listener.onFollowStateChange(uid, action);
        }
    }

    public interface FollowStateListener {
        void onFollowsLoaded(List<FollowContactInfoStruct> list, boolean hasMore, long fetchTime);

        void onFollowStateChange(int uid, byte followState);

        void onFollowsError(int code, byte type);

        void onCountsChanged(FollowsCountStruct counts);
    }

    public interface StateListener extends FollowStateListener {
    }

    /** Listener whose methods do nothing; screens override those they need. */
    public interface FollowCallback extends StateListener {
        @Override
        default void onFollowsLoaded(List<FollowContactInfoStruct> list, boolean hasMore, long fetchTime) {
        }

        @Override
        default void onFollowStateChange(int uid, byte followState) {
        }

        @Override
        default void onFollowsError(int code, byte type) {
        }

        @Override
        default void onCountsChanged(FollowsCountStruct counts) {
        }
    }

    public static final String TAG = "FollowsModel";

    /**
     * Passed with a follow request: the new relation is recorded in the model (and its follow
     * state refreshed) before the caller's listener hears of it; errors go to the listener only.
     */
    public static class RelationCallbackWrapper extends sg.bigo.xhalolib.sdk.module.follows.NewRelationListener.Stub {
        private final FollowsModel model;
        private final sg.bigo.xhalolib.sdk.module.follows.NewRelationListener listener;

        public RelationCallbackWrapper(FollowsModel model, sg.bigo.xhalolib.sdk.module.follows.NewRelationListener listener) {
            this.model = model;
            this.listener = listener;
        }

        @Override
        public void onNewRelation(int uid, byte relation) throws android.os.RemoteException {
            model.relation = relation;
            model.refreshFollowState(model.uid);
            listener.onNewRelation(uid, relation);
        }

        @Override
        public void onError(int code) throws android.os.RemoteException {
            listener.onError(code);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
