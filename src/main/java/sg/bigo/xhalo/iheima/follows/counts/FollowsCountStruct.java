/*
 * Holds four relation counters and converts them to and from a JSON object keyed by fixed names.
 * The counts can then be stored as a single string, for example in preferences.
 */
package sg.bigo.xhalo.iheima.follows.counts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class FollowsCountStruct {
    private static final String KEY_FRIEND_COUNT = "friendCount";
    private static final String KEY_FOLLOW_COUNT = "followCount";
    private static final String KEY_FANS_COUNT = "fansCount";
    
    private static final String KEY_NEW_FANS_COUNT = "newFansCount";
    
    /**
     * 好友数量
     */
    public int friendCount;
    /**
     * 关注数量
     */
    public int followCount;
    /**
     * 粉丝数量
     */
    public int fansCount;
    
    /**
     * 新增粉丝数量
     */
    public int newFansCount;

    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_NEW_FANS_COUNT, newFansCount);
            result.put(KEY_FRIEND_COUNT, friendCount);
            result.put(KEY_FOLLOW_COUNT, followCount);
            result.put(KEY_FANS_COUNT, fansCount);
        } catch (JSONException e) {
            // A JSON failure while composing is turned into an unchecked IllegalArgumentException,
            // so callers get no checked exception.
            throw new IllegalArgumentException("YYFollowMessage genMessageText: compose json failed" + e);
        }

        return result.toString();
    }

    public boolean parseJson(String json) {
        // Null or empty text throws instead of returning false. Only text that is not valid JSON
        // gives false.
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("FollowsCountStruct parse: empty text");
        }

        boolean ok = true;
        try {
            JSONObject result = new JSONObject(json);
            // optInt returns 0 for a missing key, so partial JSON still succeeds. For example,
            // {"fansCount":3} sets fansCount to 3 and the other three counts to 0.
            newFansCount = result.optInt(KEY_NEW_FANS_COUNT);
            friendCount = result.optInt(KEY_FRIEND_COUNT);
            followCount = result.optInt(KEY_FOLLOW_COUNT);
            fansCount = result.optInt(KEY_FANS_COUNT);
        } catch (JSONException e) {
            LogUtil.error("talriria-app", "FollowsCountStruct parse: parse failed: ", e);
            // Only the JSONObject constructor can throw here, before any field is assigned, so a
            // failed parse leaves all four counts unchanged.
            ok = false;
        }

        return ok;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("friendCount:").append(friendCount);
        sb.append(", followCount:").append(followCount);
        sb.append(", fansCount:").append(fansCount);
        sb.append(", newFansCount:").append(newFansCount);
        return sb.toString();
    }
}
