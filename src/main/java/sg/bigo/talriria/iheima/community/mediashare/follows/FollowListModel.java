/*
 * Loads a user's follow list page by page through FollowOutlet and sends results and relation
 * changes to a single Callback on the main thread. The offset, cursor, hasMore and fetching fields
 * track paging: reset starts over, and loadNextPage sends a request only while more pages exist
 * and none is in flight. Follow requests go straight to the service, while an unfollow first asks
 * the user to confirm in a dialog.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserFieldKeys;

public class FollowListModel {

    static final String TAG = FollowListModel.class.getSimpleName();
    private byte followType;
    /**
     * Number of rows asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    public List<FollowContactInfoStruct> followItems = new ArrayList<FollowContactInfoStruct>();

    Callback callback;
    public static final String UNREAD_KEY = "unread_new_follow_items";

    /**
     * Paging position sent with each request; reset returns offset and cursor to 0.
     */
    int offset = 0;
    boolean hasMore = true;
    /**
     * Set while a request is outstanding; loadNextPage does nothing while it is true.
     */
    boolean fetching = false;

    private int uid;
    long lastFetchTime;

    private boolean registered;
    private BroadcastReceiver receiver;
    Context context;

    private List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();

    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread and may touch
     * views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public FollowListModel(Context context) {
        this.context = context;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFollowType(byte followType) {
        this.followType = followType;
    }

    public int getFollowType() {
        return followType;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Leaves fetching unchanged, so a request already in flight still blocks the next load.
     */
    public void reset() {
        hasMore = true;
        offset = 0;
        cursor = 0;
        followItems.clear();
    }

    /**
     * Returns true only when a request was started; with no more pages, or with a request in
     * flight, it returns false.
     */
    public boolean loadNextPage() {
        boolean ret = false;
        if (hasMore) {
            if (!fetching) {
                ret = true;
                LogUtil.info(TAG, "readNextPage# mUid:" + uid + ", mOffset: " + offset + ", pageSize:" + PAGE_SIZE);
                requestPage(uid, offset, cursor, PAGE_SIZE, UserFieldKeys.DEFAULT_KEYS);
            } else {
                LogUtil.info(TAG, "readNextPage is fetching data. do noting");
            }
        }
        return ret;
    }

    int cursor = 0;
    private void requestPage(int uid, int offset ,int cursor, int pageSize, List<String> fields) {
        try {
            // Set before the call and cleared if the service is unbound, so a failed call does not
            // block later loads.
            fetching = true;
            FollowOutlet.fetchFollowList(uid, offset, cursor, pageSize, followType, fields, new FetchFollowListListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            fetching = false;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    final void dispatchPage(List<FollowContactInfoStruct> items, boolean hasMore, long fetchTime) {
        // With no callback set, results are dropped rather than queued.
        if(callback != null) {
            mainHandler.post(new PageLoadedTask(this, items, hasMore, fetchTime));
        }
    }

    private void notifyReset() {
        if(callback != null) {
            mainHandler.post(new ResetNotifyTask(this));
        }
    }

    void dispatchFollowChanged(int uid, byte relation) {
        if(callback != null) {
            mainHandler.post(new FollowChangedTask(this, uid, relation));
        }
    }

    public void logFetchCounts() {
        if (LogUtil.DEBUG) {
            LogUtil.info(TAG, "fetchCounts#");
        }
    }

    public void followUser(int uid, int followType) {
        if (LogUtil.DEBUG) {
            LogUtil.info(TAG, "followUser# uid:" + uid);
        }
        // The service takes an array of uids; this one holds only the given uid.
        int[] uidArray = new int[1];
        uidArray[0] = uid;
        try {
            // A usage event is recorded before each follow request.
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanFollowUser", (String) null, (Property) null);
            FollowOutlet.followUsers(uidArray, new FollowUserListener(this, uid, followType));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void deleteFollowUser(int uid) {
        if (LogUtil.DEBUG) {
            LogUtil.info(TAG, "deleteFollowUser# uid:" + uid);
        }
        // No request is sent here. The uid goes to the dialog's confirm listener, and with a null
        // context nothing happens at all.
        int[] uidArray = new int[] {uid};
        if(context != null) {
            CommonDialog delDialog = new CommonDialog(context);
            delDialog.setConfirmText("取消关注").setCancelText(R.string.talriria_cancel);
            delDialog.setListener(new UnfollowConfirmListener(this, uidArray, uid));
            delDialog.show();
        }
    }

    private void refreshCounts(int uid, int pindex, final int psize, int pushFollowFlag) {
        logFetchCounts();
    }

    /**
     * A relation as the service tells it (bit 1: followed, bit 2: a fan) as the list shows it: 0
     * followed, 1 both ways, 2 not followed.
     */
    static byte relationOf(byte relation) {
        // Values other than 1 and 3, such as 0 or 2, map to 2.
        return (byte) (relation == 1 ? 0 : relation == 3 ? 1 : 2);
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public static interface Callback {
        void onPageLoaded(List<FollowContactInfoStruct> data, boolean hasMore, long fetchTime);

        void onFollowChanged(int uid, byte relation);
    }

    /**
     * Empty implementations, so a subclass overrides only the events it needs.
     */
    public static class EmptyCallback implements Callback {
        @Override
        public void onPageLoaded(List<FollowContactInfoStruct> data, boolean hasMore, long fetchTime) {}

        @Override
        public void onFollowChanged(int uid, byte relation) {
        }
    }
}
