package sg.bigo.xhalo.iheima.community.mediashare.util;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * The community's cache of posters' names, avatars and genders. getUserInfo answers from the
 * cache at once; a uid not yet cached is fetched from the user-info module (one request per uid
 * however many rows ask) and every listener waiting for it hears the answer on the main thread.
 * A failed fetch is not cached and reaches no listener.
 */
public final class UserInfoCache {

    public static final class UserInfo {
        public String nickName;
        public String avatarUrl;
        /** The gender ("0" male, "1" female) of the user's basic info, as the rows read it. */
        public String signature;
    }

    public interface UserInfoListener {
        void onUserInfo(int uid, UserInfo info);
    }

    private static final List<String> FIELDS = Arrays.asList("nick_name", "data1", "data2");
    private static UserInfoCache instance;

    private final SparseArray<UserInfo> cache = new SparseArray<UserInfo>();
    private final SparseArray<List<UserInfoListener>> waiting = new SparseArray<List<UserInfoListener>>();

    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /** The cached info of uid, or null; then listener hears it once fetched. */
    public synchronized UserInfo getUserInfo(final int uid, UserInfoListener listener) {
        UserInfo info = cache.get(uid);
        if (info != null) {
            return info;
        }
        List<UserInfoListener> listeners = waiting.get(uid);
        if (listeners != null) {
            if (listener != null) {
                listeners.add(listener);
            }
            return null;
        }
        listeners = new ArrayList<UserInfoListener>();
        if (listener != null) {
            listeners.add(listener);
        }
        waiting.put(uid, listeners);
        try {
            UserServiceOutlets.fetchUserInfos(new int[]{uid}, FIELDS, new AppUserInfoListener() {
                @Override
                public void onFetchSucceed(int[] uids, AppUserInfoMap[] maps) {
                    UserInfo fetched = null;
                    if (maps != null && maps.length > 0 && maps[0] != null) {
                        fetched = new UserInfo();
                        fetched.nickName = maps[0].infos.get("nick_name");
                        fetched.avatarUrl = maps[0].infos.get("data1");
                        fetched.signature = genderOf(maps[0].infos.get("data2"));
                    }
                    deliver(uid, fetched);
                }

                @Override
                public void onFetchFailed(int code) {
                    deliver(uid, null);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            waiting.remove(uid);
        }
        return null;
    }

    /** The "gender" of the basic-info JSON (data2), or null when it has none. */
    private static String genderOf(String basicInfoJson) {
        if (TextUtils.isEmpty(basicInfoJson)) {
            return null;
        }
        try {
            return new JSONObject(basicInfoJson).optString("gender", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private void deliver(int uid, UserInfo info) {
        List<UserInfoListener> listeners;
        synchronized (this) {
            if (info != null) {
                cache.put(uid, info);
            }
            listeners = waiting.get(uid);
            waiting.remove(uid);
        }
        // A failed or empty answer reaches no listener; the next getUserInfo asks again.
        if (info != null && listeners != null) {
            for (UserInfoListener l : listeners) {
                l.onUserInfo(uid, info);
            }
        }
    }
}
