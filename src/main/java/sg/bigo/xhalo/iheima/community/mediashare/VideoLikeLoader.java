/*
 * Pages through likers with a lastId cursor, keeping every page in one list until reset. After
 * each page it asks the follow relation for that page's uids and forwards each relation through
 * the Callback. toggleFollow reads the stored likeFlag to choose between follow and unfollow. The
 * callback is used without a null check, so it must be set before loadNext or toggleFollow runs.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Pages the likers of a post (the target) and whether the user follows each (a liker's likeFlag:
 * the follow relation, 0 followed, 1 both ways, else not, which the callback sets); a follow tap
 * follows or unfollows.
 */
public class VideoLikeLoader {
    /**
     * Every load outcome, success, error or unbound service, ends in onLikesLoaded, so a listener
     * can clear its loading state there.
     */
    public interface Callback {
        /** The likers loaded so far, whether more are left, and when they were asked. */
        void onLikesLoaded(List<VideoLike> likes, boolean hasMore, long timestamp);

        /**
         * Reports relation bytes from the server and from toggleFollow: 0 after a follow, 2 after
         * an unfollow.
         */
        void onRelationChanged(int uid, byte likeFlag);
    }

    /** Hears nothing: a callback overrides what it needs. */
    public static class EmptyListener implements Callback {
        @Override
        public void onLikesLoaded(List<VideoLike> likes, boolean hasMore, long timestamp) {
        }

        @Override
        public void onRelationChanged(int uid, byte likeFlag) {
        }
    }

    /**
     * A page of exactly 20 keeps hasMore true; anything shorter ends paging.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Grows across pages until reset; toggleFollow scans it by uid.
     */
    private final List<VideoLike> likes = new ArrayList<>();
    private Callback callback;
    private long targetUid;
    private int listType;
    /**
     * 0 asks for the first page. After each non-empty page it becomes that page's last likeId.
     */
    private long lastId;
    private boolean hasMore = true;

    public VideoLikeLoader(Context context) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The post whose likers are listed. */
    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The callback and target are kept, so a new target needs setTargetUid plus reset before
     * loading from the start.
     */
    public void reset() {
        likes.clear();
        lastId = 0;
        hasMore = true;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * A request is sent whatever hasMore says, so the caller decides when to page.
     */
    public void loadNext() {
        try {
            FollowOutlet.fetchLikers(PAGE_SIZE, targetUid, lastId, new GetLikesListener() {
                @Override
                public void onLikes(byte resCode, List<VideoLike> page) {
                    // For example, 20 results give hasMore true, 12 give false, and 0 give false
                    // with lastId left as it was.
                    hasMore = page.size() == PAGE_SIZE;
                    if (!page.isEmpty()) {
                        lastId = page.get(page.size() - 1).likeId;
                    }
                    likes.addAll(page);
                    askRelations(page);
                    // A copy is handed out so later pages do not change a list the listener holds.
                    // The timestamp is taken when the reply arrives.
                    callback.onLikesLoaded(new ArrayList<>(likes), hasMore, System.currentTimeMillis());
                }

                /** The page did not come: the likers loaded stay, and the next scroll asks again. */
                @Override
                public void onError(int code) {
                    callback.onLikesLoaded(new ArrayList<>(likes), hasMore, System.currentTimeMillis());
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // With the service unbound nothing is requested, and the listener gets the current
            // list as on an error.
            callback.onLikesLoaded(new ArrayList<>(likes), hasMore, System.currentTimeMillis());
        }
    }

    private void askRelations(List<VideoLike> page) {
        if (page.isEmpty()) {
            return;
        }
        int[] uids = new int[page.size()];
        for (int i = 0; i < uids.length; i++) {
            // Relations are asked only for this page's liker uids, taken from likeType.
            uids[i] = page.get(i).likeType;
        }
        try {
            FollowOutlet.getFollowRelation(uids, new RelationListener() {
                @Override
                public void onRelations(Map map) {
                    for (Object uid : map.keySet()) {
                        Object relation = map.get(uid);
                        // The map is untyped; entries that are not Integer to Byte are skipped.
                        if (uid instanceof Integer && relation instanceof Byte) {
                            setFollowState((Integer) uid, (Byte) relation);
                        }
                    }
                }

                @Override
                public void onError(int code) {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void setFollowState(int uid, int followState) {
        // The state is only forwarded to the listener; the stored VideoLike items are not changed
        // here.
        callback.onRelationChanged(uid, (byte) followState);
    }

    /** Unfollows a followed liker, follows another. */
    public void toggleFollow(final int uid) {
        // Any stored liker with this uid and likeFlag 0 or 1 counts as followed. A uid not in the
        // list is always followed.
        boolean followed = false;
        for (VideoLike like : likes) {
            followed |= like.likeType == uid && (like.likeFlag == 0 || like.likeFlag == 1);
        }
        try {
            if (followed) {
                FollowsHelper.subscribeFollowStatus(uid, (byte) 0, new NewRelationListener.Stub() {
                    @Override
                    public void onNewRelation(int target, byte relation) {
                        // The reply's relation is not read; 2 (not followed) is always reported.
                        setFollowState(uid, 2);
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
            } else {
                FollowOutlet.follow(new int[]{uid}, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        setFollowState(uid, 0);
                    }

                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            }
        } catch (YYServiceUnboundException e) {
            // With the service unbound no change is reported, so the row keeps its old state.
            e.printStackTrace();
        }
    }
}
