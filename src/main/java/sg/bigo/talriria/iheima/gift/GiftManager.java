/*
 * Keeps the client's gift catalogs (one gift list for type 0, one for type 1, and a list of face
 * packets), loads them from the gift service, sends gifts, and passes each result to registered
 * listeners. Loading starts from init if the service is already bound, or otherwise from
 * onYYServiceBound. Each fetch empties its cached list at once, and the service callback later
 * swaps in a fresh sorted list and notifies listeners, so a getter returns whatever is cached when
 * it is called. sendGift looks the gift up in these caches, works out a send type and room id,
 * reports a statistics event, and calls the service. GiftManagerListener receives the same data
 * converted to VGiftInfoV2 through an internal relay GiftListener, which stays registered while at
 * least one such listener exists.
 */
package sg.bigo.talriria.iheima.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityGift;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;

/**
 * Process-wide singleton reached through getInstance; init has to be called with a context before
 * the catalogs start loading.
 */
public class GiftManager implements YYGlobals.YYServiceListener {
    public static final String TAG = GiftManager.class.getSimpleName();
    /**
     * Created lazily in getInstance under the class lock, so concurrent first calls share one
     * instance.
     */
    private static GiftManager instance = null;
    /**
     * Registered GiftListeners, kept free of duplicates by addListener; package-private because
     * PackageGiftSendForwarder reads it directly.
     */
    List<GiftListener> listeners = new ArrayList();
    /**
     * Type 0 gifts sorted by sortKey; a finished fetch replaces this reference rather than
     * refilling the list.
     */
    private List<VGiftInfoV3> allGifts = new ArrayList();
    /**
     * Type 1 gifts, sorted and replaced the same way as allGifts.
     */
    private List<VGiftInfoV3> typeOneGifts = new ArrayList();
    /**
     * Filled only by setCachedGifts and searched only by sends with entryType 4.
     */
    private List<VGiftInfoV3> cachedGifts = new ArrayList();
    /**
     * Application context stored by init, which also uses it to bind the service.
     */
    private Context context;
    /**
     * Face packets from the last fetch; replaced wholesale by fetchFacePackets' callback.
     */
    private List<FacePacketInfo> facePackets = new ArrayList();

    /**
     * Per-send result interface, with one method for catalog gifts and one for package gifts; the
     * forwarder classes in this package call it.
     */
    public interface GiftSendCallback {
        void onGiftSent(int resultCode, String errMsg, VGiftInfoV3 vGiftInfoV3, int sendCount);

        void onPackageGiftSent(int resultCode, PackageInfo packageInfo, VGiftInfoV4 vGiftInfoV4, List<Integer> targetUids, int sendCount);
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class GiftListener {
        public void onGiftListLoaded(List<VGiftInfoV3> list, int type) {
        }

        public void onGiftMapLoaded(Map<Integer, VGiftInfoV4> map) {
        }

        public void onPackageListLoaded(List<PackageInfo> list) {
        }

        public void onSendGiftResult(int errCode, String msg, VGiftInfoV3 giftInfo, int count) {
        }
    }

    private GiftManager() {
    }

    /**
     * The method is synchronized and also locks the class inside, so creation and read happen
     * under the same lock.
     */
    public static synchronized GiftManager getInstance() {
        GiftManager giftManager;
        synchronized (GiftManager.class) {
            if (instance == null) {
                instance = new GiftManager();
            }
            giftManager = instance;
        }
        return giftManager;
    }

    /**
     * Stores the application context rather than the given one, so a passed Activity is not held
     * by the singleton.
     */
    public final void init(Context context) {
        this.context = context.getApplicationContext();
        // When the service is already bound, both gift lists and the face packets are loaded and
        // the gift notice listener is attached right away.
        if (YYGlobals.isBound()) {
            getAllGifts(false);
            getTypeOneGifts(false);
            fetchFacePackets(false);
            listenForGiveGift();
            return;
        }
        // The listener is added before binding so the bound event has a receiver; onYYServiceBound
        // then runs the same four start-up steps.
        YYGlobals.addListener(this);
        YYGlobals.bindYYService(this.context);
    }

    /**
     * Passes request code 0, which always makes openGiftStoreForResult use a plain startActivity.
     */
    public static void openGiftStore(Context context, int touid, String name, String icon, String gender, int customType, int source) {
        openGiftStoreForResult(context, touid, name, icon, gender, 0, customType, source);
    }

    /**
     * Does nothing when context is null. The receiver's uid, name, icon, gender and custom type
     * travel as intent extras.
     */
    public static void openGiftStoreForResult(Context context, int touid, String name, String icon, String gender, int requestCode, int customType, int source) {
        if (context != null) {
            Intent intent = new Intent(context, TalririaGiftStoreAndSendCountActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("touid", touid);
            intent.putExtra("icon", icon);
            intent.putExtra("gender", gender);
            intent.putExtra("custom_type", customType);
            // The source is saved in preferences rather than in the intent, before the activity
            // starts.
            AppPreferences.setJumpToGiftPanelSource(context, source);
            boolean isFromActivity = context instanceof Activity;
            if (!isFromActivity) {
                // Android requires this flag when starting an activity from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A result is requested only from an Activity with a nonzero code; for example,
            // requestCode 5 from a Service context still launches with startActivity.
            if (requestCode == 0 || !isFromActivity) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Subscribes to gift notifications from the service and turns each one from another room into
     * a notice that carries the sender's display name.
     */
    private void listenForGiveGift() {
        GiftOutlet.fetchGiftNotify(new GiftCallbackStub() {
            @Override
            public final void onGiveGiftNotification(final GiveGiftNotification notification) {
                if (notification != null) {
                    RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                    // Gifts given in the room the user is currently in are not shown as a notice
                    if (roomInfo == null || roomInfo.roomId != notification.roomId) {
                        // The sender's name is looked up asynchronously; no notice is sent when
                        // the lookup yields null.
                        UserInfoLoader.getInstance().requestUserInfo(notification.fromUid, new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public final void onGetUserInfo(ContactInfoStruct contactInfo) {
                                if (contactInfo != null) {
                                    GiftManager.sendGiftNotice(notification.noticeContent, notification.noticeType, contactInfo.name, notification.fromUid);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Forwards the notice content, notice type, sender nickname and uid to GiftOutlet.reportGift.
     */
    public static void sendGiftNotice(String content, int type, String nickname, int uid) {
        GiftOutlet.reportGift(content, type, nickname, uid);
    }

    /**
     * Null is ignored. Duplicates are detected with indexOf, which compares with equals, so one
     * listener is registered at most once.
     */
    public final synchronized void addListener(GiftListener listener) {
        if (listener != null) {
            if (this.listeners.indexOf(listener) < 0) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added, or null, leaves the list unchanged.
     */
    public final synchronized void removeListener(GiftListener listener) {
        if (listener != null) {
            if (this.listeners.indexOf(listener) >= 0) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Empties the listener list and both gift lists; face packets and cachedGifts are kept, and a
     * fetch still in flight refills its list when it answers.
     */
    public final void clear() {
        this.listeners.clear();
        this.listeners.clear();
        this.allGifts.clear();
        this.typeOneGifts.clear();
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach this cache; a null
     * argument makes addAll throw NullPointerException.
     */
    public final void setCachedGifts(List<VGiftInfoV3> gifts) {
        this.cachedGifts.clear();
        this.cachedGifts.addAll(gifts);
    }

    /**
     * Returns the cached type 0 list. When fetchAgain is set or the cache is empty, it clears the
     * cache and starts a fetch, so the first call returns an empty list and the data arrives later
     * through onGiftListLoaded.
     */
    public final List<VGiftInfoV3> getAllGifts(boolean fetchAgain) {
        if (fetchAgain || this.allGifts.size() == 0) {
            this.allGifts.clear();
            final List<VGiftInfoV3> tmpList = new ArrayList();
            // Asks the service for type 0 gift groups for the current user's uid, which is read
            // from ConfigServiceWrapper.getStatus.
            GiftOutlet.sendGiftWithCount(ConfigServiceWrapper.getStatus(), 0, new GiftCallbackStub() {
                @Override
                public final void onGetGiftGroups(int resCode, int type, VGiftGroupInfoV3[] gifts) {
                    // Groups are flattened into one list only when resCode is nonzero and the
                    // array is non-null; otherwise listeners receive an empty list.
                    if (resCode != 0 && gifts != null) {
                        for (int groupIndex = 0; groupIndex < gifts.length; groupIndex++) {
                            for (int j = 0; j < gifts[groupIndex].gifts.size(); j++) {
                                tmpList.add(gifts[groupIndex].gifts.get(j));
                            }
                        }
                    }
                    // Ascending by sortKey: gifts with keys 5, 2, 9 come out as 2, 5, 9.
                    Collections.sort(tmpList, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            return ((VGiftInfoV3) obj).sortKey - ((VGiftInfoV3) obj2).sortKey;
                        }
                    });
                    // Registered listeners are told about whatever type the service echoes back,
                    // and they get the same list object that may become the cache.
                    for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                        if (GiftManager.this.listeners.get(i) != null) {
                            GiftManager.this.listeners.get(i).onGiftListLoaded(tmpList, type);
                        }
                    }
                    // Only a type 0 answer replaces allGifts. A list returned before this point is
                    // the old cleared object and stays empty.
                    if (type == 0) {
                        GiftManager.this.allGifts = tmpList;
                    }
                }
            });
        }
        return this.allGifts;
    }

    /**
     * Same fetch as getAllGifts(boolean), but it also tells the given listener, after the
     * registered ones, without registering it. On a cache hit nothing is fetched and the listener
     * is never called.
     */
    public final List<VGiftInfoV3> getAllGifts(boolean fetchAgain, final GiftListener listener) {
        if (fetchAgain || this.allGifts.size() == 0) {
            this.allGifts.clear();
            final List<VGiftInfoV3> tmpList = new ArrayList();
            GiftOutlet.sendGiftWithCount(ConfigServiceWrapper.getStatus(), 0, new GiftCallbackStub() {
                @Override
                public final void onGetGiftGroups(int resCode, int type, VGiftGroupInfoV3[] gifts) {
                    if (resCode != 0 && gifts != null) {
                        for (int groupIndex = 0; groupIndex < gifts.length; groupIndex++) {
                            for (int j = 0; j < gifts[groupIndex].gifts.size(); j++) {
                                tmpList.add(gifts[groupIndex].gifts.get(j));
                            }
                        }
                    }
                    Collections.sort(tmpList, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            return ((VGiftInfoV3) obj).sortKey - ((VGiftInfoV3) obj2).sortKey;
                        }
                    });
                    for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                        if (GiftManager.this.listeners.get(i) != null) {
                            GiftManager.this.listeners.get(i).onGiftListLoaded(tmpList, type);
                        }
                    }
                    if (listener != null) {
                        listener.onGiftListLoaded(tmpList, type);
                    }
                    if (type == 0) {
                        GiftManager.this.allGifts = tmpList;
                    }
                }
            });
        }
        return this.allGifts;
    }

    /**
     * Type 1 counterpart of getAllGifts: it requests type 1 groups and replaces typeOneGifts only
     * when the answer's type is 1.
     */
    public final List<VGiftInfoV3> getTypeOneGifts(boolean fetchAgain) {
        if (fetchAgain || this.typeOneGifts.size() == 0) {
            this.typeOneGifts.clear();
            final List<VGiftInfoV3> tmpList = new ArrayList();
            GiftOutlet.sendGiftWithCount(ConfigServiceWrapper.getStatus(), 1, new GiftCallbackStub() {
                @Override
                public final void onGetGiftGroups(int resCode, int type, VGiftGroupInfoV3[] gifts) {
                    if (resCode != 0 && gifts != null) {
                        for (int groupIndex = 0; groupIndex < gifts.length; groupIndex++) {
                            for (int j = 0; j < gifts[groupIndex].gifts.size(); j++) {
                                tmpList.add(gifts[groupIndex].gifts.get(j));
                            }
                        }
                    }
                    Collections.sort(tmpList, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            return ((VGiftInfoV3) obj).sortKey - ((VGiftInfoV3) obj2).sortKey;
                        }
                    });
                    for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                        if (GiftManager.this.listeners.get(i) != null) {
                            GiftManager.this.listeners.get(i).onGiftListLoaded(tmpList, type);
                        }
                    }
                    if (type == 1) {
                        GiftManager.this.typeOneGifts = tmpList;
                    }
                }
            });
        }
        return this.typeOneGifts;
    }

    /**
     * Type 1 fetch that also tells the given one-off listener after the registered ones; as with
     * the type 0 variant, a cache hit calls nobody.
     */
    public final List<VGiftInfoV3> getTypeOneGifts(boolean fetchAgain, final GiftListener listener) {
        if (fetchAgain || this.typeOneGifts.size() == 0) {
            this.typeOneGifts.clear();
            final List<VGiftInfoV3> tmpList = new ArrayList();
            GiftOutlet.sendGiftWithCount(ConfigServiceWrapper.getStatus(), 1, new GiftCallbackStub() {
                @Override
                public final void onGetGiftGroups(int resCode, int type, VGiftGroupInfoV3[] gifts) {
                    if (resCode != 0 && gifts != null) {
                        for (int groupIndex = 0; groupIndex < gifts.length; groupIndex++) {
                            for (int j = 0; j < gifts[groupIndex].gifts.size(); j++) {
                                tmpList.add(gifts[groupIndex].gifts.get(j));
                            }
                        }
                    }
                    Collections.sort(tmpList, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            return ((VGiftInfoV3) obj).sortKey - ((VGiftInfoV3) obj2).sortKey;
                        }
                    });
                    for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                        if (GiftManager.this.listeners.get(i) != null) {
                            GiftManager.this.listeners.get(i).onGiftListLoaded(tmpList, type);
                        }
                    }
                    if (listener != null) {
                        listener.onGiftListLoaded(tmpList, type);
                    }
                    if (type == 1) {
                        GiftManager.this.typeOneGifts = tmpList;
                    }
                }
            });
        }
        return this.typeOneGifts;
    }

    /**
     * Loads the user's package list. Here res 0 counts as success, and anything else gives an
     * empty list. The result goes to every registered listener and then to callback.
     */
    public final void fetchPackageInfos(final GiftListener callback) {
        int myUid = ConfigServiceWrapper.getStatus();
        GiftCallbackStub giftCallback = new GiftCallbackStub() {
            @Override
            public final void onGetPackages(int res, PackageInfo[] packages) {
                List<PackageInfo> tmpList = new ArrayList();
                if (res == 0) {
                    if (packages != null) {
                        tmpList.addAll(Arrays.asList(packages));
                    }
                }
                for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                    if (GiftManager.this.listeners.get(i) != null) {
                        GiftManager.this.listeners.get(i).onPackageListLoaded(tmpList);
                    }
                }
                if (callback != null) {
                    callback.onPackageListLoaded(tmpList);
                }
            }
        };
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager == null) {
            // Without a gift service the callback still runs, with res 1 and null, so every caller
            // gets exactly one answer, here an empty list.
            new GiftOutlet.MainThreadGiftCallback(giftCallback).onGetPackages(1, (PackageInfo[]) null);
            return;
        }
        try {
            // A RemoteException from this call is answered below in the same way as a missing
            // service.
            giftManager.queryGiftGroup(myUid, new GiftOutlet.MainThreadGiftCallback(giftCallback));
        } catch (RemoteException e2) {
            e2.printStackTrace();
            new GiftOutlet.MainThreadGiftCallback(giftCallback).onGetPackages(1, (PackageInfo[]) null);
        }
    }

    /**
     * Fetches VGiftInfoV4 details for the gift ids in choose. Only res 200 with a non-null map
     * fills the result; every other case delivers an empty map to the listeners and to callback.
     */
    public final void fetchGiftInfos(List<Integer> choose, final GiftListener callback) {
        GiftCallbackStub giftCallback = new GiftCallbackStub() {
            @Override
            public final void onGetGiftMap(int res, Map giftmap) {
                Map<Integer, VGiftInfoV4> gifts = new HashMap();
                if (res == 200) {
                    if (giftmap != null) {
                        gifts.putAll(giftmap);
                    }
                }
                for (int i = 0; i < GiftManager.this.listeners.size(); i++) {
                    if (GiftManager.this.listeners.get(i) != null) {
                        GiftManager.this.listeners.get(i).onGiftMapLoaded(gifts);
                    }
                }
                if (callback != null) {
                    callback.onGiftMapLoaded(gifts);
                }
            }
        };
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        if (giftManager == null) {
            // Without a gift service the callback receives res 1 and a null map, which becomes an
            // empty map.
            new GiftOutlet.MainThreadGiftCallback(giftCallback).onGetGiftMap(1, (Map) null);
            return;
        }
        try {
            giftManager.fetchGiftsByIds(choose, new GiftOutlet.MainThreadGiftCallback(giftCallback));
        } catch (RemoteException e2) {
            e2.printStackTrace();
            new GiftOutlet.MainThreadGiftCallback(giftCallback).onGetGiftMap(1, (Map) null);
        }
    }

    /**
     * Sends giftNum of gift giftId to uid. Send types -1 and 10 through 15 are accepted, with -1
     * resolved from the current room. The callback parameter is not called here; results reach the
     * listeners through onFailed, which the service uses for every outcome.
     */
    public final void sendGift(final int uid, int giftId, int giftNum, int sendType, int entryType, String desc, GiftSendCallback callback) {
        VGiftInfoV3 giftInfo = null;
        int i = 0;
        // The gift is searched in allGifts first and then in typeOneGifts; if neither cached list
        // holds it, giftInfo stays null and listeners receive null.
        while (i < this.allGifts.size()) {
            if (giftId == this.allGifts.get(i).typeId) {
                giftInfo = this.allGifts.get(i);
                break;
            }
            i++;
        }
        if (giftInfo == null) {
            i = 0;
            while (i < this.typeOneGifts.size()) {
                if (giftId == this.typeOneGifts.get(i).typeId) {
                    giftInfo = this.typeOneGifts.get(i);
                    break;
                }
                i++;
            }
        }
        // Counts of 0 or below become 1 for reporting, so giftNum -3 is shown as 1; the service
        // call below still receives giftNum unchanged.
        final int giftNum2 = giftNum > 0 ? giftNum : 1;
        // Any other send type, such as 16, is only logged, and no listener is told.
        if (sendType == -1 || sendType == 10 || sendType == 11 || sendType == 12 || sendType == 13 || sendType == 15 || sendType == 14) {
            int gSendType = sendType;
            long roomId = 0;
            // -1 means the send type is derived from the room the user is currently in
            if (gSendType == -1) {
                // With no current room the type becomes 10.
                RoomInfo currentRoomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                if (currentRoomInfo != null) {
                    boolean isOwner;
                    // When the receiver owns the room or is a member, the room kind picks the
                    // type: normal 12, private 13, hidden 14, official 15; a room of none of these
                    // kinds leaves -1.
                    if (currentRoomInfo.isOwner(uid) || RoomManager.getInstance().memberPresenter.isMember(uid)) {
                        isOwner = true;
                    } else {
                        isOwner = false;
                    }
                    if (isOwner) {
                        if (currentRoomInfo.isNormal()) {
                            gSendType = 12;
                        } else if (currentRoomInfo.isPrivate()) {
                            gSendType = 13;
                        } else if (currentRoomInfo.isHidden()) {
                            gSendType = 14;
                        } else if (currentRoomInfo.isOfficial()) {
                            gSendType = 15;
                        }
                    }
                    // This check overrides the choice above: with no current chat room model, or a
                    // receiver who is neither member nor owner, the type becomes 10.
                    if (ChatRoomModel.getCurrentRoom() == null || !(RoomManager.getInstance().memberPresenter.isMember(uid) || currentRoomInfo.isOwner(uid))) {
                        gSendType = 10;
                    }
                } else {
                    gSendType = 10;
                }
                // Only the four room types carry the room id, so a member of a private room 77
                // gives type 13 and roomId 77, while types 10 and -1 send roomId 0.
                if ((gSendType == 12 || gSendType == 13 || gSendType == 14 || gSendType == 15) && currentRoomInfo != null) {
                    roomId = currentRoomInfo.roomId;
                }
            }
            // Each known type reports its own statistics event; an unresolved -1 reports none.
            switch (gSendType) {
                case 10:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_not_in_room_SendGift", null, null);
                    break;
                case 11:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_im_SendGift", null, null);
                    break;
                case 12:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_voice_room_SendGift", null, null);
                    break;
                case 13:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_video_room_SendGift", null, null);
                    break;
                case 14:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_coin_room_SendGift", null, null);
                    break;
                case 15:
                    HiidoController.reportReg(StatConstants.CATEGORY, "yy_game_live_room_SendGift", null, null);
                    break;
                default:
                    break;
            }
            // All four room types also report a shared room event.
            if (gSendType == 12 || gSendType == 13 || gSendType == 14 || gSendType == 15) {
                HiidoController.reportReg(StatConstants.CATEGORY, "yy_room_SendGift", null, null);
            }
            final int myUid = ConfigServiceWrapper.getStatus();
            // entryType 4 looks the gift up in cachedGifts instead, and it never writes a chat
            // message.
            if (entryType == 4) {
                VGiftInfoV3 cachedGift = null;
                for (int j = 0; j < this.cachedGifts.size(); j++) {
                    if (giftId == this.cachedGifts.get(j).typeId) {
                        cachedGift = this.cachedGifts.get(j);
                        break;
                    }
                }
                final VGiftInfoV3 cachedGiftInfo = cachedGift;
                // The listeners receive the cached entry, which is null when setCachedGifts never
                // supplied this gift id.
                GiftCallbackStub cachedGiftCallback = new GiftCallbackStub() {
                    @Override
                    public final void onFailed(int res, String resMsg) {
                        for (int k = 0; k < GiftManager.this.listeners.size(); k++) {
                            if (GiftManager.this.listeners.get(k) != null) {
                                GiftManager.this.listeners.get(k).onSendGiftResult(res, resMsg, cachedGiftInfo, giftNum2);
                            }
                        }
                    }
                };
                GiftManager2 giftManager = YYGlobals.getGiftManager();
                if (giftManager == null) {
                    // With no gift service, listeners get error code 9 with a fixed message,
                    // through the same wrapper as a real answer.
                    new GiftOutlet.MainThreadGiftCallback(cachedGiftCallback).onFailed(9, "状态错误");
                    return;
                }
                try {
                    giftManager.sendGift(myUid, uid, gSendType, giftId, giftNum, roomId, desc, new GiftOutlet.MainThreadGiftCallback(cachedGiftCallback));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                    new GiftOutlet.MainThreadGiftCallback(cachedGiftCallback).onFailed(9, "状态错误");
                }
                return;
            }
            // Final copies let the anonymous callback below use the looked-up gift and the
            // resolved type.
            final VGiftInfoV3 giftInfo2 = giftInfo;
            final int finalSendType = gSendType;
            // Every registered listener gets the result, and then, for a successful type 11 send,
            // the gift is written to the chat with the receiver.
            GiftCallbackStub giftCallback = new GiftCallbackStub() {
                @Override
                public final void onFailed(int res, String resMsg) {
                    for (int k = 0; k < GiftManager.this.listeners.size(); k++) {
                        if (GiftManager.this.listeners.get(k) != null) {
                            GiftManager.this.listeners.get(k).onSendGiftResult(res, resMsg, giftInfo2, giftNum2);
                        }
                    }
                    // A gift sent in a private chat is also stored as a chat message
                    if (res == 200 && finalSendType == 11 && giftInfo2 != null) {
                        // A receiver uid of 0 gets no chat message.
                        if (uid != 0) {
                            final YYExpandMessage sendMessage = new YYExpandMessage();
                            // Masks the uid into an unsigned chat id: uid -5 becomes 4294967291,
                            // and uid 1234 stays 1234.
                            sendMessage.chatId = ((long) uid) & 4294967295L;
                            sendMessage.uid = myUid;
                            sendMessage.direction = 0;
                            sendMessage.status = 1;
                            sendMessage.time = System.currentTimeMillis();
                            YYExpandMessageEntityGift entity = new YYExpandMessageEntityGift();
                            entity.giftName = giftInfo2.name;
                            entity.icon = giftInfo2.url;
                            entity.giftCount = giftNum2;
                            entity.giftTypeId = giftInfo2.typeId;
                            sendMessage.setEntity(entity);
                            sendMessage.setEntityType(13);
                            sendMessage.setExpandContent(entity.getJSONObjectStr());
                            sendMessage.encode();
                            // Storing the message is posted to MainHandler; the returned id is
                            // written back into the message, and if the service is unbound the
                            // exception is printed and nothing is stored.
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        sendMessage.id = ChatMessageOutlet.sendMessage(sendMessage);
                                    } catch (YYServiceUnboundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            };
            // The same missing-service and RemoteException handling as on the entryType 4 path.
            GiftManager2 giftManager = YYGlobals.getGiftManager();
            if (giftManager == null) {
                new GiftOutlet.MainThreadGiftCallback(giftCallback).onFailed(9, "状态错误");
                return;
            }
            try {
                giftManager.sendGift(myUid, uid, gSendType, giftId, giftNum, roomId, desc, new GiftOutlet.MainThreadGiftCallback(giftCallback));
            } catch (RemoteException e2) {
                e2.printStackTrace();
                new GiftOutlet.MainThreadGiftCallback(giftCallback).onFailed(9, "状态错误");
            }
        } else {
            // The rejected send type is logged with TAG as error output.
            StringBuilder stringBuilder = new StringBuilder("sendGift wrong sendType:");
            stringBuilder.append(sendType);
            Logger.e(TAG, stringBuilder.toString());
        }
    }

    /**
     * Returns the cached face packets. When fetchAgain is set or the cache is empty, it clears the
     * cache and starts a fetch whose result reaches GiftManagerListeners only, not GiftListeners.
     */
    public List<FacePacketInfo> fetchFacePackets(boolean fetchAgain) {
        if (fetchAgain || this.facePackets.size() == 0) {
            this.facePackets.clear();
            final List<FacePacketInfo> tmpList = new ArrayList();
            GiftOutlet.fetchFacePackets(ConfigServiceWrapper.getStatus(), new GiftCallbackStub() {
                @Override
                public final void onGetFacePackets(int res, FacePacketInfo[] packets) {
                    // As with gift groups, packets are kept only for a nonzero res and a non-null
                    // array.
                    if (res != 0 && packets != null) {
                        for (int i3 = 0; i3 < packets.length; i3++) {
                            tmpList.add(packets[i3]);
                        }
                    }
                    // Iterates a snapshot, so a listener may add or remove listeners during the
                    // callback.
                    for (GiftManagerListener listener : GiftManager.this.managerListeners()) {
                        listener.onFacePacketsLoaded(tmpList);
                    }
                    // Replaces the cache whatever res was, so a failed fetch leaves an empty list.
                    GiftManager.this.facePackets = tmpList;
                }
            });
        }
        return this.facePackets;
    }

    @Override
    public void onYYServiceBound(boolean first) {
        if (first) {
            YYGlobals.removeListener(this);
            getAllGifts(false);
            getTypeOneGifts(false);
            fetchFacePackets(false);
            listenForGiveGift();
        }
    }

    /**
     * The listener form the older gift screens use: gift lists as VGiftInfoV2 (type 0 normal, 1
     * extra), whether a list fetch brought gifts, send results, face packets and face send results.
     */
    public static abstract class GiftManagerListener {
        public void onGiftListLoaded(List<VGiftInfoV2> list, int type) {
        }

        public void onFetchList(boolean success) {
        }

        public void onGiftResult(int resCode, String resMsg, int toUid, long roomId, VGiftInfoV2 giftInfo, int count) {
        }

        public void onFacePacketsLoaded(List<FacePacketInfo> packets) {
        }

        public void onError(int resCode, String resMsg) {
        }
    }

    /**
     * Guarded by this object's lock; read only through managerListeners' snapshot.
     */
    private final List<GiftManagerListener> v2Listeners = new ArrayList<>();

    /** Relays the list and send results to the GiftManagerListeners in their form. */
    private final GiftListener v2Relay = new GiftListener() {
        @Override
        public void onGiftListLoaded(List<VGiftInfoV3> list, int type) {
            // One conversion is shared by all listeners; onFetchList is true exactly when the
            // converted list is non-empty.
            List<VGiftInfoV2> gifts = toV2(list, type);
            for (GiftManagerListener listener : managerListeners()) {
                listener.onGiftListLoaded(gifts, type);
                listener.onFetchList(!gifts.isEmpty());
            }
        }

        @Override
        public void onSendGiftResult(int errCode, String msg, VGiftInfoV3 giftInfo, int count) {
            // Send results are converted with type 0, and the callback receives 0 for toUid and
            // roomId because GiftListener does not carry them.
            VGiftInfoV2 gift = giftInfo == null ? null : toV2(giftInfo, 0);
            for (GiftManagerListener listener : managerListeners()) {
                listener.onGiftResult(errCode, msg, 0, 0L, gift, count);
            }
        }
    };

    /**
     * A copy taken under the lock lets callbacks run without holding it and without being
     * disturbed by concurrent add or remove.
     */
    synchronized List<GiftManagerListener> managerListeners() {
        return new ArrayList<>(v2Listeners);
    }

    /**
     * The relay is added on every call, but GiftListener registration ignores duplicates, so it is
     * registered once; the nested call re-enters this object's lock.
     */
    public final synchronized void addListener(GiftManagerListener listener) {
        if (listener != null && !v2Listeners.contains(listener)) {
            v2Listeners.add(listener);
        }
        addListener(v2Relay);
    }

    /**
     * The relay is unregistered only when the last GiftManagerListener is gone; removing null or
     * an unknown listener changes nothing.
     */
    public final synchronized void removeListener(GiftManagerListener listener) {
        v2Listeners.remove(listener);
        if (v2Listeners.isEmpty()) {
            removeListener(v2Relay);
        }
    }

    /**
     * Maps typeId to giftId, url to imgUrl, vmTypeId to moneyType, vmCount to price, and
     * returnCoinNum to coinReward, and records type as giftType.
     */
    static VGiftInfoV2 toV2(VGiftInfoV3 gift, int type) {
        VGiftInfoV2 v2 = new VGiftInfoV2();
        v2.giftId = gift.typeId;
        v2.giftType = type;
        v2.name = gift.name;
        v2.imgUrl = gift.url;
        v2.moneyType = gift.vmTypeId;
        v2.price = gift.vmCount;
        v2.sortKey = gift.sortKey;
        v2.coinReward = gift.returnCoinNum;
        return v2;
    }

    /**
     * A null list converts to an empty list, and order is kept.
     */
    static List<VGiftInfoV2> toV2(List<VGiftInfoV3> gifts, int type) {
        List<VGiftInfoV2> list = new ArrayList<>();
        if (gifts != null) {
            for (VGiftInfoV3 gift : gifts) {
                list.add(toV2(gift, type));
            }
        }
        return list;
    }

    /** The cached normal (type 0) gifts as VGiftInfoV2; a first call starts the fetch. */
    public final List<VGiftInfoV2> loadNormalGifts() {
        return toV2(getAllGifts(false), 0);
    }

    /**
     * The type 1 counterpart of loadNormalGifts.
     */
    public final List<VGiftInfoV2> loadExtraGifts() {
        return toV2(getTypeOneGifts(false), 1);
    }

    /**
     * Results arrive only through listeners; the cached list returned by getAllGifts is discarded.
     */
    public final void getNormalGifts(boolean fetchAgain) {
        getAllGifts(fetchAgain);
    }

    /**
     * The type 1 counterpart of getNormalGifts.
     */
    public final void getExtraGifts(boolean fetchAgain) {
        getTypeOneGifts(fetchAgain);
    }

    /**
     * Returns the cached face packets, refetching under the same rule as fetchFacePackets.
     */
    public final List<FacePacketInfo> getFacePackets(boolean fetchAgain) {
        return fetchFacePackets(fetchAgain);
    }

    /** Sends as sendGift with no text or callback; the result reaches the listeners. */
    public final void sendGiftInternal(int uid, int giftId, int giftNum, int sendType, int entryType) {
        sendGift(uid, giftId, giftNum, sendType, entryType, null, null);
    }

    /** Sends a face packet from fromUid to the given uids in the room; the result goes to onError (200 is success). */
    public final void requestGiftBatch(long roomId, int fromUid, int[] toUids, int packetId) {
        // Every answer, success or failure, is passed to each GiftManagerListener's onError.
        GiftCallbackStub callback = new GiftCallbackStub() {
            @Override
            public void onFailed(int res, String resMsg) {
                for (GiftManagerListener listener : managerListeners()) {
                    listener.onError(res, resMsg);
                }
            }
        };
        GiftManager2 giftManager = YYGlobals.getGiftManager();
        try {
            if (giftManager != null) {
                // On success, the service's answer arrives later through the wrapped callback.
                giftManager.sendGiftsBatch(fromUid, toUids, packetId, roomId, new GiftOutlet.MainThreadGiftCallback(callback));
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached when no gift service exists or the call threw; the callback is invoked directly
        // on the calling thread with code 9.
        callback.onFailed(9, "状态错误");
    }
}
