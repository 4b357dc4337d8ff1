/*
 * Turns app-level user, buddy and account requests into calls on the remote managers held by
 * YYGlobals: IAppUserManager, AppBuddyManager and IAppUserQuerier. Most methods look up the
 * manager and, if it is null, notify code 9 through the matching MainThreadDispatcher notifier.
 * Otherwise they convert Java collections into the arrays the remote interface takes and pass the
 * listener inside an adapter. A RemoteException is printed and turned into the same code-9
 * notification. A YYServiceUnboundException from the lookup reaches the caller, except in the two
 * auth-token methods, which catch it and call the listener directly.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.sdk.config.FrozenInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.buddy.AppBuddyManager;
import sg.bigo.xhalolib.sdk.module.buddy.IAppUserQuerier;
import sg.bigo.xhalolib.sdk.module.userinfo.AppPhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUidTypeListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ClearStatusFlagsTask;
import sg.bigo.xhalolib.sdk.module.userinfo.FrozenStatusListener;
import sg.bigo.xhalolib.sdk.module.userinfo.FriendsResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListenerAdapter;
import sg.bigo.xhalolib.sdk.module.userinfo.ProtocolFlagService;
import sg.bigo.xhalolib.sdk.module.userinfo.SetStatusFlagTask;
import sg.bigo.xhalolib.sdk.module.userinfo.TelephoneUpdateResultReceiver;
import sg.bigo.xhalolib.sdk.module.userinfo.UpdateTelephoneResultListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoFetchAdapter;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntStringPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.service.AuthTokenAdapter;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.service.ResultListenerExAdapter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class UserOutlet {

    /**
     * These are mutable public statics, so any code can reassign them. The letters do not follow
     * the numeric order: TYPE_E is 2, TYPE_C is 4 and TYPE_D is 5.
     */
    public static int TYPE_A = 0;
    public static int TYPE_B = 1;
    public static int TYPE_C = 4;
    public static int TYPE_D = 5;
    public static int TYPE_E = 2;
	private static final String TAG = UserOutlet.class.getSimpleName();

	/**
	 * The manager is checked before the arguments, so a null manager and a null or empty uids
	 * array both surface as code 9 and cannot be told apart. No check here compares names.size()
	 * with uids.length.
	 */
	public static void fetchUserInfosByNames(int[] uids, List<String> names, AppUserInfoListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in fetchUserInfos");
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        if (uids == null || uids.length <= 0 || names == null) {
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        String[] namesArray = names.toArray(new String[names.size()]);
        try {
			mgr.fetchUserNames(uids, namesArray, new UserInfoFetchAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchResult(listener, 9);
		}
	}

	/**
	 * Same flow as fetchUserInfosByNames without names. A zero-length uids array is rejected
	 * locally with code 9, so no remote call is made for it.
	 */
	public static void fetchUserInfos(int[] uids, AppUserInfoListener listener)
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in fetchUserInfos");
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        if (uids == null || uids.length <= 0) {
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        try {
			mgr.fetchUsers(uids, new UserInfoFetchAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchResult(listener, 9);
		}
	}

	/**
	 * infoMap is not null-checked, so a null map throws NullPointerException at size() after the
	 * manager lookup. An empty map sends two empty arrays.
	 */
	public static void updateUserInfo(HashMap<String, String> infoMap, ResultListener listener)
            throws YYServiceUnboundException {
    	IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updateUserInfo");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        // Both arrays are filled in one pass over entrySet, so keys[i] and values[i] always come
        // from the same entry. Only the order across entries follows the HashMap.
        String[] keys = new String[infoMap.size()];
        String[] values = new String[infoMap.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            keys[index] = entry.getKey();
            values[index] = entry.getValue();
            index++;
        }

        // The full map is logged only when the debug flag is on or verbose logging is enabled for
        // the "talriria" tag.
        if (DebugFlags.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            Logger.w("talriria-app", "AppUserLet# infoMap " + infoMap.toString());
        }

        try {
			// Local failures on this path go through notifyServiceStatus with false and 9, the
			// same pattern used by every ResultListener method here.
			mgr.submitStringPairs(keys, values, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * The number is validated before the manager lookup. A null or empty value gets code 8, the
	 * only place that code is used, instead of 9.
	 */
	public static void searchUsers(String phonenumber, AppUserInfoListener listener)
            throws YYServiceUnboundException {
        if (TextUtils.isEmpty(phonenumber)) {
        	Logger.w(TAG, "searchUsers but invalid arg");
            MainThreadDispatcher.notifyFetchResult(listener, 8);
            return;
        }
        
        // Only one leading plus sign is removed: "+123" is sent as "123", but "++123" becomes
        // "+123".
        if (phonenumber.startsWith("+")) {
            phonenumber = phonenumber.substring(1);
        }
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in searchUsers");
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        try {
			mgr.fetchByName(phonenumber, new UserInfoFetchAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchResult(listener, 9);
		}
    }

	public static void requestAddBuddy(int uid, String phone, String email, String greeting,
            byte countryRes, ResultListener listener) throws YYServiceUnboundException {
		// Masking with 0xffffffffL prints the uid as unsigned, so -1 logs as 4294967295. This log
		// line runs even when the manager turns out to be null.
		Log.i(TAG, "#requestAddBuddy:" + (uid & 0xffffffffL) + "," + phone + "," + email + ",msg:" + greeting);
    	AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
    	 if (mgr == null) {
         	Logger.w(TAG, "mgr is null in requestAddBuddy");
             MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
             return;
         }
    	 try {
			mgr.sendGreeting(uid, phone, email, greeting, countryRes, new RandomRoomCallbackAdapter(listener));
    	 } catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * uids and the add flag pass straight to setBuddies; nothing here checks uids for null or
	 * empty.
	 */
	public static void updateBlackList(int[] uids, boolean add, ResultListener listener)
            throws YYServiceUnboundException {
        AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updateBlackList");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.setBuddies(uids, add, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Only the wrapped listener is sent. syncMyUserInfo makes the same registerCallback call, but
	 * on IAppUserManager rather than AppBuddyManager.
	 */
	public static void getBlackList(ResultListener listener) throws YYServiceUnboundException {
        AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in getBlackList");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.registerCallback(new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Returns true only when the remote call was issued without RemoteException; the outcome
	 * itself arrives through the ProtocolFlagService wrapper. When false is returned, the listener
	 * has already been told code 9, so callers need not notify it again.
	 */
	public static boolean bindHuanjuId(String huanjuID, ResultListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in bindHuanjuId");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return false;
        }
        try {
			mgr.bindHuanjuId(huanjuID, new ProtocolFlagService(listener));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
			return false;
		}

    }

	/**
	 * The email goes to removeDisplayName unchecked, with the listener wrapped in
	 * ClearStatusFlagsTask rather than the usual adapter.
	 */
	public static void unbindEmail(String email, ResultListener listener) throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in unbindEmail");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.removeDisplayName(email, new ClearStatusFlagsTask(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Both byte arrays pass unchanged to submitEncryptedPair; no encoding or encryption is applied
	 * here.
	 */
	public static void updatePasswordWithOldPwd(byte[] oldPwd, byte[] newPwd, ResultListener listener)
            throws YYServiceUnboundException {
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updatePasswordWithOldPwd");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.submitEncryptedPair(oldPwd, newPwd, new SetStatusFlagTask(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * phone, pinCode and passwd go to uploadPayload as given. The listener is wrapped in
	 * SetStatusFlagTask, as in updatePasswordWithOldPwd.
	 */
	public static void updatePasswordWithPinCode(long phone, int pinCode, byte[] passwd, ResultListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updatePasswordWithPinCode");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.uploadPayload(phone, pinCode, passwd, new SetStatusFlagTask(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Uses IAppUserQuerier and reports failures through notifyIdsResult. phones is forwarded
	 * without a null or length check.
	 */
	public static void queryUserUidViaPhone(long[] phones, AppPhoneUidListener listener)
            throws YYServiceUnboundException {
		IAppUserQuerier mgr = YYGlobals.getAppUserQuerier();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in queryUserUidViaPhone");
            MainThreadDispatcher.notifyIdsResult(listener, 9);
            return;
        }
        try {
			mgr.queryAppPhoneUid(phones, new PhoneUidListenerAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyIdsResult(listener, 9);
		}
    }

	/**
	 * phones is unboxed before the manager lookup, so a null list or a null element throws
	 * NullPointerException even when the manager is missing. For example, [13, 42] becomes
	 * long[]{13, 42} in list order.
	 */
	public static void queryAppUidTypeByPhone(List<Long> phones, AppUidTypeListener listener)
            throws YYServiceUnboundException {
		long[] phonesIn = new long[phones.size()];
        int index = 0;
        for (Long phone : phones) {
            phonesIn[index] = phone.longValue();
            index++;
        }
        IAppUserQuerier mgr = YYGlobals.getAppUserQuerier();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in queryAppUidTypeByPhone");
            MainThreadDispatcher.notifyFetchUpdate(listener, 9);
            return;
        }
        try {
			mgr.queryAppUidType(phonesIn, new FriendsResultListener(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchUpdate(listener, 9);
		}
    }

	public static void syncMyUserInfo(ResultListener listener) throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in syncMyUserInfo");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.registerCallback(new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Same return rule as bindHuanjuId. Failures reach the ResultListenerEx with code 9 through
	 * notifyFetchUpdate, the notifier also used for AppUidTypeListener above.
	 */
	public static boolean updateTelGetPin(long phone, ResultListenerEx listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updateTelGetPin");
            MainThreadDispatcher.notifyFetchUpdate(listener, 9);
            return false;
        }
        try {
			mgr.registerPingCallback(phone, new ResultListenerExAdapter(listener));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchUpdate(listener, 9);
			return false;
		}

    }

	/**
	 * Failures go through notifyFetchDone with code 9 and a second argument of 0. A true result
	 * still only means the request was sent.
	 */
	public static boolean updateTelGetPinWithCode(long phone, int exId, byte phoneCount, UpdateTelephoneResultListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updateTelGetPin");
            MainThreadDispatcher.notifyFetchDone(listener, 9, 0);
            return false;
        }
        try {
			mgr.reportTelephoneUpdate(phone, exId, phoneCount, new TelephoneUpdateResultReceiver(listener));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchDone(listener, 9, 0);
			return false;
		}
    }

	/**
	 * Same return rule as bindHuanjuId; notes goes to setUserNote without any check.
	 */
	public static boolean updateBuddyRemark(int uid, String notes, ResultListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in updateBuddyRemark");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return false;
        }
        try {
			mgr.setUserNote(uid, notes, new RandomRoomCallbackAdapter(listener));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
			return false;
		}
    }

	/**
	 * This method declares no checked exception. A YYServiceUnboundException from the lookup is
	 * printed and leaves mgr null, which takes the failure branch. Failure calls
	 * listener.onFailure(9) directly on the calling thread rather than through
	 * MainThreadDispatcher, and only when listener is non-null. A RemoteException thrown by
	 * onFailure itself is printed and dropped.
	 */
	public static void getAuthToken(GetAuthTokenListener listener) {
		IAppUserManager mgr = null;
			try {
				mgr = YYGlobals.getAppUserManager();
			} catch (YYServiceUnboundException e1) {
				e1.printStackTrace();
			}
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in getAuthToken");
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
			mgr.registerAccountListener(new AuthTokenAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			if (listener != null) {
	            try {
	                listener.onFailure(9);
	            } catch (RemoteException e2) {
					e2.printStackTrace();
				}
	        }
		}
    }
	   
	/**
	 * Same lookup and failure handling as getAuthToken, including the direct onFailure(9) call.
	 * The credentials go to bindAccount as given.
	 */
	public static void getAuthTokenByCredentials(String linkdId, String passwd, GetAuthTokenListener listener) {
		IAppUserManager mgr = null;
			try {
				mgr = YYGlobals.getAppUserManager();
			} catch (YYServiceUnboundException e1) {
				e1.printStackTrace();
			}
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in getAuthToken");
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
			mgr.bindAccount(linkdId, passwd, new AuthTokenAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			if (listener != null) {
	            try {
	                listener.onFailure(9);
	            } catch (RemoteException e2) {
					e2.printStackTrace();
				}
	        }
		}
    }

	/**
	 * Same checks and array conversion as fetchUserInfosByNames; only the remote method differs:
	 * clearUserNames.
	 */
	public static void fetchUserInfosNoDB(int[] uids, List<String> names, AppUserInfoListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in fetchUserInfosNoDB");
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        if (uids == null || uids.length <= 0 || names == null) {
            MainThreadDispatcher.notifyFetchResult(listener, 9);
            return;
        }
        String[] namesArray = names.toArray(new String[names.size()]);
        try {
			mgr.clearUserNames(uids, namesArray, new UserInfoFetchAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFetchResult(listener, 9);
		}
	}

	public static void impeach(int uid, int type, String reasong, List<IntStringPacket> ss, ResultListener listener) 
																										throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in impeach");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        // ss is optional: when it is null, keys and values stay null and are sent as null.
        // Otherwise each IntStringPacket supplies appId and text at the same index. For example,
        // packets (1,"a") and (2,"b") give keys [1,2] and values ["a","b"].
        int[] keys = null;
        String[] values = null;
        if (ss != null) {
            keys = new int[ss.size()];
            values = new String[ss.size()];
            for (int i = 0; i < ss.size(); i++) {
                keys[i] = ss.get(i).appId;
                values[i] = ss.get(i).text;
            }
        }
        try {
			mgr.queryUserAttributes(uid, type, reasong, keys, values, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}

    }

	/**
	 * addBlockedUid, addBlockedUids and removeBlockedUid share one shape. They differ only in the
	 * AppBuddyManager method called: checkBuddies, refreshBuddies or deleteBuddies.
	 */
	public static void addBlockedUid(int[] uids, ResultListener listener) 
			throws YYServiceUnboundException {
		AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
		if (mgr == null) {
        	Logger.w(TAG, "mgr is null in addBlockedUid");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
		try {
			mgr.checkBuddies(uids, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	public static void addBlockedUids(int[] uids, ResultListener listener) 
			throws YYServiceUnboundException {
		AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
		if (mgr == null) {
        	Logger.w(TAG, "mgr is null in addBlockedUid");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
		try {
			mgr.refreshBuddies(uids, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	public static void removeBlockedUid(int[] uids, ResultListener listener) 
			throws YYServiceUnboundException {
		AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
		if (mgr == null) {
        	Logger.w(TAG, "mgr is null in removeBlockedUid");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
		try {
			mgr.deleteBuddies(uids, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * Only the wrapped listener is sent, through unregisterCallback. Failure handling matches the
	 * other buddy methods.
	 */
	public static void fetchBlockedUidList(ResultListener listener) throws YYServiceUnboundException {
        AppBuddyManager mgr = YYGlobals.getAppBuddyManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in fetchBlockedUidList");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
        try {
			mgr.unregisterCallback(new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * uid, longitude and latitude go to queryUserStatus as ints. No scaling or range check happens
	 * here.
	 */
	public static void setUserCoordinateReq(int uid, int longitude,  int latitude, ResultListener listener) 
			throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
		if (mgr == null) {
        	Logger.w(TAG, "mgr is null in setUserCoordinateReq");
            MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
            return;
        }
		try {
			mgr.queryUserStatus(uid, longitude, latitude, new RandomRoomCallbackAdapter(listener));
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyServiceStatus(listener, false, 9);
		}
    }

	/**
	 * An anonymous UserCoordinateListenerStub is used instead of a named adapter, and it forwards
	 * both outcomes to notifyPingResult. listener is final so the stub can capture it, and the
	 * stub keeps a strong reference to it for as long as the stub exists.
	 */
	public static void getUserCoordinateAndLastPingReq(int longitude, int latitude, int[] uids, final UserCoordinateListener listener) 
																														throws YYServiceUnboundException {
		IAppUserManager mgr = YYGlobals.getAppUserManager();
		if (mgr == null) {
        	Logger.w(TAG, "mgr is null in getUserCoordinateAndLastPingReq");
            MainThreadDispatcher.notifyPingResult(9, listener);
            return;
        }
		try {
			mgr.queryCoordinates(longitude, latitude, uids, new UserCoordinateListener.UserCoordinateListenerStub() {
				
				@Override
				public final void onError(int resCode) {
					 MainThreadDispatcher.notifyPingResult(resCode, listener);
				}
				
				@Override
				public final void onCoordinates(UserCoordinateAndLastPing[] res) {
					 MainThreadDispatcher.notifyPingResult(res, listener);
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
			 MainThreadDispatcher.notifyPingResult(9, listener);
		}
    }

	public static void getFrozenSts(int[] uids, final FrozenStatusListener listener) 
			throws YYServiceUnboundException {
        // The stub reaches the listener only through this WeakReference. If the caller lets the
        // listener be collected, later results are dropped instead of delivered. The early-return
        // and RemoteException paths still use the strong parameter directly.
        final WeakReference<FrozenStatusListener> weakRef = new WeakReference<FrozenStatusListener>(listener);
        IAppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
        	Logger.w(TAG, "mgr is null in getFrozenSts");
            MainThreadDispatcher.notifyFrozenInfo(9, listener);
            return;
        }
        try {
			mgr.fetchFrozenStatus(uids, new FrozenStatusListener.FrozenStatusListenerStub() {
				
				@Override
				public final void onFrozenStatus(List<FrozenInfo> infos) {
					 // The get() check is what drops a result once the listener has been
					 // collected.
					 if (weakRef != null && weakRef.get() != null) {
				            MainThreadDispatcher.notifyFrozenInfo(infos, weakRef.get());
				        }
				}
				
				@Override
				public final void onError(int resCode) {
					 if (weakRef != null && weakRef.get() != null) {
					        // The remote resCode is not forwarded; it is replaced by 9, unlike
					        // getUserCoordinateAndLastPingReq, which passes its code through.
					        MainThreadDispatcher.notifyFrozenInfo(9, weakRef.get());
					    }
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
			MainThreadDispatcher.notifyFrozenInfo(9, listener);
		}
    }

}
