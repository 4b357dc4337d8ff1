package sg.bigo.xhalolib.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sg.bigo.xhalolib.cache.NameCacheFactory;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.ContactQueries;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;

/**
 * Where the service keeps the users it fetches: their profiles go to the contact records
 * (contacts_info, through ContactInfoLoader), the follow relations to the relation keeper
 * (StatsCollector).
 */
public final class FollowDataManager {
    private static FollowDataManager instance;

    private final Context context;

    private FollowDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FollowDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowDataManager(context);
        }
        return instance;
    }

    /** The signed-in user's own profile: its contact record, and its name as the config keeps it (getStringB). */
    public void saveUserInfo(AppConfig config, AppUserInfoMap info) {
        if (info != null) {
            ContactInfoStruct own = ContactJsonUtils.toContactInfoStruct(config.getUid(), info);
            save(new ContactInfoStruct[] {own});
            if (!TextUtils.isEmpty(own.name)) {
                config.setStringB(own.name);
            }
        }
    }

    /** Fetched users' profiles, by uid. */
    public void saveUserInfo(AppConfig config, Map<Integer, AppUserInfoMap> infos) {
        saveAll(infos);
    }

    /** Profiles of users fetched for a removal (their records stay current until removed). */
    public void saveRemovedUserInfo(Map<Integer, AppUserInfoMap> infos) {
        saveAll(infos);
    }

    /** Profiles of the official accounts. */
    public void saveOfficialUserInfo(Map<Integer, AppUserInfoMap> infos) {
        saveAll(infos);
    }

    /** Profiles of the user's buddies. */
    public void saveBuddyList(Map<Integer, AppUserInfoMap> buddies) {
        saveAll(buddies);
    }

    /** The follow relation to each uid, as the server reported it. */
    public void updateRelations(Map<Integer, Byte> relations) {
        for (Map.Entry<Integer, Byte> e : relations.entrySet()) {
            StatsCollector.getInstance().updateRelation(e.getKey(), e.getValue());
        }
    }

    private void saveAll(Map<Integer, AppUserInfoMap> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        List<ContactInfoStruct> list = new ArrayList<>(infos.size());
        for (Map.Entry<Integer, AppUserInfoMap> e : infos.entrySet()) {
            if (e.getValue() != null) {
                list.add(ContactJsonUtils.toContactInfoStruct(e.getKey(), e.getValue()));
            }
        }
        save(list.toArray(new ContactInfoStruct[0]));
    }

    private void save(ContactInfoStruct[] infos) {
        ContactInfoLoader.saveContacts(context, infos);
        for (ContactInfoStruct info : infos) {
            NameCacheFactory.getCache().setUserUsername(info.uid, info.name);
        }
    }

    /** The buddies added on this run and the call block list, as the server last reported them. */
    private final java.util.Set<Integer> buddies = new java.util.HashSet<>();
    private final java.util.Set<Integer> callBlockList = new java.util.HashSet<>();

    /** Adds a buddy whose profile stands locally; false when it does not (the caller fetches it first). */
    public synchronized boolean addBuddy(int uid, sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr users, byte source) {
        if (sg.bigo.xhalolib.iheima.content.ContactInfoUtils.getContactInfo(context, uid) == null) {
            return false;
        }
        buddies.add(uid);
        return true;
    }

    /** Saves a fetched buddy's profile, then adds the buddy. */
    public boolean addBuddyWithInfo(int uid, AppUserInfoMap info, sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr users, byte source) {
        if (info != null) {
            save(new ContactInfoStruct[] {ContactJsonUtils.toContactInfoStruct(uid, info)});
        }
        synchronized (this) {
            buddies.add(uid);
        }
        return true;
    }

    /** A blacklist change the server accepted: flag 1 blocks the uids, another flag unblocks them (the contacts' blocked flag). */
    public synchronized void updateBlacklist(List<Integer> uids, byte flag) {
        Vector<Integer> changed = new Vector<>(uids);
        ContactQueries.updateBlockedUids(context, flag == 1 ? changed : null, flag == 1 ? null : changed);
    }

    /** The whole blacklist as the server sent it: those uids blocked, the others no longer. */
    public synchronized void syncBlockList(List<Integer> uids) {
        Vector<Integer> unblocked = new Vector<>(ContactQueries.getBlockedUids(context));
        unblocked.removeAll(uids);
        ContactQueries.updateBlockedUids(context, new Vector<>(uids), unblocked);
    }

    /** The whole call block list as the server sent it. */
    public synchronized void syncCallBlockList(List<Integer> uids) {
        callBlockList.clear();
        callBlockList.addAll(uids);
    }

    /** Notices of buddy recommendations, contact syncs and introductions are on unless the user turned them off. */
    public boolean shouldNotifyRecommend() {
        return notifyPrefs().getBoolean("notify_recommend", true);
    }

    public boolean shouldNotifyContactSync() {
        return notifyPrefs().getBoolean("notify_contact_sync", true);
    }

    public boolean isIntroduceWishEnabled() {
        return notifyPrefs().getBoolean("notify_introduce_wish", true);
    }

    public boolean isIntroduceBuddyEnabled() {
        return notifyPrefs().getBoolean("notify_introduce_buddy", true);
    }

    private android.content.SharedPreferences notifyPrefs() {
        return context.getSharedPreferences("follow_data", Context.MODE_PRIVATE);
    }
}
