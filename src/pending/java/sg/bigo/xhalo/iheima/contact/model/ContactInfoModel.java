/*
 * Holds the profile data shown for one target user and keeps it current from local storage and the
 * server. Loading runs in LoadContactTask. It reads the cached contact, falls back to a blocking
 * server pull of at most 30 seconds, and reads the follow relation from a cache. On completion it
 * stores the result in contactData and calls onChangedState on every listener. refreshData sends
 * asynchronous requests for relation, room info, coordinates and user info, and their callbacks
 * receive this model. Content observers on the two contact tables are registered in the
 * constructor and removed by release, which also drops the context.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.xhalo.iheima.util.CoordinateFormatter;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.follow.FollowRelation;
import sg.bigo.xhalolib.iheima.follow.FollowRelationCache;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PerfTimer;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.IGiftRegisterListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.outlet.MainThreadHolder;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Receives reverse-geocoding results as a geocoder listener; only the regeocode callback does
 * anything.
 */
public class ContactInfoModel implements GeocodeSearch.OnGeocodeSearchListener {
    static final String TAG = ContactInfoModel.class.getSimpleName();
    /**
     * Resolved when the class loads, so the application context must already exist by then.
     * getZodiacSign indexes it with month or month+1.
     */
    private final static String[] CONSTELLATION_NAMES = MyApplication.getAppContext().getResources().getStringArray(R.array.talriria_constellation_array);
    /**
     * Has thirteen entries, so getZodiacSign can read index mm+1 for mm up to 11. Entry mm+1 is
     * the first day of month mm that maps to the next name.
     */
    private final static int[] CONSTELLATION_DAY_BOUNDS = new int[]{22, 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static final int ERROR_NOT_FOUND = -200;
    public static final int ERROR_NETWORK = -201;
    public static final int ERROR_TIMEOUT = -202;
    public static final int ERROR_UNBOUND = -203;
    public static final int ERROR_FORBIDDEN = -204;
    public static final int ERROR_UNKNOWN = -205;

    /**
     * Filled lazily by getSelfUid; it stays 0 while the service is unbound.
     */
    private int selfUid;
    private int targetUid;
    Context context;

    private String formatPhone;

    // 是否加载和获取所有的数据界结束标识
    private boolean fetchDone = false;
    /**
     * Set after the first load result is delivered. queryLocalContact cancels an earlier task only
     * once this is true.
     */
    private boolean loadDone = false;
    /**
     * Listeners are notified in the order they were added; addListener rejects duplicates.
     */
    private List<ContactInfoListener> listeners = new ArrayList<ContactInfoListener>();

    private LoadContactTask loadTask;
    /**
     * True only while the background step of a load is running.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    private boolean notifyOnChange;
    /**
     * Bound to the main looper, so refreshRunnable and the content observer's callbacks are
     * dispatched on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 联系人加载数据
     */
    private ContactData contactData;

    SimpleGroupInfo groupInfo;
    /**
     * 房间信息
     */
    RoomInfo roomInfo;

    /**
     * Registered for both contact tables in the constructor. One unregister call removes it from
     * both tables.
     */
    private ContentObserver contactObserver = new ContactObserver(this, mainHandler);

    /**
     * Posted only through scheduleRefresh.
     */
    private Runnable refreshRunnable = new InfoRefreshTask(this);
    private RegeocodeAddress regeocodeAddress;
    private AtomicBoolean initialized;

    private enum SimpleStructType {
        NO_REGISTED, WEIHUI_FRIEND, WEIHUI_USER,
    }

    FollowsCountStruct followInfo;
    /**
     * Follow relation code. getRelationText maps 0 to the stranger text, 1 to following, 2 to fans
     * and 3 to friend. It is written on the load thread by loadInfo and on the calling thread by
     * setRelation.
     */
    byte relation;
    private int statusCode;
    UserCoordinateAndLastPing coordinate;

    /**
     * Needs a non-zero targetUid. The self uid is looked up and observers are registered right
     * away, so each instance needs release() to remove the observers again.
     */
    public ContactInfoModel(Context context, int targetUid) {
        super();
        NetworkUtil.assertTrue(targetUid != 0);
        this.context = context;
        this.targetUid = targetUid;
        initialized = new AtomicBoolean(false);
        getSelfUid();
        registerObservers(context);
    }

    /**
     * With notifyForDescendants false, the observer watches the two table URIs themselves and not
     * descendant row URIs.
     */
    private void registerObservers(Context context) {
        if (context != null) {
            context.getContentResolver().registerContentObserver(ContactProvider.ContactTable.CONTENT_URI, false,
                    contactObserver);
            context.getContentResolver().registerContentObserver(ContactProvider.ContactInfoTable.CONTENT_URI, false,
                    contactObserver);
        }
    }

    private void unregisterObservers(Context context) {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(contactObserver);
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public void addListener(ContactInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContactInfoListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void refreshRemote() {
        fetchRemoteInfo();
    }

    /**
     * 重新加载本地数据并刷新远端数据
     */
    public void reload() {
        // Both steps are asynchronous, so the local load result and the remote callbacks can
        // arrive in either order.
        queryLocalContact();
        refreshData();
    }

    /**
     * Sends the relation, room and coordinate requests, then a user info pull. The pull is skipped
     * when context is null.
     */
    public void refreshData() {
        refreshRemote();
        fetchContactInfoRemote(context, targetUid);
    }

    public void detachContext() {
        context = null;
    }

    /**
     * RECOMMEND, SHIELD_CONTACT and IMPEACH are added unconditionally by getMoreItems, so this
     * returns true.
     */
    public boolean hasMoreItems() {
        return getMoreItems().size() > 0;
    }

    /**
     * The order is fixed. For example, a followed, unblocked friend gives UNDO_FOLLOW,
     * MODIFY_REMOARK, RECOMMEND, ADD_BLACK, SHIELD_CONTACT, IMPEACH, DELETE_FRIEND. With no data
     * loaded, isFriend and isBlocked are false, so the list holds the follow item only if relation
     * says followed.
     */
    public List<MoreItemType> getMoreItems() {
        List<MoreItemType> moreItems = new ArrayList<MoreItemType>();
        if (isFollowed()) {
            moreItems.add(MoreItemType.UNDO_FOLLOW);
        }
        if (isFriend()) {
            moreItems.add(MoreItemType.MODIFY_REMOARK);
        }
        moreItems.add(MoreItemType.RECOMMEND);
        if (!isBlocked()) {
            moreItems.add(MoreItemType.ADD_BLACK);
        } else {
            moreItems.add(MoreItemType.REMOVE_BLACK);
        }
        moreItems.add(MoreItemType.SHIELD_CONTACT);
        moreItems.add(MoreItemType.IMPEACH);
        if (isFriend()) {
            moreItems.add(MoreItemType.DELETE_FRIEND);
        }
        return moreItems;
    }

    /**
     * Iterates over a copy, so a listener can add or remove listeners during its callback without
     * a ConcurrentModificationException.
     */
    private void notifyListenersChanged() {
        List<ContactInfoListener> ls = new ArrayList<ContactInfoListener>(listeners);
        for (ContactInfoListener l : ls) {
            l.onChanged();
        }
    }

    /**
     * Load completion passes whether any data was found; the setters pass true.
     */
    protected void notifyListeners(boolean succeed) {
        List<ContactInfoListener> ls = new ArrayList<ContactInfoListener>(listeners);
        for (ContactInfoListener l : ls) {
            l.onChangedState(succeed);
        }
    }

    /**
     * Removing first merges bursts, so several calls within 60 ms lead to a single run of
     * refreshRunnable.
     */
    protected void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, 60);
    }

    private boolean hasContactData() {
        return contactData != null;
    }

    /**
     * The reference is replaced in both cases and a fresh task is always started. An earlier task
     * that is not cancelled still runs through to its onPostExecute.
     */
    final void queryLocalContact() {
        LogUtil.info(TAG, "queryContactInfoFromLocal()");
        if (loadTask != null) {
            if (loadDone) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
        loadTask = new LoadContactTask();
        loadTask.execute();
    }

    public boolean isFriendRelation() {
        return isFriend();
    }

    public String getAlias() {
        String alias = null;
        if (contactData != null && contactData.contactStruct != null
                && contactData.contactStruct.businessCard != null) {
            alias = contactData.contactStruct.businessCard.alias;
        }
        return alias;
    }

    /**
     * Returns the business card's location field, or null when the data, struct or card is
     * missing.
     */
    public String getDisplayName() {
        String displayName = null;
        if (contactData != null && contactData.contactStruct != null
                && contactData.contactStruct.businessCard != null) {
            displayName = contactData.contactStruct.businessCard.location;
        }
        return displayName;
    }

    public boolean isEmptyProfile() {
        return isProfileEmpty();
    }

    /**
     * True only when alias, card location and card description are all empty. For example, an
     * empty alias with location "X" gives false.
     */
    public boolean isProfileEmpty() {
        boolean isEmpty = true;
        if (!TextUtils.isEmpty(getAlias()) || !TextUtils.isEmpty(getDisplayName())) {
            isEmpty = false;
        }
        isEmpty = isEmpty && isSignatureEmpty();
        return isEmpty;
    }

    public boolean isSignatureEmpty() {
        BusinessCard bc = getBusinessCard();
        return bc == null || TextUtils.isEmpty(bc.description);
    }

    /**
     * Returns null, not an empty list, when the alias is empty.
     */
    public List<String> getAliasList() {
        List<String> aliases = null;
        final String alias = getAlias();
        if (!TextUtils.isEmpty(alias)) {
            aliases = new ArrayList<String>();
            aliases.add(alias);
        }
        return aliases;
    }

    /**
     * A non-empty card location wins. Otherwise, for another user with a reverse-geocoded address,
     * province, city and district are joined with "-". Two suffix characters are each stripped
     * from the end of the province in turn, and one from the city, only when the string is longer
     * than one character. An empty province is skipped, and a trailing "-" is removed. Example:
     * province "P", city "C", district null gives "P-C-" and then "P-C". No address, the self
     * profile or an empty result gives null.
     */
    public String getLocationText() {
        String displayName = getDisplayName();
        if (TextUtils.isEmpty(displayName)) {
            if (regeocodeAddress != null && !isSelf()) {
                displayName = "";
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                String district = regeocodeAddress.getDistrict();
                StringBuilder locationText = new StringBuilder();
                if (province != null) {
                    final int lastNameProvinceIndex = province.lastIndexOf("\u7701");
                    if (province.length() > 1 && lastNameProvinceIndex != -1
                            && lastNameProvinceIndex == province.length() - 1) {
                        province = province.substring(0, province.length() - 1);
                    }
                    final int lastNameCityIndex = province.lastIndexOf("\u5e02");
                    if (province.length() > 1 && lastNameCityIndex != -1
                            && lastNameCityIndex == province.length() - 1) {
                        province = province.substring(0, province.length() - 1);
                    }
                    if (province.length() > 0) {
                        locationText.append(province).append("-");
                    }
                }
                if (city != null) {
                    final int lastNameIndex = city.lastIndexOf("\u5e02");
                    if (city.length() > 1 && lastNameIndex != -1
                            && city.lastIndexOf("\u5e02") == city.length() - 1) {
                        city = city.substring(0, city.length() - 1);
                    }
                    locationText.append(city).append("-");
                }
                if (district != null) {
                    locationText.append(district);
                }
                if (locationText.length() > 0) {
                    int lastIndex = locationText.lastIndexOf("-");
                    if (lastIndex == locationText.length() - 1) {
                        locationText.deleteCharAt(locationText.length() - 1);
                    }
                    displayName = locationText.toString();
                } else {
                    displayName = null;
                }
            } else {
                displayName = null;
            }
        }
        return displayName;
    }

    /**
     * Caches the uid after the first successful lookup. An unbound service is ignored, and the
     * lookup is retried on the next call.
     */
    private int getSelfUid() {
        if (selfUid == 0) {
            try {
                selfUid = YYServiceHelper.getSelfUid();
            } catch (YYServiceUnboundException e) {
            }
        }
        return selfUid;
    }

    public FollowContactInfoStruct getContactStruct() {
        return contactData == null ? null : contactData.contactStruct;
    }

    public BusinessCard getBusinessCard() {
        ContactInfoStruct struct = getContactStruct();
        return struct == null ? null : struct.businessCard;
    }

    public boolean hasStatus() {
        return statusCode != 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isFriend() {
        return contactData == null ? false : contactData.isFriend();
    }

    public boolean isBlocked() {
        return contactData == null ? false : contactData.isBlocked();
    }

    public String getFormatPhone() {
        return formatPhone == null ? "" : formatPhone;
    }

    public int getTargetUid() {
        return targetUid == 0 ? 0 : targetUid;
    }

    public int getUid() {
        return contactData != null && contactData.contactStruct != null ? contactData.contactStruct.uid
                : 0;
    }

    public String getRegion() {
        return contactData != null && contactData.contactStruct != null ? contactData.contactStruct.region
                : null;
    }

    public String getSignature() {
        return contactData != null && contactData.contactStruct != null ? contactData.contactStruct.signature
                : null;
    }

    public boolean isVerified() {
        ContactInfoStruct struct = getContactStruct();
        return struct == null ? false : struct.verified;
    }

    public void followUser(ResultListener listener) throws RemoteException {
        changeFollowState(getTargetUid(), true, listener);
    }

    public void unfollowUser(ResultListener listener) throws RemoteException {
        changeFollowState(getTargetUid(), false, listener);
    }

    /**
     * Sends a one-element uid array and the flag. The result reaches listener through
     * ModelCallbackWrapper, together with this model. When the service is unbound, listener, if
     * any, gets onFailure(12) directly, and a RemoteException from it propagates to the caller.
     */
    private void changeFollowState(int uid, boolean isFollow, ResultListener listener)
            throws RemoteException {
        int[] uids = new int[1];
        uids[0] = uid;
        try {
            UserServiceOutlets.updateBlackList(uids, isFollow,
                    new ModelCallbackWrapper(this, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(12);
            }
        }
    }

    /**
     * The relation and room requests share one try block, but fetchFriendState catches its own
     * unbound error, so the room request is still tried. Coordinates are requested only for
     * another user and only when the location manager has a last location.
     */
    private void fetchRemoteInfo() {
        // 获取房间号码
        try {
            fetchFriendState();
            GeneralOutlet.fetchRoomInfo(new int[]{targetUid}, new RoomInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        int[] uids = new int[]{targetUid};
        // 获取经纬度
        try {
            if (!isSelf()) {
                LocationInfo locationInfo = LocationManager.getInstance().getLastLocation();
                if (locationInfo != null) {
                    UserServiceOutlets.getUserCoordinateAndLastPingReq(locationInfo.latitude,
                            locationInfo.longitude, uids, new CoordinateCallback(this));
                }

            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer goes to RelationCallback, which is given this model.
     */
    private void fetchFriendState() {
        try {
            MainThreadHolder.fetchFollowRelation(targetUid, new RelationCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds contactData in a background step and hands it over in onPostExecute. latch is shared
     * with LoadInfoCallback so that fetchContactInfo can wait for the pulled info.
     */
    private class LoadContactTask extends AsyncTask<Boolean, Void, ContactData> {
        CountDownLatch latch;

        @Override
        protected ContactData doInBackground2(Boolean... params) {
            LogUtil.info(TAG, "LoadContactTask() : doInBackground(), mTargetUid = " + targetUid
                    + ", mTargetFormatPhone = " + formatPhone);
            PerfTimer timer = new PerfTimer(TAG, "LoadContactTask doInBackground");
            ContactData cd = null;
            // The context is read once. If it has been released or detached, the task yields null
            // and listeners get onChangedState(false).
            Context context = ContactInfoModel.this.context;
            if (context == null) {
                return null;
            }

            loading.set(true);
            cd = loadInfo(context, targetUid, formatPhone);
            timer.mark("loadInfo");
            // The blocked and friend checks query storage through the context, so they run here in
            // the background step, before the result is delivered.
            if (cd != null && cd.contactStruct != null) {
                cd.analyseRelation();
            }
            loading.set(false);

            if (LogUtil.DEBUG) {
                timer.print();
            }
            return cd;
        }

        /**
         * The cache is read first. A blocking server pull follows only when the cache has nothing
         * and uid is non-zero. Returns null when neither source has the user, but relation is
         * still updated from FollowRelationCache for another user.
         */
        private ContactData loadInfo(Context context, int uid, String phone) {
            ContactData contactData = null;
            PerfTimer timer = new PerfTimer(TAG, "LoadContactTask loadInfo");
            ContactInfoStruct infoStruct = null;
            if (uid != 0) {
                infoStruct = ContactInfoHelper.getInstance().getContactInfo(uid);
            }
            LogUtil.debug(TAG, "LoadContactTask#load infoStruct:" + infoStruct);
            timer.mark("load infoStruct");
            if (infoStruct == null && uid != 0) {
                infoStruct = fetchContactInfo(context, uid);
                timer.mark("fetchContactInfo1");
            }
            if (infoStruct != null) {
                contactData = new ContactData();
                contactData.contactStruct = new FollowContactInfoStruct(infoStruct);
            }
            //获取联系人关系
            if (!isSelf() && ContactInfoModel.this.context != null) {
                FollowRelation contactDataRelation = FollowRelationCache.getInstance().query(ContactInfoModel.this.context, uid);
                if (contactDataRelation != null) {
                    relation = contactDataRelation.getRelation();
                }
            }
            if (LogUtil.DEBUG) {
                timer.print();
            }
            return contactData;
        }

        /**
         * Blocks the calling thread for at most 30 seconds. LoadInfoCallback gets this task and
         * infoList. When the service is unbound, the latch is counted down at once, so the wait
         * ends immediately. Afterwards only the first entry of infoList is used, and an empty list
         * yields null. fetchDone is set whether or not anything arrived.
         */
        private ContactInfoStruct fetchContactInfo(Context context, int uid) {
            ContactInfoStruct infoStruct = null;
            latch = new CountDownLatch(1);
            List<ContactInfoStruct> infoList = new ArrayList<ContactInfoStruct>();
            try {
                UserInfoPuller.getInstance(context.getApplicationContext()).pullUsersByIds(
                        new int[]{uid}, new LoadInfoCallback(this, infoList, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                latch.countDown();
            }

            // 等待回调返回，最多30秒
            try {
                // An interrupt ends the wait early and is only printed; the list is then read as
                // it is.
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (infoList.size() > 0) {
                infoStruct = infoList.get(0);
            }
            fetchDone = true;
            return infoStruct;
        }

        @Override
        protected String getTaskName() {
            return TAG + "#LoadContactTask";
        }

        /**
         * Replaces contactData even with null, so a load that finds nothing clears earlier data
         * before listeners receive false.
         */
        @Override
        protected void onPostExecute(ContactData result) {
            LogUtil.info(TAG, "LoadContactTask() : internalContactData = " + result);
            contactData = result;
            //通知监听者 Model加载或更新完成

            notifyListeners(result != null);

            loadDone = true;
        }
    }

    /**
     * Result of one load: the struct plus the friend and blocked flags. Both flags stay false
     * until analyseRelation runs.
     */
    private class ContactData {
        FollowContactInfoStruct contactStruct;
        boolean friend;
        boolean blocked;

        boolean isFriend() {
            return friend;
        }

        boolean isBlocked() {
            return blocked;
        }

        /**
         * With no context, both checks give false.
         */
        private void analyseRelation() {
            if (contactStruct != null) {
                blocked = checkBlocked();
                friend = checkFriend();
            } else {
                blocked = false;
                friend = false;
            }
            LogUtil.info(TAG, "analyseRelation :  mRelation.mIsBlocked = " + blocked);
        }

        private boolean checkBlocked() {
            Context context = ContactInfoModel.this.context;
            return context == null ? false : ContactInfoLoader.isBlocked(context, contactStruct.uid);
        }

        private boolean checkFriend() {
            Context context = ContactInfoModel.this.context;
            return context == null ? false : ContactInfoLoader.isFriend(context, contactStruct.uid);
        }
    }

    /**
     * Compares against the lazily fetched self uid, which is 0 while the service is unbound.
     */
    public boolean isSelf() {
        return getTargetUid() == getSelfUid();
    }

    /**
     * Returns 0 when no struct is loaded. Otherwise the age is derived from the birthday string by
     * ContactInfoStruct.
     */
    public int getAge() {
        ContactInfoStruct struct = getContactStruct();
        return struct == null ? 0 : ContactInfoStruct.ageFromBirthday(struct.birthday);
    }

    /**
     * mm is zero-based. Example: mm 0 and dd 15 read CONSTELLATION_DAY_BOUNDS[1], which is 20;
     * since 15 < 20 the result is CONSTELLATION_NAMES[0], and dd 25 would give
     * CONSTELLATION_NAMES[1]. Months outside 0..11 give null.
     */
    protected static String getZodiacSign(int mm, int dd) {
        if ((mm < 0) || (mm >= 12)) {
            return null;
        }
        return dd < CONSTELLATION_DAY_BOUNDS[mm + 1] ? CONSTELLATION_NAMES[mm]
                : CONSTELLATION_NAMES[mm + 1];
    }

    /**
     * Returns null when no struct is loaded or the birthday cannot be parsed into a Calendar.
     */
    public String getZodiacName() {
        ContactInfoStruct struct = getContactStruct();
        if (struct != null) {
            Calendar calendar = ContactInfoStruct.parseBirthday(struct.birthday);
            return calendar != null ? getZodiacSign(calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)) : null;
        } else {
            return null;
        }
    }

    public String getIntro() {
        return contactData != null && contactData.contactStruct != null ? contactData.contactStruct.intro
                : null;
    }

    /**
     * This setter and the two that follow change only the in-memory data and notify with true.
     * Nothing is sent to the server, and nothing happens before data has loaded.
     */
    public void setIntro(String intro) {
        if (contactData != null && contactData.contactStruct != null) {
            contactData.contactStruct.intro = intro;
            notifyListeners(true);
        }
    }

    public void setSignature(String signature) {
        if (contactData != null && contactData.contactStruct != null) {
            contactData.contactStruct.signature = signature;
            notifyListeners(true);
        }
    }

    public void setCompanyName(String companyName) {
        BusinessCard card = getBusinessCard();
        if (card != null) {
            card.company = companyName;
            notifyListeners(true);
        }
    }

    public String getCompanyName() {
        return contactData != null && contactData.contactStruct != null
                && contactData.contactStruct.businessCard != null ? contactData.contactStruct.businessCard.company : null;
    }

    /**
     * Returns a JSON string with keys "turl" and "url", or null on a JSONException.
     */
    public static String buildUrlJson(String url, String turl) {
        JSONObject json = new JSONObject();
        try {
            json.put("turl", turl);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public FollowsCountStruct getFollowInfo() {
        return followInfo;
    }

    public byte getRelation() {
        return relation;
    }

    /**
     * Returns an empty string when context is null or relation is outside 0..3.
     */
    public String getRelationText() {
        String string = "";
        if (context != null) {
            switch (relation) {
                case 0:
                    string = context.getString(R.string.talriria_contact_relation_stranger);
                    break;
                case 1:
                    string = context.getString(R.string.talriria_contact_relation_following);
                    break;
                case 2:
                    string = context.getString(R.string.talriria_contact_relation_fans);
                    break;
                case 3:
                    string = context.getString(R.string.talriria_contact_relation_friend);
                    break;
                default:
                    break;
            }
        }
        return string;
    }

    public UserCoordinateAndLastPing getCoordinate() {
        return coordinate;
    }

    /**
     * Returns the formatted distance, followed by " | " and the formatted last ping time when that
     * time is non-zero. Returns "" before any coordinate has arrived.
     */
    public String getLocationDetail() {
        String string = "";
        if (coordinate != null) {
            string += CoordinateFormatter.formatDistance(coordinate.distance);
            if (coordinate.getLastPingTime() != 0) {
                string += " | " + CalendarUtil.formatTime(coordinate.getLastPingTime());
            }
        }
        return string;
    }

    /**
     * Acts only when a struct is loaded. It updates both the struct and the field, notifies with
     * true, then requests the relation again from the server.
     */
    public void setRelation(byte relation) {
        FollowContactInfoStruct contactStruct = getContactStruct();
        if (contactStruct != null) {
            contactStruct.relation = relation;
            this.relation = relation;
            notifyListeners(true);
            fetchFriendState();
        }
    }

    /**
     * This method is true for 0 and 2, and isFollowed is true for 1 and 3. Any other value makes
     * both false.
     */
    public boolean isNotFollowed() {
        return relation == 2 || relation == 0;
    }
    public boolean isFollowed() {
        return relation == 1 || relation == 3;
    }
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * The result goes straight to listener. When the service is unbound, the error is only printed
     * and listener is never called.
     */
    public void bindChatRoom(IGiftRegisterListener listener) {
        try {
            ChatRoomOutlet.fetchUserRoom(targetUid, listener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isSpecialContact() {
        ContactInfoStruct struct = getContactStruct();
        return struct != null ? struct.isSpecial() : false;
    }

    /**
     * 解除注册ContentObserver并释放Context
     */
    public void release() {
        // The null check makes a second call a no-op, and a call after detachContext also does
        // nothing.
        if (context != null) {
            unregisterObservers(context);
            context = null;
        }
    }

    /**
     * 获取资料
     */
    private void fetchContactInfoRemote(Context context, int targetUid) {
        // ContactPullCallback receives this model and the uid. Nothing is sent when context is
        // null.
        if (context != null) {
            try {
                UserInfoPuller.getInstance(context.getApplicationContext()).pullUsersByIds(
                        new int[]{targetUid}, new ContactPullCallback(this, targetUid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the static version in ContactInfoUpdater, an unbound service is only logged here. The
     * result goes to BasicInfoUpdateCallback with this model and the struct.
     */
    public void updateBasicInfo(final ContactInfoStruct struct) {
        String json = ContactJsonUtil.composeCurrentBasicInfoJson(struct);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data2", json);
        LogUtil.debug(TAG, "update user basic info:" + json);
        try {
            UserServiceOutlets.updateUserInfo(map, new BasicInfoUpdateCallback(this, struct));
        } catch (YYServiceUnboundException e) {
            LogUtil.error(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * The address is stored only for a non-null result, but refreshRunnable is scheduled either
     * way.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (result != null) {
            regeocodeAddress = result.getRegeocodeAddress();
        }
        scheduleRefresh();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * A gid of 0 is ignored. Otherwise the result goes to FamilyInfoCallback with this model and
     * the gid.
     */
    private void fetchFamilyInfo(final long gid) {
        if (gid != 0) {
            LogUtil.info(TAG, "fetchFamilyInfo# gid:" + gid);
            long[] gids = new long[]{gid};
            try {
                GroupOutlet.pullSimpleGroupInfo(gids, new FamilyInfoCallback(this, gid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public SimpleGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public enum MoreItemType {
        MODIFY_REMOARK, EDIT_CONTACT, RECOMMEND, SEND_CONTACT, SAVE_CONTACT, ADD_TO_DESKTOP, ADD_BLACK, REMOVE_BLACK, SHIELD_CONTACT, IMPEACH, DELETE_CONTACT, DELETE_FRIEND, DELETE_CONTACT_AND_FRIEND, ADD_STARRED, DEL_STARRED, UNDO_FOLLOW
    }

    /**
     * onChanged is sent by notifyListenersChanged, and onChangedState by notifyListeners.
     */
    public interface ContactInfoListener {
        void onChanged();

        void onChangedState(boolean succeed);
    }

    public interface ModelProvider {
        ContactInfoModel getModel();
    }
}
