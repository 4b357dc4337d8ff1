/*
 * Holds a notice text that is stored as "/{rmnotice:" + JSON and scanned for [uid]N[/uid] mention
 * tokens. Setting or parsing the text runs the mention scan. The scan records each token's uid and
 * character span in the parent's user entity list, then marks the message as parsed so later calls
 * do not scan again. The text is also written to the parcel after the parent's fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.message.MessageUserEntity;

public class YYNoticeMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;
    /**
     * 11 characters including the colon, so parseText passes only the JSON part to JSONObject.
     */
    private static final int PREFIX_LENGTH = "/{rmnotice:".length();

    // Parcelable related
    public static final Parcelable.Creator<YYNoticeMessage> CREATOR = new YYNoticeMessageCreator();

    // Data fields
    private String mText;

    public YYNoticeMessage() {
        mText = new String();
    }

    YYNoticeMessage(Parcel src) {
        this();
        readFromParcel(src);
    }

    /**
     * Rebuilds content at once, keeping content and mText in step; mentions are collected only if
     * no scan has run yet.
     */
    public void setText(String text) {
        mText = text;
        buildContent();
    }

    public String getText() {
        return mText;
    }

    public void buildContent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("notice", mText);
            parseUserMentions();
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYNoticeMessage genMessageText: compose json failed" + e);
        }
        this.content = "/{rmnotice:" + jo.toString();
    }

    /**
     * Empty text or a missing tag throws, while malformed JSON returns false; a missing notice key
     * gives an empty string.
     */
    public boolean parseText(String content) {

        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(
                    "YYNoticeMessage parse: empty text");
        }
        if (!content.startsWith("/{rmnotice")) {
            throw new IllegalArgumentException("not a notice message");
        }
        String jsonString = content.substring(YYNoticeMessage.PREFIX_LENGTH);
        try {
            JSONObject jo = new JSONObject(jsonString);
            this.mText = jo.optString("notice");
            parseUserMentions();
        } catch (JSONException e) {
            AppLog.d("talriria-message",
                    "YYNoticeMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only the text is added here; the mention list travels in the YYMessage part written
        // before it.
        dest.writeString(mText);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        mText = src.readString();
    }

    /**
     * Scans only non-blank text, and only once: the user-parsed flag stops repeats, while blank
     * text leaves the flag unset so a later non-blank text is still scanned. For "hi
     * [uid]123[/uid]" the match spans 3 to 17 and yields uid 123 with an empty, unresolved name.
     */
    private void parseUserMentions() {
        // we need to traverse the content for user info
        if (mText != null && mText.trim().length() > 0) {
            if (!isUserParsed()) {
                Pattern pattern = Pattern.compile("\\[uid\\][\\+\\-]{0,1}\\d+\\[/uid\\]");
                Matcher matcher = pattern.matcher(mText);
                int tokenLength = "[uid]".length();
                while (matcher.find()) {
                    String token = matcher.group();
                    try {
                        // A number outside int range, such as 9999999999, throws here, and that
                        // token is skipped without stopping the loop; the pattern allows one
                        // leading + or -.
                        int uid = Integer.valueOf(token.substring(
                                token.indexOf("[uid]") + tokenLength,
                                token.lastIndexOf("[/uid]")));
                        MessageUserEntity userInfo = new MessageUserEntity();
                        userInfo.uid = uid;
                        userInfo.start = matcher.start();
                        userInfo.end = matcher.end();
                        userInfo.name = "";
                        userInfo.nameResolved = false;
                        addUserEntity(userInfo);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                markUserParsed();
            }
        }
    }

}
