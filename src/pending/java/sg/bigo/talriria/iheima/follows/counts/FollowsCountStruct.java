/*
 * Holds four follow-related counts and converts them to and from a flat JSON object whose keys
 * match the field names. Text from toJsonText parses back to the same values.
 */
package sg.bigo.talriria.iheima.follows.counts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public final class FollowsCountStruct{
	
	public int newFansCount;
	public int friendCount;
	public int followCount;
	public int fansCount;

	public FollowsCountStruct() {
	}

	public String toJsonText() {
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("newFansCount", newFansCount);
			rootJson.put("friendCount", friendCount);
			rootJson.put("followCount", followCount);
			rootJson.put("fansCount", fansCount);
		}
		catch (JSONException e) {
			// Wraps the checked JSONException in an unchecked exception, so callers need no catch.
			throw new IllegalArgumentException("YYFollowMessage genMessageText: compose json failed" + e);
		}
		String result = rootJson.toString();
		return result;
	}

	/**
	 * Null or empty text throws IllegalArgumentException to the caller instead of returning false.
	 * Malformed JSON is logged and returns false, leaving the fields unchanged.
	 */
	public boolean parseFromText(String yyMessageText) {
		boolean result = true;
		try {
			if (TextUtils.isEmpty(yyMessageText)) {
				throw new IllegalArgumentException("FollowsCountStruct parse: empty text");
			}
			JSONObject root = new JSONObject(yyMessageText);
			// optInt gives 0 for a missing or non-numeric key, so {"fansCount":5} sets fansCount
			// to 5 and the other three counts to 0.
			newFansCount = root.optInt("newFansCount");
			friendCount = root.optInt("friendCount");
			followCount = root.optInt("followCount");
			fansCount = root.optInt("fansCount");
		}
		catch (JSONException e) {
			result = false;
			Logger.e2("talriria-app", "FollowsCountStruct parse: parse failed: ", e);
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("friendCount:");
		sb.append(friendCount);
		sb.append(", followCount:");
		sb.append(followCount);
		sb.append(", fansCount:");
		sb.append(fansCount);
		sb.append(", newFansCount:");
		sb.append(newFansCount);
		return sb.toString();
	}
	
}
