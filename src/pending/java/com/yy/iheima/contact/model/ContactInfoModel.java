/*
 * Holds and refreshes the profile of one target user for a profile screen. A local load runs in
 * LoadContactTask on a worker thread. It reads the cached contact info, or waits up to 30 seconds
 * for a server fetch, then hands a ContactData to the main thread and tells every
 * ContactInfoListener. Remote refreshes of relation, remote info, coordinates and the contact
 * struct are sent through outlet calls, and each result goes to a callback object built with this
 * model. The reverse-geocode callback schedules mReloadRunnable on the main-thread handler, and
 * callers must call release to unregister the content observer and cancel pending work.
 */
package com.yy.iheima.contact.model;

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
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.follows.FollowManager;
import com.yy.iheima.follows.FollowRelation;
import com.yy.iheima.follows.model.FollowInfo;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import com.yy.iheima.outlets.RemoteInfoOutlet;
import com.yy.iheima.outlets.UserInfoManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DistanceFormatter;
import com.yy.iheima.util.TimeFormatUtils;
import com.yy.iheima.util.TraceLogger;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.module.chatroom.api.ChatRoomApi;
import com.yy.sdk.module.chatroom.api.UserRoomListener;
import com.yy.sdk.outlet.FollowOutlet;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import com.yy.sdk.util.Checks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.ContactProvider;

/**
 * Only reverse-geocode results are used. onGeocodeSearched is left empty.
 */
public class ContactInfoModel implements GeocodeSearch.OnGeocodeSearchListener {
    static final String LOG_TAG = ContactInfoModel.class.getSimpleName();
    /**
     * Loaded once when the class initialises, so the application context must already exist.
     * getConstellationName indexes it with a calendar month and with the month after it.
     */
    private static final String[] CONSTELLATION_NAMES = MyApplication.getContext().getResources().getStringArray(R.array.constellation_array);
    Context mContext;
    ContactData mContactData;
    /**
     * Relation code 0 stranger, 1 following, 2 fans, 3 friend, as mapped in getRelationText. It is
     * written from the worker thread in loadInfo and from the caller's thread in setRelation.
     */
    byte mRelation;
    private LoadContactTask mTask;
    private com.amap.api.services.geocoder.RegeocodeAddress mRegeocodeAddress = null;
    private boolean mFetched = false;
    private int mTargetUid = 0;
    private String mTargetFormatPhone = null;
    private int mMyUid = 0;
    RoomInfo mRoomInfo = null;
    /**
     * A plain list with no locking. notifyListeners iterates a copy so listeners may remove
     * themselves while being called.
     */
    private List<ContactInfoListener> mContactChangedListener = new ArrayList();
    /**
     * True only while doInBackground is running loadInfo and analyseRelation.
     */
    AtomicBoolean mIsLoading = new AtomicBoolean(false);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built with the main-thread handler, so change notifications for this observer are delivered
     * on the main thread.
     */
    private ContentObserver mContactUpdateListener = new ContactChangeObserver(this, this.mHandler);
    FollowInfo mFollowInfo = null;
    UserCoordinateAndLastPing mCoordinateAndPing = null;
    private Runnable mReloadRunnable = new ReloadRunnable(this);
    private AtomicBoolean mInitialized = new AtomicBoolean(false);
    /**
     * Becomes true after the first onPostExecute. loadFromLocal cancels an older task only once
     * this is set.
     */
    private boolean mLoaded = false;

    /**
     * One observer is registered for both contact URIs. With notifyForDescendants false, it only
     * fires for changes to those exact URIs.
     */
    private void registerObserver(Context context) {
        if (context != null) {
            context.getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.CONTENT_URI, false, this.mContactUpdateListener);
            context.getContentResolver().registerContentObserver(ContactProvider.ContactUris.CONTENT_URI, false, this.mContactUpdateListener);
        }
    }

    /**
     * A single unregister call removes the observer from both URI registrations.
     */
    private void unregisterObserver(Context context) {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(this.mContactUpdateListener);
        }
    }

    /**
     * The target uid must be non-zero, which the assertion checks. The observer is registered
     * here, so every instance needs a matching release.
     */
    public ContactInfoModel(Context context, int i) {
        Checks.assertTrue(i != 0);
        this.mContext = context;
        this.mTargetUid = i;
        this.mInitialized = new AtomicBoolean(false);
        getMyUid();
        registerObserver(context);
    }

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per change.
     */
    public void addListener(ContactInfoListener contactInfoListener) {
        if (!this.mContactChangedListener.contains(contactInfoListener)) {
            this.mContactChangedListener.add(contactInfoListener);
        }
    }

    public void removeListener(ContactInfoListener contactInfoListener) {
        if (this.mContactChangedListener.contains(contactInfoListener)) {
            this.mContactChangedListener.remove(contactInfoListener);
        }
    }

    private void refreshRemote() {
        requestRemoteInfo();
    }

    /**
     * Starts the local load and the remote requests together. Local results and remote callbacks
     * can arrive in either order.
     */
    public void refresh() {
        loadFromLocal();
        reloadAll();
    }

    /**
     * Remote side only. The cached contact data is not reloaded here.
     */
    public void reloadAll() {
        refreshRemote();
        fetchContactStruct(this.mContext, this.mTargetUid);
    }

    /**
     * Builds the menu in a fixed order from the current state. For a followed friend who is not
     * blacklisted this gives UNDO_FOLLOW, MODIFY_REMOARK, RECOMMEND, ADD_BLACK, SHIELD_CONTACT,
     * IMPEACH, DELETE_FRIEND. Before any data loads, isFriend and isBlacklisted are false, so a
     * stranger with relation 0 gets RECOMMEND, ADD_BLACK, SHIELD_CONTACT, IMPEACH.
     */
    public List<MoreItemType> getMoreItems() {
        ArrayList arrayList = new ArrayList();
        if (isFollowing()) {
            arrayList.add(MoreItemType.UNDO_FOLLOW);
        }
        if (isFriend()) {
            arrayList.add(MoreItemType.MODIFY_REMOARK);
        }
        arrayList.add(MoreItemType.RECOMMEND);
        if (!isBlacklisted()) {
            arrayList.add(MoreItemType.ADD_BLACK);
        } else {
            arrayList.add(MoreItemType.REMOVE_BLACK);
        }
        arrayList.add(MoreItemType.SHIELD_CONTACT);
        arrayList.add(MoreItemType.IMPEACH);
        if (isFriend()) {
            arrayList.add(MoreItemType.DELETE_FRIEND);
        }
        return arrayList;
    }

    protected void notifyListeners(boolean z) {
        ArrayList<ContactInfoListener> arrayList = new ArrayList<>(this.mContactChangedListener);
        for (ContactInfoListener contactInfoListener : arrayList) {
            contactInfoListener.onContactInfoChanged(z);
        }
    }

    /**
     * Removing before posting folds a burst of calls into one run, 60 ms after the last call.
     */
    protected void scheduleRefresh() {
        this.mHandler.removeCallbacks(this.mReloadRunnable);
        this.mHandler.postDelayed(this.mReloadRunnable, 60L);
    }

    /**
     * A previous task is cancelled only after some load has completed. Before that it is dropped
     * but keeps running, and its onPostExecute can still replace mContactData.
     */
    final void loadFromLocal() {
        AppLog.info(LOG_TAG, "queryContactInfoFromLocal()");
        if (this.mTask != null) {
            if (this.mLoaded) {
                this.mTask.cancel(true);
            }
            this.mTask = null;
        }
        this.mTask = new LoadContactTask();
        this.mTask.execute(new Boolean[0]);
    }

    public String getCardNote() {
        FollowContactInfoStruct followContactInfo = getFollowContactInfo();
        if (followContactInfo != null && followContactInfo.businessCard != null) {
            return followContactInfo.businessCard.note;
        }
        return null;
    }

    /**
     * Treated as empty when there is no business card or its hometown is empty, even if other card
     * fields are set.
     */
    public boolean isCardInfoEmpty() {
        BusinessCard businessCard = getBusinessCard();
        if (businessCard == null || TextUtils.isEmpty(businessCard.hometown)) {
            return true;
        }
        return false;
    }

    /**
     * A non-empty card note wins. Otherwise the reverse-geocoded address is used, and only for
     * other users. Parts are joined with "-" and one trailing dash is removed. For example,
     * province "P", city "C" and no district give "P-C-", which becomes "P-C".
     */
    public String getLocationText() {
        String cardNote = getCardNote();
        if (!TextUtils.isEmpty(cardNote)) {
            return cardNote;
        }
        if (this.mRegeocodeAddress != null && !isSelf()) {
            String province = this.mRegeocodeAddress.getProvince();
            String city = this.mRegeocodeAddress.getCity();
            String district = this.mRegeocodeAddress.getDistrict();
            StringBuilder sb = new StringBuilder();
            if (province != null) {
                int lastIndexOf = province.lastIndexOf("");
                if (province.length() > 1 && lastIndexOf != -1 && lastIndexOf == province.length() - 1) {
                    province = province.substring(0, province.length() - 1);
                }
                int lastIndexOf2 = province.lastIndexOf("");
                if (province.length() > 1 && lastIndexOf2 != -1 && lastIndexOf2 == province.length() - 1) {
                    province = province.substring(0, province.length() - 1);
                }
                if (province.length() > 0) {
                    sb.append(province).append("-");
                }
            }
            if (city != null) {
                int lastIndexOf3 = city.lastIndexOf("");
                if (city.length() > 1 && lastIndexOf3 != -1 && city.lastIndexOf("") == city.length() - 1) {
                    city = city.substring(0, city.length() - 1);
                }
                sb.append(city).append("-");
            }
            if (district != null) {
                sb.append(district);
            }
            // An empty builder, for example when province, city and district are all null, gives
            // null.
            if (sb.length() > 0) {
                if (sb.lastIndexOf("-") == sb.length() - 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
            return null;
        }
        return null;
    }

    /**
     * Caches the uid once it is non-zero. While the service is unbound it stays 0 and the next
     * call tries again. Because the target uid is never 0, isSelf is false for as long as this is
     * 0.
     */
    private int getMyUid() {
        if (this.mMyUid == 0) {
            try {
                this.mMyUid = AccountOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                // uid stays 0 until the service is bound
            }
        }
        return this.mMyUid;
    }

    public FollowContactInfoStruct getFollowContactInfo() {
        if (this.mContactData == null) {
            return null;
        }
        return this.mContactData.contactStruct;
    }

    public BusinessCard getBusinessCard() {
        ContactInfoStruct contactInfo = getFollowContactInfo();
        if (contactInfo == null) {
            return null;
        }
        return contactInfo.businessCard;
    }

    public boolean isFriend() {
        if (this.mContactData == null) {
            return false;
        }
        return this.mContactData.isFriend();
    }

    public boolean isBlacklisted() {
        if (this.mContactData == null) {
            return false;
        }
        return this.mContactData.isBlocked();
    }

    public int getTargetUid() {
        if (this.mTargetUid == 0) {
            return 0;
        }
        return this.mTargetUid & (-1);
    }

    public int getGender() {
        if (this.mContactData == null || this.mContactData.contactStruct == null) {
            return 0;
        }
        return this.mContactData.contactStruct.relationType;
    }

    public String getAvatarUrl() {
        if (this.mContactData == null || this.mContactData.contactStruct == null) {
            return null;
        }
        return this.mContactData.contactStruct.phone;
    }

    public String getNickname() {
        if (this.mContactData == null || this.mContactData.contactStruct == null) {
            return null;
        }
        return this.mContactData.contactStruct.sortName;
    }

    /**
     * follow and unfollow both pass the target uid as a one-element array to sendFollowRequest.
     */
    public void followContact(ResultListener hVar) throws RemoteException {
        sendFollowRequest(getTargetUid(), true, hVar);
    }

    public void unfollowContact(ResultListener hVar) throws RemoteException {
        sendFollowRequest(getTargetUid(), false, hVar);
    }

    /**
     * When the service is unbound, the listener, if any, gets onOpFailed(12) synchronously. A
     * RemoteException from the outlet goes to the caller.
     */
    private void sendFollowRequest(int i, boolean z, ResultListener hVar) throws RemoteException {
        try {
            ProfileOutlet.updateFollow(new int[]{i}, z, new FollowResultCallback(this, hVar));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (hVar != null) {
                hVar.onOpFailed(12);
            }
        }
    }

    /**
     * Two separate try blocks, so an unbound service during the remote-info fetch still lets the
     * coordinate request run. Coordinates are asked for only for other users, and only when a last
     * known location exists.
     */
    private void requestRemoteInfo() {
        try {
            fetchRelationInfo();
            RemoteInfoOutlet.fetch(new int[]{this.mTargetUid}, new RemoteInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            if (!isSelf()) {
                LocationInfo location = LocationManager.getInstance().getLastLocation();
                if (location != null) {
                    ProfileOutlet.fetchCoordinateAndLastPing(location.latitude, location.longitude, new int[]{this.mTargetUid}, new CoordinateCallback(this));
                }
            }
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }

    private void fetchRelationInfo() {
        try {
            FollowOutlet.getFollowRelation(this.mTargetUid, new RelationCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isSelf() {
        return getTargetUid() == getMyUid();
    }

    /**
     * The age comes from the struct's thumbUrl field. The result is 0 when no contact info has
     * loaded.
     */
    public int getAge() {
        ContactInfoStruct contactInfo = getFollowContactInfo();
        if (contactInfo != null) {
            return ContactInfoStruct.getAge(contactInfo.thumbUrl);
        }
        return 0;
    }

    private static final int[] CONSTELLATION_BOUNDARIES = {};

    /**
     * i is a calendar month from 0 to 11 and i2 is the day of the month. A day before the boundary
     * at i + 1 picks name i, any later day picks name i + 1, and a month out of range gives null.
     */
    protected static String getConstellationName(int i, int i2) {
        if (i >= 0 && i < 12) {
            return i2 < CONSTELLATION_BOUNDARIES[i + 1] ? CONSTELLATION_NAMES[i] : CONSTELLATION_NAMES[i + 1];
        }
        return null;
    }

    public String getConstellation() {
        ContactInfoStruct contactInfo = getFollowContactInfo();
        if (contactInfo == null) {
            return null;
        }
        Calendar parseBirthday = ContactInfoStruct.parseBirthday(contactInfo.thumbUrl);
        if (parseBirthday == null) {
            return null;
        }
        // Calendar fields 2 and 5 are MONTH, which is zero-based, and DAY_OF_MONTH.
        return getConstellationName(parseBirthday.get(2), parseBirthday.get(5));
    }

    /**
     * The remark is read from the struct's avatarUrl field, the same field setRemark writes.
     */
    public String getRemark() {
        if (this.mContactData == null || this.mContactData.contactStruct == null) {
            return null;
        }
        return this.mContactData.contactStruct.avatarUrl;
    }

    /**
     * Changes only the in-memory struct and notifies with true. Before data loads it does nothing
     * and notifies no one.
     */
    public void setRemark(String str) {
        if (this.mContactData != null && this.mContactData.contactStruct != null) {
            this.mContactData.contactStruct.avatarUrl = str;
            notifyListeners(true);
        }
    }

    public void setNickname(String str) {
        if (this.mContactData != null && this.mContactData.contactStruct != null) {
            this.mContactData.contactStruct.sortName = str;
            notifyListeners(true);
        }
    }

    /**
     * Writes the business card's interest field, which getCardMemo reads back. It does nothing
     * when there is no card.
     */
    public void setCardMemo(String str) {
        BusinessCard businessCard = getBusinessCard();
        if (businessCard != null) {
            businessCard.interest = str;
            notifyListeners(true);
        }
    }

    public String getCardMemo() {
        if (this.mContactData == null || this.mContactData.contactStruct == null || this.mContactData.contactStruct.businessCard == null) {
            return null;
        }
        return this.mContactData.contactStruct.businessCard.interest;
    }

    /**
     * The second argument goes under "turl" and the first under "url". The result is null if JSON
     * building fails.
     */
    public static String buildPhotoUrlJson(String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("turl", str2);
            jSONObject.put("url", str);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FollowInfo getFollowInfo() {
        return this.mFollowInfo;
    }

    public byte getRelation() {
        return this.mRelation;
    }

    /**
     * Codes outside 0 to 3 give an empty string rather than a label.
     */
    public String getRelationText() {
        switch (this.mRelation) {
            case 0:
                return this.mContext.getString(R.string.talriria_contact_relation_stranger);
            case 1:
                return this.mContext.getString(R.string.talriria_contact_relation_following);
            case 2:
                return this.mContext.getString(R.string.talriria_contact_relation_fans);
            case 3:
                return this.mContext.getString(R.string.talriria_contact_relation_friend);
            default:
                return "";
        }
    }

    /**
     * An empty string until coordinates arrive. After that it shows the formatted distance, with "
     * | " and the formatted time added when the last ping time is non-zero.
     */
    public String getLastActiveText() {
        String str = "";
        if (this.mCoordinateAndPing != null) {
            String text = "" + DistanceFormatter.format(this.mCoordinateAndPing.distance);
            if (this.mCoordinateAndPing.getLastPingTime() != 0) {
                return text + " | " + TimeFormatUtils.formatTime(this.mCoordinateAndPing.getLastPingTime());
            }
            return text;
        }
        return str;
    }

    /**
     * Does nothing before data loads. Otherwise it updates the struct and mRelation, notifies, and
     * then asks the server for the relation again, whose callback may replace the value set here.
     */
    public void setRelation(byte b) {
        FollowContactInfoStruct followContactInfo = getFollowContactInfo();
        if (followContactInfo != null) {
            followContactInfo.followStatus = b;
            this.mRelation = b;
            notifyListeners(true);
            fetchRelationInfo();
        }
    }

    /**
     * Between them, isNotFollowing and isFollowing cover codes 0 to 3. Any other code makes both
     * false.
     */
    public boolean isNotFollowing() {
        return this.mRelation == 2 || this.mRelation == 0;
    }

    public boolean isFollowing() {
        return this.mRelation == 1 || this.mRelation == 3;
    }

    public RoomInfo getRoomInfo() {
        return this.mRoomInfo;
    }

    /**
     * The room result goes to the caller's listener. mRoomInfo is not set by this call.
     */
    public void updateChatRoomInfo(UserRoomListener listener) {
        try {
            ChatRoomApi.queryUserRoom(this.mTargetUid, listener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isRegistered() {
        ContactInfoStruct contactInfo = getFollowContactInfo();
        if (contactInfo != null) {
            return contactInfo.isStatusVerified();
        }
        return false;
    }

    /**
     * Unregisters the observer first, then drops the pending reload, and then cancels the running
     * load so no later callback reaches the listeners.
     */
    public void release() {
        unregisterObserver(this.mContext);
        this.mHandler.removeCallbacks(this.mReloadRunnable);
        if (this.mTask != null) {
            this.mTask.cancel(true);
            this.mTask = null;
        }
    }

    /**
     * Uses the application context for the manager. The result goes to ContactStructCallback
     * together with the uid.
     */
    private void fetchContactStruct(Context context, int i) {
        try {
            UserInfoManager.getInstance(context.getApplicationContext()).fetchUserInfo(new int[]{i}, new ContactStructCallback(this, i));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    class LoadContactTask extends AsyncTask<Boolean, Void, ContactData> {
        /**
         * A new latch is created for each server fetch and awaited in fetchFromServer.
         */
        CountDownLatch latch;

        private LoadContactTask() {
        }

        @Override // com.yy.sdk.util.AsyncTask
        protected ContactData doInBackground(Boolean... boolArr) {
            AppLog.info(ContactInfoModel.LOG_TAG, "LoadContactTask() : doInBackground(), mTargetUid = " + ContactInfoModel.this.mTargetUid + ", mTargetFormatPhone = " + ContactInfoModel.this.mTargetFormatPhone);
            ContactData loadInfo = null;
            TraceLogger traceLogger = new TraceLogger(ContactInfoModel.LOG_TAG, "LoadContactTask doInBackground");
            Context context = ContactInfoModel.this.mContext;
            if (context != null) {
                ContactInfoModel.this.mIsLoading.set(true);
                loadInfo = loadInfo(context, ContactInfoModel.this.mTargetUid, ContactInfoModel.this.mTargetFormatPhone);
                traceLogger.addSplit("loadInfo");
                if (loadInfo != null && loadInfo.contactStruct != null) {
                    loadInfo.analyseRelation();
                }
                ContactInfoModel.this.mIsLoading.set(false);
                if (AppLog.DEBUG) {
                    traceLogger.dumpToLog();
                }
            }
            return loadInfo;
        }

        /**
         * The cache is read first and the server is asked only on a cache miss. The relation is
         * written straight into mRelation for other users. A null relation keeps the earlier
         * value.
         */
        private ContactData loadInfo(Context context, int i, String str) {
            ContactInfoStruct fetchFromServer;
            TraceLogger traceLogger = new TraceLogger(ContactInfoModel.LOG_TAG, "LoadContactTask loadInfo");
            if (i != 0) {
                fetchFromServer = ContactInfoManager.getInstance().getContactInfo(i);
            } else {
                fetchFromServer = null;
            }
            AppLog.debug(ContactInfoModel.LOG_TAG, "" + fetchFromServer);
            traceLogger.addSplit("load infoStruct");
            if (fetchFromServer == null && i != 0) {
                fetchFromServer = fetchFromServer(context, i);
                traceLogger.addSplit("fetchContactInfo1");
            }
            ContactData contactData = null;
            if (fetchFromServer != null) {
                contactData = new ContactData();
                contactData.contactStruct = new FollowContactInfoStruct(fetchFromServer);
            }
            if (!ContactInfoModel.this.isSelf()) {
                FollowRelation followRelation = FollowManager.getInstance().queryRelation(ContactInfoModel.this.mContext, i);
                if (followRelation != null) {
                    ContactInfoModel.this.mRelation = followRelation.getRelation();
                }
            }
            if (AppLog.DEBUG) {
                traceLogger.dumpToLog();
            }
            return contactData;
        }

        /**
         * Blocks the worker thread for up to 30 seconds. An unbound service counts the latch down
         * at once so the wait returns at once. After a timeout or interrupt the list is read as it
         * stands, and an empty list gives null.
         */
        private ContactInfoStruct fetchFromServer(Context context, int i) {
            ContactInfoStruct contactInfoStruct = null;
            this.latch = new CountDownLatch(1);
            ArrayList arrayList = new ArrayList();
            try {
                UserInfoManager.getInstance(context.getApplicationContext()).fetchUserInfo(new int[]{i}, new FetchContactCallback(this, arrayList, i));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.latch.countDown();
            }
            try {
                this.latch.await(30L, TimeUnit.SECONDS);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            if (arrayList.size() > 0) {
                contactInfoStruct = (ContactInfoStruct) arrayList.get(0);
            }
            ContactInfoModel.this.mFetched = true;
            if (contactInfoStruct != null) {
                // A fetched struct is also copied into the chat-room member cache entry for this
                // uid, if one exists.
                SimpleChatRoomMemberInfoStruct memberInfo = ChatRoomMemberCache.getInstance().getMember(i);
                if (memberInfo != null) {
                    memberInfo.copyFrom(contactInfoStruct);
                }
            }
            return contactInfoStruct;
        }

        @Override // com.yy.sdk.util.AsyncTask
        protected String getTaskName() {
            return ContactInfoModel.LOG_TAG + "#LoadContactTask";
        }

        @Override // com.yy.sdk.util.AsyncTask
        protected void onPostExecute(ContactData contactData) {
            AppLog.info(ContactInfoModel.LOG_TAG, "LoadContactTask() : internalContactData = " + contactData);
            ContactInfoModel.this.mContactData = contactData;
            ContactInfoModel.this.notifyListeners(ContactInfoModel.this.mContactData != null);
            ContactInfoModel.this.mLoaded = true;
        }
    }

    public enum MoreItemType {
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
        UNDO_FOLLOW
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        this.mRegeocodeAddress = regeocodeResult.getRegeocodeAddress();
        scheduleRefresh();
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Both flags stay false until analyseRelation runs. The worker calls it only when
     * contactStruct is non-null.
     */
    class ContactData {
        FollowContactInfoStruct contactStruct;
        boolean friend;
        boolean mIsBlocked;

        public ContactData() {
        }

        boolean isFriend() {
            return this.friend;
        }

        boolean isBlocked() {
            return this.mIsBlocked;
        }

        /**
         * Both flags are set from the local database. A missing struct resets both to false.
         */
        private void analyseRelation() {
            if (this.contactStruct != null) {
                this.mIsBlocked = checkBlockedInDb();
                this.friend = checkFriendInDb();
            } else {
                this.mIsBlocked = false;
                this.friend = false;
            }
            AppLog.info(ContactInfoModel.LOG_TAG, "analyseRelation :  mRelation.mIsBlocked = " + this.mIsBlocked);
        }

        /**
         * Looks up mTargetUid in the local blacklist. It returns false when there is no context.
         */
        private boolean checkBlockedInDb() {
            Context context = ContactInfoModel.this.mContext;
            if (context == null) {
                return false;
            }
            return ContactDao.isInBlacklist(context, ContactInfoModel.this.mTargetUid);
        }

        private boolean checkFriendInDb() {
            Context context = ContactInfoModel.this.mContext;
            if (context == null) {
                return false;
            }
            return ContactDao.isFriend(context, ContactInfoModel.this.mTargetUid);
        }
    }

    /**
     * z is true when contact data exists after a load, and true after any in-memory edit.
     */
    public interface ContactInfoListener {
        void onContactInfoChanged(boolean z);
    }
}
