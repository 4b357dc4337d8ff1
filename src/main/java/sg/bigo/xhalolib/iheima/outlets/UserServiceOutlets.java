/*
 * Forwards user-profile, buddy, blacklist, contact-sync and account requests from app code to
 * service interfaces looked up through YYGlobals: IAppUserManager, BuddyServiceProxy, or
 * IAppUserQuerier via appUserQuerier. Each forwarding method looks its interface up again on every
 * call. It converts lists and maps into arrays, wraps the caller's listener in an adapter and
 * makes one remote call. A null interface or a RemoteException is reported to the listener as code
 * 9, mostly through MainThreadPoster and in a few methods by calling the listener directly. The
 * class keeps no state between calls. Every method except getAuthToken and bindAccount lets
 * YYServiceUnboundException propagate.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.EnablePrivacyFlagTask;
import sg.bigo.xhalolib.sdk.module.userinfo.FlagEnablingService;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStsListener;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.userinfo.OneShotPhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ResetPrivacyFlagsTask;
import sg.bigo.xhalolib.sdk.module.userinfo.TelephoneUpdateCallbackAdapter;
import sg.bigo.xhalolib.sdk.module.userinfo.UidListCallbackAdapter;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoCallbackAdapter;
import sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener;
import sg.bigo.xhalolib.sdk.module.appuser.IAppUserQuerier;
import sg.bigo.xhalolib.sdk.module.appuser.BuddyServiceProxy;
import sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener;
import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.module.appuser.VoipOptionCallbackProxy;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;
import sg.bigo.xhalolib.sdk.service.AuthTokenCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ContactsSyncFlagCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ExtendedResultListener;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.GetPinCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.IObserver;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.InviteCodeCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.RequestCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class UserServiceOutlets {

    /** The service's user querier (handed out as the buddy version of the same binder interface). */
    private static IAppUserQuerier appUserQuerier() throws YYServiceUnboundException {
        android.os.IInterface querier = YYGlobals.getAppUserQuerier();
        // Returns null when the global lookup yields null, and each caller treats that null like
        // an absent manager and reports code 9. Otherwise the binder of the returned interface is
        // rewrapped through IAppUserQuerier.Stub.asInterface, so callers get the querier view of
        // the same binder.
        return querier == null ? null : IAppUserQuerier.Stub.asInterface(querier.asBinder());
    }

    /**
     * The failure logs here use this simple class name as their tag. updateUserInfo's map dump
     * uses a separate tag instead.
     */
    final static String TAG = UserServiceOutlets.class.getSimpleName();

    /**
     * The values 0, 1, 2 and 4 are each a single bit, and SYNC_CONTACTS at 5 equals SYNC_BUDDY
     * plus SYNC_FULL (1 + 4). None of these fields is final, so code elsewhere can reassign them
     * at runtime.
     */
    public static int SYNC_NONE = 0;
    public static int SYNC_BUDDY = 1;
    public static int SYNC_PARTIAL = 2;
    public static int SYNC_FULL = 4;
    public static int SYNC_CONTACTS = 5;

    /**
     * Sends uids and names together to the manager's fetchUserNames, with names copied into a
     * String array of the same length. A null or empty uids array, or a null names list, makes the
     * method return without a remote call and without calling the listener, so a caller must not
     * wait for a callback then. An absent manager or a RemoteException reaches the listener as
     * code 9.
     */
    public static void fetchUserInfos(int[] uids, List<String> names, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        // The manager is looked up before the inputs are checked, so an unbound service can throw
        // YYServiceUnboundException even when uids is empty.
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchUserInfos");
            MainThreadPoster.postUserInfoFailure(listener, 9);
        } else {
            if (uids != null && uids.length > 0 && names != null) {
                // List.toArray fills and returns the given array when it is large enough, which a
                // pre-sized array always is, so arr keeps exactly names.size() elements in list
                // order.
                String[] arr = new String[names.size()];
                arr = names.toArray(arr);
                try {
                    mgr.fetchUserNames(uids, arr, new UserInfoCallbackAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Catching RemoteException turns a failed binder call into the same code 9 the
                    // caller gets for a null manager, so listeners need only one failure branch.
                    MainThreadPoster.postUserInfoFailure(listener, 9);
                }
            }
        }
    }
    
    /**
     * Has the same guards and failure reporting as fetchUserInfos, but forwards the uid and name
     * pair to the manager's removeUserNames instead of fetchUserNames.
     */
    public static void fetchUserInfosRemote(int[] uids, List<String> names, AppUserInfoListener listener)
                throws YYServiceUnboundException {
    	IAppUserManager mgr = YYGlobals.getAppUserManager();
    	if (mgr == null) {
    		LogUtil.debug(TAG, "mgr is null in fetchUserInfos");
    		MainThreadPoster.postUserInfoFailure(listener, 9);
    	} else {
    		if (uids != null && uids.length > 0 && names != null) {
    			String[] arr = new String[names.size()];
    			arr = names.toArray(arr);
    			try {
    				mgr.removeUserNames(uids, arr, new UserInfoCallbackAdapter(listener));
    			} catch (RemoteException e) {
    				e.printStackTrace();
    				MainThreadPoster.postUserInfoFailure(listener, 9);
    			}
    		}
    	}
    }

    /**
     * Unboxes the uid list into an int array and delegates to fetchUserInfos, which then checks
     * names and the manager. A null or empty list returns silently with no callback, and a null
     * element throws NullPointerException while unboxing. Example: uids [7, 9] with names ["a",
     * "b"] become int[]{7, 9} before the call.
     */
    public static void fetchUserInfosFromList(List<Integer> uids, List<String> names,
            AppUserInfoListener listener) throws YYServiceUnboundException {
        if (uids != null) {
            int totalSize = uids.size();
            if (totalSize > 0) {
                int[] arrIntUid = new int[totalSize];
                int i = 0;
                for (Integer in : uids) {
                    arrIntUid[i++] = in;
                }

                fetchUserInfos(arrIntUid, names, listener);
            }
        }
    }

    /**
     * Does the same conversion as fetchUserInfosFromList without names, and delegates to
     * fetchUserInfosByUid. The collection's iteration order decides the order of uids in the
     * array, so a HashSet gives no fixed order. A null or empty collection returns without a
     * callback.
     */
    public static void fetchUserInfosFromCollection(Collection<Integer> uids,
            AppUserInfoListener listener) throws YYServiceUnboundException {
        if (uids != null) {
            int totalSize = uids.size();
            if (totalSize > 0) {
                int[] arrIntUid = new int[totalSize];
                int i = 0;
                for (Integer in : uids) {
                    arrIntUid[i++] = in;
                }

                fetchUserInfosByUid(arrIntUid, listener);
            }
        }
    }

    /**
     * Looks users up by uid alone through the manager's fetchUsers. A null or empty array returns
     * with no remote call and no callback, while an absent manager or a RemoteException posts code
     * 9.
     */
    public static void fetchUserInfosByUid(int[] uids, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchUserInfos");
            MainThreadPoster.postUserInfoFailure(listener, 9);
        } else {
            if (uids != null && uids.length > 0) {
                try {
                    mgr.fetchUsers(uids, new UserInfoCallbackAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MainThreadPoster.postUserInfoFailure(listener, 9);
                }
            }
        }
    }

    /**
     * Looks users up by name alone through fetchByNames. Unlike the uid methods there is no
     * emptiness check, so an empty names list still makes a remote call with a zero-length array.
     * Only a null list is skipped, and it is skipped silently.
     */
    public static void fetchOfficialUserInfos(List<String> names, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchOfficialUserInfos");
            MainThreadPoster.postUserInfoFailure(listener, 9);
        } else {
            if (names != null) {
                String[] arr = new String[names.size()];
                arr = names.toArray(arr);
                try {
                    mgr.fetchByNames(arr, new UserInfoCallbackAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MainThreadPoster.postUserInfoFailure(listener, 9);
                }
            }
        }
    }

    /**
     * Takes no input besides the listener and hands a new UserInfoCallbackAdapter around it to the
     * manager's unregisterListener. An absent manager or a RemoteException posts code 9 to the
     * listener.
     */
    public static void fetchBuddyList(AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchBuddyList");
            MainThreadPoster.postUserInfoFailure(listener, 9);
        } else {
            try {
                mgr.unregisterListener(new UserInfoCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postUserInfoFailure(listener, 9);
            }
        }
    }

    /**
     * Flattens infoMap into two parallel arrays, so that keyArr[i] and valueArr[i] come from the
     * same entry, then submits them with submitStringPairs. The manager is checked before the map
     * is read, so a null manager reports false with code 9 even for a null map. Past that point
     * infoMap must be non-null. An empty map still sends two empty arrays.
     */
    public static void updateUserInfo(HashMap<String, String> infoMap, ResultListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updateUserInfo");
            // The early return keeps a null manager from reaching the array building and the
            // remote call below.
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return;
        }

        String[] keyArr = new String[infoMap.size()];
        String[] valueArr = new String[infoMap.size()];
        int i = 0;
        // Entries follow the map's iteration order, which a HashMap leaves unspecified. Each key
        // stays paired with its own value because both arrays are written at the same index i.
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            keyArr[i] = entry.getKey();
            valueArr[i] = entry.getValue();
            ++i;
        }

        // The whole map, values included, is logged only when LogUtil.DEBUG is on, and under its
        // own tag rather than TAG.
        if (LogUtil.DEBUG) {
            LogUtil.debug("talriria-app", "AppUserLet# infoMap " + infoMap.toString());
        }

        try {
            mgr.submitStringPairs(keyArr, valueArr, new RequestCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }
    }

    /**
     * An empty or null uri fails with code 8 before the manager is looked up, so the listener can
     * tell this rejected argument apart from the code 9 of a null manager or a RemoteException.
     */
    public static void searchUsers(String uri, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        if (TextUtils.isEmpty(uri)) {
            LogUtil.debug(TAG, "searchUsers but invalid arg");
            MainThreadPoster.postUserInfoFailure(listener, 8);
        } else {
            // Only one leading plus is removed: "+123" is searched as "123", and "++123" becomes
            // "+123". A uri of just "+" passes the emptiness check above and is sent as an empty
            // string.
            if (uri.startsWith("+")) {
                uri = uri.substring(1);
            }


            IAppUserManager mgr = YYGlobals.getAppUserManager();
            if (mgr == null) {
                LogUtil.debug(TAG, "mgr is null in searchUsers");
                MainThreadPoster.postUserInfoFailure(listener, 9);
            } else {
                try {
                    mgr.fetchByName(uri, new UserInfoCallbackAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MainThreadPoster.postUserInfoFailure(listener, 9);
                }
            }
        }
    }


    /**
     * The log prints uid masked with 0xFFFFFFFFL, so uid -1 shows as 4294967295; phone and both
     * remarks are logged as given. The op byte and all other arguments go to the buddy proxy
     * unchanged, and the reply comes through RequestCallbackAdapter.
     */
    public static void requestAddBuddy(int uid, String phone, String inviteRemark, String dstRemark,
            byte op, ResultListener result) throws YYServiceUnboundException {
        // uid is logged as an unsigned value
        Log.i(TAG, "#requestAddBuddy:" + (uid & 0xFFFFFFFFL) + "," + phone + ","
                + inviteRemark + ",msg:" + dstRemark);

        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in requestAddBuddy");
            MainThreadPoster.postFlagAndCode(result, false, 9);
        } else {
            try {
                bsp.requestAddBuddy(uid, phone, inviteRemark, dstRemark, op, new RequestCallbackAdapter(result));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(result, false, 9);
            }
        }
    }

    /**
     * Passes the caller's accepted byte straight through and always sends a note value of 0.
     * cancelAddMeReq uses the same proxy call with the CANCEL op and a note of 1.
     */
    public static void replyAddMeReq(int uid, byte accepted, String rmkNameForApper,
            String rmkNameForDst, int src, ResultListener result)
            throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in replyAddMeReq");
            MainThreadPoster.postFlagAndCode(result, false, 9);
        } else {
            try {
                int note = 0;
                bsp.replyAddMeReq(uid, accepted, rmkNameForApper, rmkNameForDst, note, src,
                        new RequestCallbackAdapter(result));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(result, false, 9);
            }
        }
    }

    /**
     * Reuses the proxy's replyAddMeReq with ENUM_ADD_BUDDY_OP.CANCEL as the op and a note of 1. An
     * empty or null rmkNameForDst is rejected before any call and reported as code 9 with the same
     * log text as a null proxy, so the listener cannot tell the two cases apart.
     */
    public static void cancelAddMeReq(int uid, String rmkNameForApper, String rmkNameForDst, int src, ResultListener result)
            throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null || TextUtils.isEmpty(rmkNameForDst)){
            LogUtil.debug(TAG, "mgr is null in replyAddMeReq");
            MainThreadPoster.postFlagAndCode(result, false, 9);
        } else {
            try {
                bsp.replyAddMeReq(uid, ENUM_ADD_BUDDY_OP.CANCEL.value, rmkNameForApper, rmkNameForDst, 1, src, new RequestCallbackAdapter(result));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(result, false, 9);
            }
        }
    }

    /**
     * Passes uids and the isBlacked flag to the buddy proxy without checking them, so a null or
     * empty array is forwarded as given.
     */
    public static void updateBlackList(int[] uids, boolean isBlacked, ResultListener result)
            throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in updateBlackList");
            MainThreadPoster.postFlagAndCode(result, false, 9);
        } else {
            try {
                bsp.updateBlackList(uids, isBlacked, new RequestCallbackAdapter(result));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(result, false, 9);
            }
        }
    }

    /**
     * A missing proxy or a RemoteException is reported to the listener as code 9.
     */
    public static void getBlackList(ResultListener result)
            throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in getBlackList");
            MainThreadPoster.postFlagAndCode(result, false, 9);
        } else {
            try {
                bsp.getBlackList(new RequestCallbackAdapter(result));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(result, false, 9);
            }
        }
    }

    /**
     * The reply comes back through FollowResultStub, which is built from both uid and listener,
     * rather than the RequestCallbackAdapter used by most buddy calls. Only the failures before
     * dispatch go straight to the listener as code 9.
     */
    public static void deleteBuddy(int uid, byte unBindPhone, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in deleteBuddy");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                bsp.deleteBuddy(uid, unBindPhone, new FollowResultStub(uid,listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }


    /**
     * Returns true once the request has been handed to the manager, which says nothing about
     * whether the bind succeeded; that outcome comes through FlagEnablingService wrapping the
     * listener. A return of false means the call never went out, and in that case the listener has
     * also been sent code 9.
     */
    public static boolean bindHuanjuId(String huanjuid, ResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in bindHuanjuId");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }

        try {
            mgr.bindHuanjuId(huanjuid, new FlagEnablingService(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }

        return false;
    }

    /**
     * Sends the email to the manager's removeDisplayName with a ResetPrivacyFlagsTask around the
     * listener. There is no return value, so a failure before dispatch shows only as code 9 on the
     * listener.
     */
    public static void unbindEmail(String email, ResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in unbindEmail");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return;
        }

        try {
            mgr.removeDisplayName(email, new ResetPrivacyFlagsTask(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }
    }

    /**
     * Both password byte arrays go to submitEncryptedPair as given, without checks or
     * transformation, so whatever form the caller passes is what gets sent. The listener is
     * wrapped in EnablePrivacyFlagTask.
     */
    public static void updatePasswordWithOldPwd(final byte[] oldPwd, final byte[] newPwd, final ResultListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updatePasswordWithOldPwd");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return;
        }

        try {
            mgr.submitEncryptedPair(oldPwd, newPwd, new EnablePrivacyFlagTask(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }
    }

    /**
     * phone, tmpl and pinCode go to uploadPayload unchanged, with the listener wrapped in
     * EnablePrivacyFlagTask as in updatePasswordWithOldPwd.
     */
    public static void updatePasswordWithPinCode(long phone, int tmpl, final byte[] pinCode, final ResultListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updatePasswordWithPinCode");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return;
        }

        try {
            mgr.uploadPayload(phone, tmpl, pinCode, new EnablePrivacyFlagTask(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }
    }

    /**
     * Failures go through postFindNeighborsFailure rather than postFlagAndCode because the
     * callback is a NeighborListener. On dispatch it is wrapped in NeighborCallbackAdapter.
     */
    public static void startFindNeighbors(int searchType, int searchSex, NeighborListener callback)
            throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in startFindNeighbors");
            MainThreadPoster.postFindNeighborsFailure(callback, 9);
        } else {
            try {
                bsp.startFindNeighbors(searchType, searchSex, new NeighborCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFindNeighborsFailure(callback, 9);
            }
        }
    }

    /**
     * Takes no listener, so a null proxy or a RemoteException is only logged, and the caller
     * cannot learn whether the cancel reached the service.
     */
    public static void cancelFindNeighbors() throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in startFindNeighbors");
        } else {
            try {
                bsp.cancelFindNeighbors();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses appUserQuerier instead of the manager, so a null querier posts code 9 through
     * postVoipOptionFailure. All five identifying values go to queryUsers unchanged.
     */
    public static void queryAndCheckVoipOption(int uid, String phone, int phoneZone, int countryCode, int userType,
            FetchUserInfoListener listener) throws YYServiceUnboundException {
        IAppUserQuerier querier = appUserQuerier();
        if (querier == null) {
            LogUtil.debug(TAG, "mgr is null in queryAndCheckVoipOption");
            MainThreadPoster.postVoipOptionFailure(listener, 9);
        } else {
            try {
                querier.queryUsers(uid, phone, phoneZone, countryCode, userType, new VoipOptionCallbackProxy(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postVoipOptionFailure(listener, 9);
            }
        }
    }

    /**
     * phones goes to queryUserProfiles as given, with no filtering of null or empty arrays. The
     * listener is wrapped in OneShotPhoneUidListener.
     */
    public static void queryUserUidViaPhone(long[] phones, PhoneUidListener listener)
            throws YYServiceUnboundException {
        IAppUserQuerier querier = appUserQuerier();
        if (querier == null) {
            LogUtil.debug(TAG, "mgr is null in queryUserUidViaPhone");
            MainThreadPoster.postPhoneUidFailure(listener, 9);
        } else {
            try {
                querier.queryUserProfiles(phones, new OneShotPhoneUidListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postPhoneUidFailure(listener, 9);
            }
        }
    }

    /**
     * phoneList must be non-null and hold no null elements, because its size and each unboxed
     * value are read before any check. An empty list becomes a zero-length array and still reaches
     * queryUserUidViaPhone, which makes the remote call. Example: [100L, 200L] becomes long[]{100,
     * 200}.
     */
    public static void queryUserUidViaPhoneList(List<Long> phoneList, PhoneUidListener listener)
            throws YYServiceUnboundException {
        long[] arr = new long[phoneList.size()];
        int i = 0;
        for (long r : phoneList) {
            arr[i++] = r;
        }

        queryUserUidViaPhone(arr, listener);
    }

    /**
     * Follows the same querier path as queryUserUidViaPhone, but calls queryUserStates and reports
     * failures through postUidTypeFailure.
     */
    public static void queryAppUidTypeByPhone(long[] phones, UidTypeByPhoneListener listener) throws YYServiceUnboundException {
        IAppUserQuerier querier = appUserQuerier();
        if (querier == null) {
            LogUtil.debug(TAG, "mgr is null in queryAppUidTypeByPhone");
            MainThreadPoster.postUidTypeFailure(listener, 9);
        } else {
            try {
                querier.queryUserStates(phones, new UidListCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postUidTypeFailure(listener, 9);
            }
        }
    }

    /**
     * Follows the same unboxing rules as queryUserUidViaPhoneList. A null list or a null element
     * throws before any service lookup, and an empty list still issues the remote call.
     */
    public static void queryAppUidTypeByPhoneList(List<Long> phones, UidTypeByPhoneListener listener) throws YYServiceUnboundException {
        long[] arr = new long[phones.size()];
        int i = 0;
        for (long r : phones) {
            arr[i++] = r;
        }

        queryAppUidTypeByPhone(arr, listener);

    }

    /**
     * Hands a RequestCallbackAdapter to the manager's registerCallback and sends nothing else, so
     * the outcome the caller sees is whatever reaches that adapter.
     */
    public static void syncMyUserInfo(ResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in syncMyUserInfo");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return;
        }

        try {
            mgr.registerCallback(new RequestCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }
    }

    /**
     * Both a missing proxy and a RemoteException are reported to the listener as code 9.
     */
    public static void queryContactRelations(HashMap<Long, String> contacts, long asyncSeq, ResultListener listener, boolean isLazysync) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in queryContactRelations");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                // contacts and asyncSeq are forwarded unchanged. isLazysync comes after the
                // callback in the proxy's argument order, unlike this method's own parameter
                // order.
                bsp.queryContactRelations(contacts, asyncSeq, new RequestCallbackAdapter(listener), isLazysync);
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * Returns true once the pin request has been handed to registerPingCallback, and false if it
     * never went out. On false the ExtendedResultListener has already been sent code 9 through
     * postExtendedResultFailure.
     */
    public static boolean updateTelGetPin(long phone, ExtendedResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updateTelGetPin");
            MainThreadPoster.postExtendedResultFailure(listener, 9);
            return false;
        }

        try {
            mgr.registerPingCallback(phone, new GetPinCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postExtendedResultFailure(listener, 9);
        }

        return false;
    }

    /**
     * Failures carry an extra trailing 0 in postUpdateTelephoneFailure, so the listener sees code
     * 9 paired with 0 for both a null manager and a RemoteException. pinCode here is a single
     * byte, not an array as in updatePasswordWithPinCode.
     */
    public static boolean updateTelPinWithCode(long phone, int tmpl, byte pinCode, UpdateTelephoneResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updateTelGetPin");
            MainThreadPoster.postUpdateTelephoneFailure(listener, 9, 0);
            return false;
        }

        try {
            mgr.reportTelephoneUpdate(phone, tmpl, pinCode, new TelephoneUpdateCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postUpdateTelephoneFailure(listener, 9, 0);
        }

        return false;
    }

    /**
     * Sets the remark through setUserNote. The boolean shows only that the call was dispatched;
     * the result of the remark change goes to the RequestCallbackAdapter.
     */
    public static boolean updateBuddyRemark(int buddyUid, String displayName, ResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in updateBuddyRemark");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
            return false;
        }

        try {
            mgr.setUserNote(buddyUid, displayName, new RequestCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }

        return false;
    }

    /**
     * Unlike most of its neighbours, this method never notifies the listener itself. A null proxy
     * or a RemoteException just returns false, so callers must check the return value to know the
     * request was not sent. Replies go to the listener through BooleanIntCallbackAdapter.
     */
    public static boolean importContactsDelta(long[] addUids, long version, Map<Long, String> delPhoneMaps, AppUpdateContactsListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in importContactsDelta");
            return false;
        }

        try {
            bsp.importContactsDelta(addUids, version, delPhoneMaps, new BooleanIntCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls IObserver.onFailure directly instead of posting it, and only for a non-null listener.
     * A RemoteException thrown by onFailure itself is caught and printed, so it never escapes.
     * Returns false only when the manager is null.
     */
    public static boolean fetchMyInviteCode(IObserver listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchMyInviteCode");
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        try {
            mgr.fetchInviteCode(new InviteCodeCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // the manager was reachable, so this counts as handled even if the call failed
        return true;
    }

    /**
     * Declares no checked exception. An unbound service is caught, printed and treated like a null
     * manager, so each failure becomes onFailure(9), called directly from this method when the
     * listener is non-null and dropped silently when it is null.
     */
    public static void getAuthToken(GetAuthTokenListener listener) {
        // mgr starts as null so that a caught YYServiceUnboundException falls through to the null
        // branch below.
        IAppUserManager mgr = null;
        try {
            mgr = YYGlobals.getAppUserManager();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in getAuthToken");
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        try {
            mgr.registerAccountListener(new AuthTokenCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void requestCommonBuddyList(int uid, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in requestCommonBuddyList");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                bsp.requestCommonBuddyList(uid, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * Failure is reported by calling listener.onFetchFailed(9) directly rather than through
     * MainThreadPoster, and only when the listener is non-null. The boolean is true only after
     * removeUsers was called without a RemoteException. uidList is not checked.
     */
    public static boolean fetchPrivacySetting(int[] uidList, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchPrivacySetting");
            if (listener != null) {
                try {
                    listener.onFetchFailed(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }

        try {
            mgr.removeUsers(uidList, new UserInfoCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFetchFailed(9);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return false;
    }

    // 通过账号绑定的方法来获取authtoken
    public static void bindAccount(String phoneNumber, String imsi, GetAuthTokenListener listener) {
        // Uses the same error handling as getAuthToken, including catching the unbound-service
        // exception. It sends phoneNumber and imsi, both unchecked, through the manager's
        // bindAccount.
        IAppUserManager mgr = null;
        try {
            mgr = YYGlobals.getAppUserManager();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in getAuthToken");
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        try {
            mgr.bindAccount(phoneNumber, imsi, new AuthTokenCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFailure(9);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Mirrors fetchUserInfos, including the silent return for empty uids or null names, but
     * forwards to clearUserNames.
     */
    public static void fetchUserInfosNoDB(int[] uids, List<String> names, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in fetchUserInfosNoDB");
            MainThreadPoster.postUserInfoFailure(listener, 9);
        } else {
            if (uids != null && uids.length > 0 && names != null) {
                String[] arr = new String[names.size()];
                arr = names.toArray(arr);
                try {
                    mgr.clearUserNames(uids, arr, new UserInfoCallbackAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MainThreadPoster.postUserInfoFailure(listener, 9);
                }
            }
        }
    }

    /**
     * targetUid and nFunc go to the buddy proxy unchanged; no range check is made on nFunc.
     */
    public static void sendIntroduceWishRequest(int targetUid, int nFunc, ResultListener listener)
            throws YYServiceUnboundException {
        
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in sendIntroduceWishRequest");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                bsp.sendIntroduceWishRequest(targetUid, nFunc, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * Both uids are forwarded in the order given, so swapping srcUid and targetUid at a call site
     * changes the request without raising any error here.
     */
    public static void sendIntroduceBuddyRequest(int srcUid, int targetUid, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in sendIntroduceBuddyRequest");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                bsp.sendIntroduceBuddyRequest(srcUid, targetUid, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * type is a raw byte passed straight to the proxy; this method does not restrict it to any set
     * of values.
     */
    public static void sendIntroduceBuddyResult(int targetUid, byte type, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in sendIntroduceBuddyResult");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                bsp.sendIntroduceBuddyResult(targetUid, type, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * Serialises the card with toJsonString and stores it as the only entry, under key "data6". It
     * then reuses updateUserInfo, so the null-manager and RemoteException paths match any other
     * profile update. BusinessCardUpdateCallback, built from the card, ctx and uid, is the
     * ResultListener. A null businessCard throws before any service lookup.
     */
    public static void uploadBusinessCard(final Context ctx, int uid, final BusinessCard businessCard) throws YYServiceUnboundException {
        String json = businessCard.toJsonString();
        final HashMap<String, String> info = new HashMap<String, String>();
        info.put("data6", json);
        updateUserInfo(info, new BusinessCardUpdateCallback(businessCard, ctx, uid));
    }
    
    /**
     * Returns true once the flag request has been dispatched. Failures post code 9 through
     * postIntResultFailure and return false.
     */
    public static boolean getContactsSyncFlag(IntResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in getContactsSyncFlag");
            MainThreadPoster.postIntResultFailure(listener, 9);
            return false;
        }

        try {
            bsp.getContactsSyncFlag(new ContactsSyncFlagCallbackAdapter(listener));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            MainThreadPoster.postIntResultFailure(listener, 9);
        }

        return false;
    }
    
    /**
     * Converts list into parallel uid and name arrays by index; for example, items (5, "a") and
     * (7, "b") give {5, 7} and {"a", "b"}. A null list sends two null arrays rather than empty
     * ones, and an empty list sends two zero-length arrays. srcType, relId and reason go to
     * queryUserAttributes unchanged.
     */
    public static void impeach(int srcType, int relId, String reason, List<UserInfoItem> list, ResultListener listener) throws YYServiceUnboundException{
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in impeach");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            int[] uidArr = null;
            String[] nameArr = null;
            if(list!=null){
                uidArr =new int[list.size()];
                nameArr = new String[list.size()];
                for (int i=0;i<list.size();i++){
                    uidArr[i]=list.get(i).uid;
                    nameArr[i]=list.get(i).name;
                }
                
            }
            try {
                mgr.queryUserAttributes( srcType,  relId,reason, uidArr, nameArr,
                        new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }
    
    /**
     * Takes no listener, so a null proxy or a RemoteException is only logged and the caller sees
     * no outcome.
     */
    public static void setCurrentFriendRequestChatUId(int uid) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if (bsp == null) {
            LogUtil.debug(TAG, "mgr is null in setCurrentFriendRequestChatUId");
        } else {
            try {
                bsp.setCurrentFriendRequestChatUId(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }  
    }
    
    /**
     * The three addBlockedUid variants share the same checks and code 9 reporting, and differ only
     * in which proxy method receives the uids.
     */
    public static void addBlockedUid(int[] list, ResultListener listener) throws YYServiceUnboundException{
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null){
            LogUtil.debug(TAG, "mgr is null in addBlockedUid");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            try{
                bsp.addBlockedUid(list, new RequestCallbackAdapter(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }
    
    /**
     * Forwards to addBlockedUidBatch. Its log text matches addBlockedUid's, so the logs alone do
     * not show which variant met a null proxy.
     */
    public static void addBlockedUidBatch(int[] uids, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null){
            LogUtil.debug(TAG, "mgr is null in addBlockedUid");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            try{
                bsp.addBlockedUidBatch(uids, new RequestCallbackAdapter(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }
    
    /**
     * Forwards to addBlockedUidRaw with the same checks and reporting as the other two variants.
     */
    public static void addBlockedUidRaw(int[] uids, ResultListener listener) throws YYServiceUnboundException {
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null){
            LogUtil.debug(TAG, "mgr is null in addBlockedUid");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            try{
                bsp.addBlockedUidRaw(uids, new RequestCallbackAdapter(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * Removal counterpart to the add methods; it forwards uids unchanged to removeBlockedUid.
     */
    public static void removeBlockedUid(int[] uids, ResultListener listener) throws YYServiceUnboundException{
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null){
            LogUtil.debug(TAG, "mgr is null in removeBlockedUid");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            try{
                bsp.removeBlockedUid(uids, new RequestCallbackAdapter(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }
    
    /**
     * Requests the list from fetchBlockedUidList. The reply goes to the RequestCallbackAdapter
     * wrapping listener, and a null proxy or a RemoteException posts false with code 9.
     */
    public static void fetchBlockedUidList(ResultListener listener) throws YYServiceUnboundException{
        BuddyServiceProxy bsp = YYGlobals.getAppBuddyManager();
        if(bsp == null){
            LogUtil.debug(TAG, "mgr is null in fetchBlockedUidList");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        }else{
            try{
                bsp.fetchBlockedUidList(new RequestCallbackAdapter(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * latitude and longitude are ints passed unchanged, so this method applies no conversion from
     * fractional degrees. why is forwarded along with them to queryUserStatus.
     */
    public static void setUserCoordinateReq(int why, int latitude, int longitude, ResultListener listener) throws
            YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in setUserCoordinateReq");
            MainThreadPoster.postFlagAndCode(listener, false, 9);
        } else {
            try {
                mgr.queryUserStatus(why, latitude, longitude, new RequestCallbackAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postFlagAndCode(listener, false, 9);
            }
        }
    }

    /**
     * postUserCoordinateFailure takes the code first and the listener second, the reverse of
     * postFlagAndCode. Replies come through LastPingCallback, and lastPingListMd5, coordRules and
     * uidList are forwarded unchanged.
     */
    public static void getUserCoordinateAndLastPingReq(final int lastPingListMd5, int coordRules, int[] uidList, UserCoordinateListener listener) throws
            YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogUtil.debug(TAG, "mgr is null in getUserCoordinateAndLastPingReq");
            MainThreadPoster.postUserCoordinateFailure(9, listener);
        } else {
            try {
                mgr.queryCoordinates(lastPingListMd5, coordRules, uidList, new LastPingCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
                MainThreadPoster.postUserCoordinateFailure(9, listener);
            }
        }
    }
    
    /**
     * Failures use the same code-first order as the coordinate call, postFrozenStsFailure(9,
     * listener). uids is not checked before fetchFrozenStatus, and the reply is wrapped in
     * FrozenInfoCallback.
     */
    public static void getFrozenSts(int[] uids, FrozenStsListener listener) throws YYServiceUnboundException{
        
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        
        if(mgr == null){
            LogUtil.debug(TAG, "mgr is null in getFrozenSts");
            MainThreadPoster.postFrozenStsFailure(9, listener);
        } else{
            try{
                mgr.fetchFrozenStatus(uids, new FrozenInfoCallback(listener));
            }catch(RemoteException e){
                e.printStackTrace();
                MainThreadPoster.postFrozenStsFailure(9, listener);
            }
        }
    }
}
