/*
 * Fetches user level records and maps noble title strings to drawable resources. loadUserLevel
 * first asks the shared UserLevelCache through getUserLevelInfo. Only on a miss does it send a
 * user request through RequestSender, build a UserLevelInfo from a 200 response, hand it to the
 * caller and store it back keyed by uid. The three drawable arrays share one index order over five
 * titles, and the getters choose that index with a title switch; unknown titles give 0.
 */
package sg.bigo.talriria.iheima.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.request.RequestSender;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.xhalolib.sdk.module.userinfo.UserLevelCache;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResponse;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.util.CacheMap;

public final class UserLevelUtil {
    /**
     * Each array holds five drawables at indexes 0 to 4, in the title order used by the switches
     * in the getters. Adding a title means extending all three arrays and all three switches
     * together.
     */
    static final int[] chatRoomEnterBgs;
    static final int[] liveRoomEnterBgs;
    static Handler mainHandler;
    static final int[] starsIcons;

    public interface UserLevelCallback {
        void onLevelLoaded(UserLevelInfo userLevelInfo);
    }

    static {
        int[] iArr = new int[5];
        iArr[0] = R.drawable.chat_room_noble_enter_bg_1;
        iArr[1] = R.drawable.chat_room_noble_enter_bg_2;
        iArr[2] = R.drawable.chat_room_noble_enter_bg_3;
        iArr[3] = R.drawable.chat_room_noble_enter_bg_4;
        iArr[4] = R.drawable.chat_room_noble_enter_bg_5;
        chatRoomEnterBgs = iArr;
        int[] iArr2 = new int[5];
        iArr2[0] = R.drawable.live_room_noble_enter_bg_1;
        iArr2[1] = R.drawable.live_room_noble_enter_bg_2;
        iArr2[2] = R.drawable.live_room_noble_enter_bg_3;
        iArr2[3] = R.drawable.live_room_noble_enter_bg_4;
        iArr2[4] = R.drawable.live_room_noble_enter_bg_5;
        liveRoomEnterBgs = iArr2;
        int[] iArr3 = new int[5];
        iArr3[0] = R.drawable.talriria_noble_enter_stars_1;
        iArr3[1] = R.drawable.talriria_noble_enter_stars_2;
        iArr3[2] = R.drawable.talriria_noble_enter_stars_3;
        iArr3[3] = R.drawable.talriria_noble_enter_stars_4;
        iArr3[4] = R.drawable.talriria_noble_enter_stars_5;
        starsIcons = iArr3;
        // Bound to the main looper, so a runnable posted from any thread runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds an optional prefix, then "Lv" and the level. For example, ("A", 3) gives "ALv3" and
     * (null, 3) gives "Lv3". A negative level drops the suffix, so (null, -1) gives an empty
     * string.
     */
    public static String formatLevelText(String str, int i) {
        StringBuilder sb = new StringBuilder();
        if (str != null && str.length() > 0) {
            sb.append(str);
        }
        if (i >= 0) {
            sb.append("Lv");
            sb.append(i);
        }
        return sb.toString();
    }

    /**
     * Id 0 returns null at once and sends no request. A cache hit calls back synchronously on the
     * calling thread, while a miss calls back later. The callback must be non-null.
     */
    public static void loadUserLevel(final int i, final UserLevelCallback userLevelCallback) {
        if (i == 0) {
            userLevelCallback.onLevelLoaded(null);
            return;
        }
        UserLevelInfo userLevelInfo = getUserLevelInfo(i);
        if (userLevelInfo != null) {
            userLevelCallback.onLevelLoaded(userLevelInfo);
        } else {
            RequestSender.sendUserRequest(i, new ResponseCallback() {
                @Override
                public final void onResult(BaseRequest baseRequest) {
                    UserInfoResponse userInfoResponse = (UserInfoResponse) baseRequest;
                    Log.v("TAG", "");
                    // Only a 200 success is posted to the main thread. A null response, any other
                    // code and a timeout all call back with null directly on whichever thread runs
                    // this callback, so a caller that touches views must handle both cases.
                    if (userInfoResponse == null) {
                        userLevelCallback.onLevelLoaded(null);
                    } else if (userInfoResponse.resCode == 200) {
                        final UserLevelInfo userLevelInfo2 = new UserLevelInfo(null);
                        userLevelInfo2.userType = userInfoResponse.userType;
                        userLevelInfo2.userLevel = userInfoResponse.userLevel;
                        userLevelInfo2.url = userInfoResponse.url;
                        userLevelInfo2.flag = userInfoResponse.isOpenLv;
                        // extra carries the uid, which cacheUserLevel uses as the cache key.
                        userLevelInfo2.extra = userInfoResponse.uid;
                        // Deliver the result on the main thread
                        UserLevelUtil.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                userLevelCallback.onLevelLoaded(userLevelInfo2);
                            }
                        });
                        // Stores the record under its uid, so the next loadUserLevel for this id
                        // is served from the cache without a request.
                        UserLevelUtil.cacheUserLevel(userLevelInfo2);
                    } else {
                        userLevelCallback.onLevelLoaded(null);
                    }
                }

                @Override
                public final void onTimeout() {
                    userLevelCallback.onLevelLoaded(null);
                }
            });
        }
    }

    /**
     * Returns true only for a positive level together with one of five titles. The sixth title
     * that isNobleTitle accepts is not included here, and a null title gives false.
     */
    public static boolean isNoble(String str, int i) {
        return i > 0 && ("子爵".equalsIgnoreCase(str) || "伯爵".equalsIgnoreCase(str) || "侯爵".equalsIgnoreCase(str) || "公爵".equalsIgnoreCase(str) || "国王".equalsIgnoreCase(str));
    }

    /**
     * Maps a title to an index from 0 to 4, then to chatRoomEnterBgs. An unknown title returns 0,
     * which is never a valid resource id. A null title throws, because toLowerCase is called on
     * it.
     */
    public static int getChatRoomEnterBg(String str) {
        int i;
        switch (str.toLowerCase()) {
            case "子爵":
                i = 0;
                break;
            case "侯爵":
                i = 2;
                break;
            case "国王":
                i = 4;
                break;
            case "伯爵":
                i = 1;
                break;
            case "公爵":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                return chatRoomEnterBgs[0];
            case 1:
                return chatRoomEnterBgs[1];
            case 2:
                return chatRoomEnterBgs[2];
            case 3:
                return chatRoomEnterBgs[3];
            case 4:
                return chatRoomEnterBgs[4];
            default:
                return 0;
        }
    }

    /**
     * Same title-to-index mapping as getChatRoomEnterBg, applied to liveRoomEnterBgs.
     */
    public static int getLiveRoomEnterBg(String str) {
        int i;
        switch (str.toLowerCase()) {
            case "子爵":
                i = 0;
                break;
            case "侯爵":
                i = 2;
                break;
            case "国王":
                i = 4;
                break;
            case "伯爵":
                i = 1;
                break;
            case "公爵":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                return liveRoomEnterBgs[0];
            case 1:
                return liveRoomEnterBgs[1];
            case 2:
                return liveRoomEnterBgs[2];
            case 3:
                return liveRoomEnterBgs[3];
            case 4:
                return liveRoomEnterBgs[4];
            default:
                return 0;
        }
    }

    /**
     * Same mapping again, applied to starsIcons. For example, the title at index 2 yields
     * starsIcons[2], and an unlisted title yields 0.
     */
    public static int getStarsIcon(String str) {
        int i;
        switch (str.toLowerCase()) {
            case "子爵":
                i = 0;
                break;
            case "侯爵":
                i = 2;
                break;
            case "国王":
                i = 4;
                break;
            case "伯爵":
                i = 1;
                break;
            case "公爵":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                return starsIcons[0];
            case 1:
                return starsIcons[1];
            case 2:
                return starsIcons[2];
            case 3:
                return starsIcons[3];
            case 4:
                return starsIcons[4];
            default:
                return 0;
        }
    }

    /**
     * Accepts six titles, one more than isNoble and the drawable getters, and ignores the level;
     * null gives false.
     */
    public static boolean isNobleTitle(String str) {
        return "男爵".equalsIgnoreCase(str) || "子爵".equalsIgnoreCase(str) || "伯爵".equalsIgnoreCase(str) || "侯爵".equalsIgnoreCase(str) || "公爵".equalsIgnoreCase(str) || "国王".equalsIgnoreCase(str);
    }

    /**
     * Reads straight from the shared UserLevelCache singleton. Null means no record is cached,
     * which is the same test isUserLevelMissing makes.
     */
    public static UserLevelInfo getUserLevelInfo(int i) {
        return UserLevelCache.getInstance().getCached(i);
    }

    /**
     * Wraps one record in a single-entry map keyed by its extra field and stores it through
     * cacheUserLevels.
     */
    public static void cacheUserLevel(UserLevelInfo userLevelInfo) {
        HashMap<Integer, UserLevelInfo> hashMap = new HashMap<>();
        hashMap.put(Integer.valueOf(userLevelInfo.extra), userLevelInfo);
        cacheUserLevels(hashMap);
    }

    public static boolean isUserLevelMissing(int i) {
        return UserLevelCache.getInstance().getCached(i) == null;
    }

    public static void cacheUserLevels(HashMap<Integer, UserLevelInfo> hashMap) {
        UserLevelCache.getInstance().cacheAll(hashMap);
    }

    /**
     * Builds a new CacheMap from the singleton's cache field on each call.
     */
    public static CacheMap<Integer, UserLevelInfo> getLevelCache() {
        return new CacheMap<>(UserLevelCache.getInstance().cache);
    }
}
