/*
 * Gathers everything a contact profile shows about one user and tells registered listeners
 * whenever any part changes. A background task fills contactState from the in-memory cache, then a
 * local load, then a remote pull with a 30 second wait. Separate async requests fill the level,
 * follow counts and relation, chat room, distance with a reverse-geocoded address, and family
 * group. Each result lands in a shared field and then calls notifyListeners, often through the 60
 * ms debounce in scheduleNotify. A content observer restarts the local load when contact tables
 * change, and release() must be called to unregister it and drop the context.
 */
package sg.bigo.talriria.iheima.contact.model;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.iheima.util.SearchTimer;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class ContactInfoModel implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Prefix for SearchTimer labels, log output and the task name.
     */
    private static final String logTag = ContactInfoModel.class.getSimpleName();

    /**
     * Immutable target of every query; the constructor requires it to be non-zero.
     */
    public final int contactUid;

    /**
     * Set after a remote pull finishes, whether or not that pull found anything.
     */
    private boolean fetched = false;

    /**
     * Becomes true after the first LoadContactTask delivers its result. From then on,
     * startLoadTask cancels the previous task instead of only dropping it.
     */
    private boolean loaded = false;

    private LoadContactTask loadTask;

    /**
     * Listeners are de-duplicated in addListener and notified in the order they were added.
     */
    private List<ContactLoadListener> listeners = new ArrayList<ContactLoadListener>();

    /**
     * Replaced wholesale by each finished load task, and may become null when nothing was found.
     * Getters read through it, so they return null or defaults until the first load succeeds.
     */
    public ContactHolder contactState;

    /**
     * Follow relation code written by the follow-count callback, the stats lookup in the load
     * task, and setRelation. 0 to 3 map to the strings in getRelationText; any other value gives
     * an empty text.
     */
    public byte relation;

    /**
     * Atomic because doInBackground writes it on a worker thread and the observer reads it on the
     * main thread.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so the observer and the debounced notifications run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by both registered URIs, so a change to either table arrives here.
     */
    private ContentObserver contactObserver = new ContentObserver(handler) {

        @Override
        public final void onChange(boolean selfChange) {
            Logger.v("TAG", "");
            // A reload already in flight will read the new data, so a change made while loading is
            // dropped instead of starting a second task.
            if (loading.get()) {
                // ignore changes while loading
                return;
            }

            startLoadTask();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Newer platforms may call this overload; it forwards so both paths use the same
            // loading check.
            onChange(selfChange);
        }

    };

    /**
     * The single Runnable that scheduleNotify posts and removes; reusing one instance is what lets
     * removeCallbacks cancel a pending notification.
     */
    private Runnable reloadTask = new Runnable() {

        @Override
        public void run() {
            notifyListeners(true);
        }
    };
    private UserLevelInfo levelInfo;
    private int myUid;

    /**
     * A null context is accepted: the model then skips the observers, and the load task and
     * pullContactInfo return early.
     */
    public ContactInfoModel(Context context, int contactUid) {
        NetworkUtil.require(contactUid != 0);

        this.context = context;
        this.contactUid = contactUid;

        // Called early so the own uid is cached before isSelf is first used.
        getMyUid();

        if (context != null) {
            // register a contact changes observer...
            context.getContentResolver().registerContentObserver(ContactProvider.ContactUri.uri, false,
                    contactObserver);
            context.getContentResolver().registerContentObserver(ContactProvider.RawContactUri.uri, false,
                    contactObserver);
        }
    }

    /**
     * One unregister call removes the observer from both URIs it was registered for.
     */
    private void unregisterObserver(Context context) {
        if (context != null)
            context.getContentResolver().unregisterContentObserver(contactObserver);
    }

    /**
     * Adding a listener that is already present does nothing, so it is notified once per change.
     */
    public final void addListener(ContactLoadListener loadListener) {
        if (!listeners.contains(loadListener))
            listeners.add(loadListener);
    }

    public final void removeListener(ContactLoadListener loadListener) {
        listeners.remove(loadListener);
    }

    /**
     * Starts the local reload and all remote lookups; each finishes on its own and notifies
     * separately.
     */
    public final void refresh() {
        startLoadTask();
        loadAllData();
    }

    /**
     * Runs three independent async requests with no ordering between them. Listeners may see
     * level, relation, room and group data arrive in any order.
     */
    public final void loadAllData() {
        loadUserLevel();
        loadRemoteData();
        pullContactInfo(context, contactUid);
    }

    /**
     * An unbound service in the chat-room step is logged, and the coordinate request below still
     * runs.
     */
    private void loadRemoteData() {
        try {
            subscribeRelation();

            ChatRoomListListener listener = new ChatRoomListListener() {
                @Override
                public void onResult(Map roomInfos) {
                    Logger.v("TAG", "");
                    // With no result, no notification follows and the previous roomInfo stays.
                    if (roomInfos == null || roomInfos == null)
                        return;

                    int contactUid = getContactUid();

                    // The result map is keyed by uid; only this contact's entry is used.
                    RoomInfo roomInfo = (RoomInfo) roomInfos.get(contactUid);
                    if (roomInfo != null) {
                        ContactInfoModel.this.roomInfo = roomInfo;

                        Logger.v("TAG", "");

                        scheduleNotify();
                    }
                }

                @Override
                public void onFailure(int reason) {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };
            GroupOutlet.subscribeChatRoom(new int[] {
                contactUid
            }, listener);
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        int[] uids = new int[] {
            contactUid
        };

        try {
            // Distance is only requested for other users, and only once this device has a last
            // known location to measure from.
            if (!isSelf()) {
                LocationInfo lastLocation = LocationManager.getInstance().getLastLocation();
                if (lastLocation != null)
                    UserOutlet.getUserCoordinateAndLastPingReq(
                            lastLocation.longitude,
                            lastLocation.latitude,
                            uids,
                            new UserCoordinateListener() {
                                @Override
                                public void onCoordinates(
                                        UserCoordinateAndLastPing[] userCoordinateAndLastPings) {
                                    if (userCoordinateAndLastPings != null
                                            && userCoordinateAndLastPings.length > 0) {
                                        // Only the first entry is used, since just this one uid
                                        // was requested.
                                        location = userCoordinateAndLastPings[0];
                                        scheduleNotify();

                                        if (location != null && context != null) {
                                            GeocodeSearch geocodeSearch = new GeocodeSearch(
                                                    context);
                                            geocodeSearch
                                                    .setOnGeocodeSearchListener(ContactInfoModel.this);
                                            // The stored coordinates are integers divided by
                                            // 1,000,000 to give degrees, so 31230000 becomes
                                            // 31.23.
                                            LatLonPoint latLonPoint = new LatLonPoint(
                                                    (double) location.latitude
                                                            / (double) 1000000,
                                                    (double) location.longitude
                                                            / (double) 1000000);
                                            // Reverse geocodes within a 10 metre radius. The
                                            // answer arrives in onRegeocodeSearched, because this
                                            // model is the search listener.
                                            RegeocodeQuery query = new RegeocodeQuery(latLonPoint,
                                                    10F, "autonavi");
                                            geocodeSearch.getFromLocationAsyn(query);
                                        }
                                    }

                                    Logger.v("TAG", "");
                                }

                                @Override
                                public void onError(int reason) {
                                    Logger.v("TAG", "");

                                }

                                @Override
                                public IBinder asBinder() {
                                    return null;
                                }
                            });
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from setRelation so that the counts shown follow a local relation change.
     */
    private void subscribeRelation() {
        try {
            FollowsHelper.queryFollowCount(contactUid, new GetUserBriefRelationListener() {

                @Override
                public void onUserBriefRelation(int puid, int friendCount, int followingCount,
                        int followerCount, byte status) {
                    relation = status;

                    // The counts struct is created lazily on the first answer and then updated in
                    // place.
                    if (followInfo == null)
                        followInfo = new FollowsCountStruct();
                    followInfo.fansCount = followerCount;
                    followInfo.friendCount = friendCount;
                    followInfo.followCount = followingCount;
                    relation = status;

                    scheduleNotify();

                    Logger.v("TAG", "");
                }

                @Override
                public void onError(int code) {
                    Logger.v("TAG", "");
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

    /**
     * Unlike the other remote results, the level notifies listeners directly without the 60 ms
     * debounce.
     */
    private void loadUserLevel() {
        UserLevelUtil.loadUserLevel(contactUid, new UserLevelUtil.UserLevelCallback() {
            @Override
            public void onLevelLoaded(UserLevelInfo userLevelInfo) {
                levelInfo = userLevelInfo;
                notifyListeners(true);
            }
        });
    }

    /**
     * Iterates a copy so a listener may add or remove listeners inside onContactLoaded without
     * disturbing this loop.
     */
    protected final void notifyListeners(boolean success) {
        // copy and notify...
        List<ContactLoadListener> copy = new ArrayList<ContactLoadListener>(listeners);
        for (ContactLoadListener loadListener : copy) {
            loadListener.onContactLoaded(success);
        }
    }

    /**
     * Debounces notifications: each call drops any pending one and posts a new one 60 ms out.
     * Room, counts, coordinates and address arriving within that window cause a single
     * onContactLoaded(true).
     */
    protected final void scheduleNotify() {
        handler.removeCallbacks(reloadTask);

        handler.postDelayed(reloadTask, 60l);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A null result keeps the previous address, but listeners are still notified.
        if (result != null)
            regeocodeAddress = result.getRegeocodeAddress();

        scheduleNotify();
    }

    /**
     * Restarts the task that loads the contact info.
     */
    private void startLoadTask() {
        Logger.v("TAG", "");

        // Before the first load has completed, an older task is not cancelled, only dereferenced,
        // so its result can still arrive in onPostExecute and overwrite contactState.
        if (loadTask != null) {
            if (loaded) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }

        loadTask = new LoadContactTask();
        loadTask.execute(new Boolean[] {});
    }

    /**
     * Inner class, so it reads and writes the model's fields directly from its worker thread.
     */
    final class LoadContactTask extends AsyncTask {

        /**
         * Created fresh for each remote pull, so the callback counts down the latch that this pull
         * waits on.
         */
        private CountDownLatch latch;

        private LoadContactTask() {
            super();
        }

        @Override
        public final String getTaskName() {
            return logTag + "#LoadContactTask";
        }

        /**
         * Returns a ContactHolder, or null when the context is gone or no info could be found
         * anywhere. The result is handed to onPostExecute.
         */
        @Override
        public final Object doInBackground(Object[] v) {
            Logger.v("TAG", "");

            SearchTimer timer = new SearchTimer(logTag, "LoadContactTask doInBackground");

            final Context context = ContactInfoModel.this.context;
            // After release() the context is null, so the task ends early and onPostExecute
            // receives null.
            if (context == null) {
                return null;
            }

            // Set only after the context check; the observer ignores table changes from here until
            // the matching reset below.
            loading.set(true);
            final int uid = contactUid;

            SearchTimer searchTimer = new SearchTimer(logTag, "LoadContactTask loadInfo");
            ContactInfoStruct infoStruct = null;
            // The lookup goes cache first, then the local contact load, and the remote pull below
            // only when both return null.
            if (uid != 0) {
                infoStruct = UserInfoLoader.getInstance().getContactInfoFromCache(uid);
                if (infoStruct == null) {
                    infoStruct = ContactInfoHelper.getInstance().loadContactInfo(uid);
                }
            }
            Logger.i(logTag, "LoadContactTask#load infoStruct:" + infoStruct);
            searchTimer.mark("load infoStruct");

            // Blocks this worker thread up to 30 seconds while the remote pull runs.
            if (infoStruct == null && uid != 0) {
                // not found locally, pull it
                infoStruct = fetchContactStruct(context, uid);
                searchTimer.mark("fetchContactInfo1");
            }

            ContactHolder holder = null;

            if (infoStruct != null) {
                holder = new ContactHolder();
                holder.contactInfo = new FollowContactInfoStruct(infoStruct);
            }

            // For other users the relation stored by the stats collector overrides any value set
            // so far, even before the remote follow query answers.
            if (!isSelf() && ContactInfoModel.this.context != null) {
                UserStatus status = StatsCollector.getInstance().getUserStatus(ContactInfoModel.this.context, uid);
                if (status != null) {
                    relation = status.getStatus();
                }
            }

            if (DebugFlags.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                searchTimer.report();
            }

            timer.mark("loadInfo");

            // The blacklist and friend flags are only filled for a found contact. The context is
            // re-read before each check because release() can clear it meanwhile.
            if (holder != null && holder.contactInfo != null) {

                if (holder.contactInfo != null) {
                    Context current = ContactInfoModel.this.context;
                    holder.inBlacklist = current == null ? false : ContactInfoUtils
                            .isBlocked(current, holder.contactInfo.uid);
                    current = ContactInfoModel.this.context;
                    holder.friend = current == null ? false : ContactInfoUtils.isFriend(current,
                            holder.contactInfo.uid);
                } else {
                    holder.inBlacklist = false;
                    holder.friend = false;
                }
                Logger.v("TAG", "");
            }

            // Not reached on the early null-context return above, which happens before the flag is
            // set.
            loading.set(false);

            if (DebugFlags.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
                timer.report();
            }
            return holder;
        }

        /**
         * Turns the async pull into a blocking call. The result is carried out of the callback in
         * a list, and null is returned on failure, an unbound service, an interruption or a 30
         * second timeout.
         */
        private ContactInfoStruct fetchContactStruct(Context context,
                final int uid) {
            latch = new CountDownLatch(1);
            final List<ContactInfoStruct> pullResults = new ArrayList<ContactInfoStruct>();

            try {
                ContactInfoPuller.getInstance(context.getApplicationContext()).pullUsersByUids(
                        new int[] {
                            uid
                        }, new ContactInfoPuller.PullCallback() {

                            @Override
                            public void onPullDone(HashMap<Integer, ContactInfoStruct> infos) {
                                Logger.v("TAG", "");
                                // If the map lacks this uid, a null is added, and the method still
                                // returns null.
                                if (infos != null && infos.size() > 0) {
                                    ContactInfoStruct struct = infos.get(uid);
                                    pullResults.add(struct);
                                }
                                latch.countDown();
                            }

                            @Override
                            public void onPullFailed() {
                                Logger.v("TAG", "");
                                latch.countDown();
                            }
                        });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // Counting down here stops the await below from waiting the full 30 seconds when
                // the request was never sent.
                latch.countDown();
            }

            try {
                // The boolean result is ignored; on timeout pullResults is simply empty.
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ContactInfoStruct contactInfoStruct = pullResults.size() > 0 ? pullResults.get(0)
                    : null;

            fetched = true;

            return contactInfoStruct;
        }

        /**
         * Runs after the background work, on the thread this AsyncTask implementation uses for
         * post-execution.
         */
        @Override
        public final void onPostExecute(Object result) {
            ContactHolder data = (ContactHolder) result;

            Logger.v("TAG", "");

            // Overwrites the previous state even with null, so a failed reload clears what getters
            // return.
            contactState = data;

            // success is false only when no contact info was found.
            notifyListeners(data != null);

            // Set after the notification, so a listener that triggers startLoadTask inside the
            // callback still sees the old value.
            loaded = true;
        }

    };

    /**
     * -1 means the level has not been loaded yet.
     */
    public final int getLevel() {
        if (levelInfo == null)
            return -1;

        return levelInfo.userLevel;
    }

    /**
     * Returns the url field of the level info, or null before it loads.
     */
    public final String getLevelTitle() {
        if (levelInfo == null)
            return null;

        return levelInfo.url;
    }

    public final String getLevelName() {
        if (levelInfo == null)
            return null;

        return levelInfo.userType;
    }

    /**
     * The card counts as empty whenever hometown is empty, even if other fields are set.
     */
    public final boolean isBusinessCardEmpty() {

        BusinessCard businessCard = getBusinessCard();

        return businessCard == null || TextUtils.isEmpty(businessCard.hometown);
    }

    /**
     * 0 is treated as not yet known, so the status is fetched again on each call until it becomes
     * non-zero.
     */
    private int getMyUid() {
        if (myUid == 0)
            myUid = ConfigServiceWrapper.getStatus();
        return myUid;
    }

    public final boolean isSelf() {
        return getContactUid() == getMyUid();
    }

    /**
     * Returns null when there is no business card, even if a signature is set.
     */
    public final String getSignature() {
        if (contactState == null)
            return null;

        ContactInfoStruct contactInfo = contactState.contactInfo;

        return contactInfo == null || contactInfo.businessCard == null ?
                null : contactInfo.signature;
    }

    public final String getRemark() {
        // A user given no remark is named by the name the user chose.
        return contactState != null && contactState.contactInfo != null ? (TextUtils.isEmpty(contactState.contactInfo.remark)
                ? contactState.contactInfo.name : contactState.contactInfo.remark)
                : null;
    }

    /**
     * Returns an empty string after release() or for a relation outside 0 to 3. For example,
     * relation 2 yields the fans string.
     */
    public final String getRelationText() {
        if (context == null) {
            return "";
        }
        String relationStatus = "";
        switch (relation) {
            case 0: {
                relationStatus = AppContext.getContext().getString(R.string.talriria_contact_relation_stranger);
                break;
            }
            case 1: {
                relationStatus = AppContext.getContext().getString(R.string.talriria_contact_relation_following);
                break;
            }
            case 2: {
                relationStatus = AppContext.getContext().getString(R.string.talriria_contact_relation_fans);
                break;
            }
            case 3: {
                relationStatus = AppContext.getContext().getString(R.string.talriria_contact_relation_friend);
                break;
            }
        }
        return relationStatus;
    }

    UserCoordinateAndLastPing location;

    public RegeocodeAddress regeocodeAddress;

    public RoomInfo roomInfo;

    private FollowsCountStruct followInfo;

    /**
     * follow is passed to updateBlackList as the flag and, on success, stored as inBlacklist, so
     * contactState reflects the change without a reload. Listeners are not notified here.
     */
    public final void updateFollowState(final int userId, final boolean follow,
            final ResultListener listener) throws RemoteException {

        int[] uids = new int[1];
        uids[0] = userId;

        try {
            UserOutlet.updateBlackList(uids, follow, new ResultListener() {

                @Override
                public void onFailure(int code) throws RemoteException {
                    if (listener != null)
                        listener.onFailure(code);
                }

                @Override
                public void onSuccess() throws RemoteException {
                    if (contactState != null)
                        contactState.inBlacklist = follow;
                    if (listener != null)
                        listener.onSuccess();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // An unbound service is reported to the caller through onFailure with code 12, because
            // no request was sent.
            if (listener != null)
                listener.onFailure(12);
        }
    }

    /**
     * 0 stands for both an unknown contact and whatever getAge returns for the birthday.
     */
    public final int getAge() {
        ContactInfoStruct contactInfo = getContactInfo();

        return contactInfo != null ? ContactInfoStruct.getAge(contactInfo.birthday) : 0;
    }

    // day on which the next sign starts, looked up at month + 1
    private static final int[] constellationDays = new int[] {
            22,
            20,
            19,
            21,
            20,
            21,
            22,
            23,
            23,
            23,
            24,
            23,
            22,
    };

    /**
     * Loaded once when the class initialises, so the application context must exist before this
     * class is first used.
     */
    private static final String[] constellationNames = MyApplication.getAppContext()
            .getResources()
            .getStringArray(R.array.talriria_constellation_array);

    /**
     * Returns null when there is no contact info or the birthday cannot be parsed.
     */
    public final String getConstellation() {
        String result = null;
        ContactInfoStruct contactInfo = getContactInfo();
        if (contactInfo == null) {
            return result;
        }
        Calendar birthCalendar = ContactInfoStruct.parseBirthday(contactInfo.birthday);
        if (birthCalendar == null) {
            return result;
        }

        // Calendar.MONTH is 0-based, so month + 1 indexes the 13-entry day table. For 15 January,
        // month 0 compares 15 with constellationDays[1] = 20, and the name at index 0 is returned.
        // On 25 January the name at index 1 is returned instead.
        int month = birthCalendar.get(Calendar.MONTH);
        int date = birthCalendar.get(Calendar.DAY_OF_MONTH);
        if (month >= 0 && month < 12) {
            if (date < constellationDays[month + 1]) {
                result = constellationNames[month];
            } else {
                result = constellationNames[month + 1];
            }
        }
        return result;
    }

    public final String getNickname() {
        return contactState != null && contactState.contactInfo != null ? contactState.contactInfo.nickname
                : null;
    }

    /**
     * The setters below change the in-memory copy and notify listeners; none of them writes
     * anything back.
     */
    public final void setNickname(String nickname) {
        if (contactState != null && contactState.contactInfo != null) {
            contactState.contactInfo.nickname = nickname;
            notifyListeners(true);
        }
    }

    public final void setRemark(String remark) {
        if (contactState != null && contactState.contactInfo != null) {
            contactState.contactInfo.remark = remark;
            notifyListeners(true);
        }
    }

    /** The address the user picked for the card (the location dialog writes businessCard.location). */
    public final String getAddress() {
        BusinessCard businessCard = getBusinessCard();
        return businessCard != null ? businessCard.location : null;
    }

    /**
     * Only writes when a business card exists, and it sets the signature on the contact info.
     */
    public final void setSignature(String signature) {
        BusinessCard businessCard = getBusinessCard();
        if (businessCard != null) {
            getContactInfo().signature = signature;
            notifyListeners(true);
        }
    }

    /**
     * The card description is stored in the card's interest field, which getCardDesc reads back.
     */
    public final void setCardDesc(String desc) {
        BusinessCard businessCard = getBusinessCard();
        if (businessCard != null) {
            businessCard.interest = desc;
            notifyListeners(true);
        }
    }

    /**
     * Pulls the contact again only to learn its family id. A second lookup then fetches that group
     * into groupInfo.
     */
    private void pullContactInfo(Context context, final int uid) {
        if (context == null)
            return;

        try {
            ContactInfoPuller.getInstance(context.getApplicationContext()).pullUsersByUids(
                new int[] {
                        uid
                },
                new ContactInfoPuller.PullCallback() {

                    @Override
                    public void onPullDone(HashMap<Integer, ContactInfoStruct> infos) {
                        Logger.v("TAG", "");
                        if (infos == null || infos.size() < 1)
                            return;

                        ContactInfoStruct struct = infos.get(uid);
                        if (struct == null)
                            return;

                        final long groupId = struct.getFamilyId();
                        // A family id of 0 means there is no family, so no group query is made and
                        // groupInfo keeps its value.
                        if (groupId == 0)
                            return;

                        Logger.v("TAG", "");

                        try {
                            GroupLetOutlet.queryGroupsWithCallback(new long[] {
                                    groupId
                            }, new GetAbstractGroupInfoListener() {

                                @Override
                                public void onResult(Map data) {
                                    Logger.v("TAG", "");
                                    if (data == null)
                                        return;

                                    try {
                                        // A missing entry sets groupInfo to null. Any exception
                                        // from the cast is caught and logged, leaving groupInfo
                                        // unchanged, and no notification follows.
                                        groupInfo = (SimpleGroupInfo) data.get(groupId);

                                        notifyListeners(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int reason) {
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

                    @Override
                    public void onPullFailed() {
                        Logger.v("TAG", "");
                    }
                });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public final String getCardDesc() {
        if (contactState == null || contactState.contactInfo == null)
            return null;

        BusinessCard card = contactState.contactInfo.businessCard;
        return card == null ? null : card.interest;
    }

    /**
     * Puts both values under the keys turl and url and returns the JSON text, or null if the JSON
     * library throws.
     */
    public static String buildUrlJson(String url, String turl) {

        JSONObject object = new JSONObject();

        try {
            object.put("turl", turl);
            object.put("url", url);

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Filled only by pullContactInfo's group lookup.
     */
    public SimpleGroupInfo groupInfo;

    /**
     * Nulled by release(), and many methods check it to stop working after that.
     */
    Context context;

    public final FollowsCountStruct getFollowInfo() {
        return followInfo;
    }

    public final SimpleGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public final FollowContactInfoStruct getContactInfo() {
        return contactState != null ? contactState.contactInfo : null;
    }

    /**
     * Null when there is no loaded contact or the contact has no card.
     */
    public final BusinessCard getBusinessCard() {
        FollowContactInfoStruct contactInfo = getContactInfo();
        return contactInfo != null ? contactInfo.businessCard : null;
    }

    public final boolean isFriend() {
        return contactState != null ? contactState.friend : false;
    }

    public final int getContactUid() {
        return contactUid != 0 ? contactUid : contactUid;
    }

    /**
     * Below 1000 the distance is rounded up to the next 100 m, so 250 gives 300m and 0 gives 100m.
     * Below 100000 it is shown in km with one decimal, so 1500 gives 1.5km. Larger values are
     * truncated to whole km, so 123456 gives 123km. A relative last-ping time is appended when it
     * is non-zero.
     */
    public final String getDistanceText() {
        String text = "";
        if (location != null) {
            text += location.distance < 1000 ?
                    (location.distance / 100 + 1) * 100 + "m" :
                    location.distance < 100000 ?
                            new DecimalFormat("#.0").format((float)location.distance / 1000) + "km"
                            :
                            location.distance / 1000 + "km";
            if (location.getLastPingMillis() != 0)
                text += " | " + TimeFormatUtil.formatRelativeTime(location.getLastPingMillis());
        }
        return text;
    }

    /**
     * Does nothing when no contact is loaded. Otherwise it sets both copies of the relation,
     * notifies listeners and then re-queries the counts, whose answer sets relation again.
     */
    public final void setRelation(byte relation) {
        FollowContactInfoStruct contactInfo = getContactInfo();
        if (contactInfo != null) {
            contactInfo.followState = relation;
            this.relation = relation;
            notifyListeners(true);
            subscribeRelation();
        }
    }

    /**
     * Codes 1 and 3 are the following and friend relations in getRelationText.
     */
    public final boolean isFollowingOrFriend() {
        return relation == 1
                || relation == 3;
    }

    /**
     * Safe to call more than once: the second call finds the context null and does nothing.
     */
    public final void release() {
        if (context != null) {
            unregisterObserver(context);
            context = null;
        }
    }

    public static interface ContactLoadListener {

        public void onContactLoaded(boolean success);
    }

    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    public static enum MoreItemType {
        MODIFY_REMOARK,

        EDIT_CONTACT,

        RECOMMEND,

        SEND_CONTACT,

        SAVE_CONTACT,

        ADD_TO_DESKTOP,

        ADD_BLACK,

        REMOVE_BLACK,

        SHIELD_CONTACT,

        IMPEACH,

        DELETE_CONTACT,

        DELETE_FRIEND,

        DELETE_CONTACT_AND_FRIEND,

        ADD_STARRED,

        DEL_STARRED,

        UNDO_FOLLOW,

    }

    /**
     * Inner class; each load task builds a new instance instead of changing the current one.
     * friend is package-private and is read through isFriend.
     */
    public final class ContactHolder {

        public FollowContactInfoStruct contactInfo;

        public boolean inBlacklist;

        boolean friend;

    }

}
