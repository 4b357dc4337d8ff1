/*
 * Holds a text entry of an expanded message: the text, an int flag for mentions in group messages,
 * and the first mentioned user parsed from markers in the text. Parcels carry only the text and
 * the flag. The mentioned user is derived by parseMentionedUser, which fromJson and toJson both
 * call. It is only computed while it is still null, so the first successful parse sticks.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.message.MessageUserEntity;

public class YYExpandMessageEntityTex extends YYExpandMessage.YYExpandMessageEntity {
    public static final Parcelable.Creator<YYExpandMessageEntityTex> CREATOR = new TexEntityCreator();
    private String refText; // 文字内容
    private int atSomeone = 0; // @someone 0 : normal, 1 : group message with at
    // someone
    private MessageUserEntity mentionedUser = null; // 被@用户

    public YYExpandMessageEntityTex() {
        super();
    }

    YYExpandMessageEntityTex(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Only refText and atSomeone are read. mentionedUser stays null after unparceling until
     * fromJson or toJson runs the parse.
     */
    public void readFromParcel(Parcel in) {
        this.refText = in.readString();
        this.atSomeone = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.refText);
        dest.writeInt(this.atSomeone);
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            this.refText = json.optString("ref_txt");
            this.atSomeone = json.optInt("at_someone");
            // Runs after refText is set, so the scan sees the text just parsed.
            parseMentionedUser();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAtSomeone() {
        return atSomeone;
    }

    public void setAtSomeone(int at) {
        this.atSomeone = at;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String text) {
        this.refText = text;
    }

    MessageUserEntity getMentionedUser() {
        return mentionedUser;
    }

    // Takes the first "re_n:<name>re_i:<uid> " mention in the text, if any
    private void parseMentionedUser() {
        // Skips blank or null text. It also skips when a user is already set, so a later change to
        // refText does not replace the first result.
        if (refText != null && refText.trim().length() > 0
                && mentionedUser == null) {
            // For "hi re_n:Annre_i:1001 there", group 1 is "Ann" and group 2 is "1001". The match
            // ends just after the space that follows the id, so a marker without a trailing space
            // is not matched.
            Pattern pt = Pattern
                    .compile("re_n:([\\s\\S].*?)re_i:([\\+\\-]{0,1}\\d+.*?) ");
            Matcher mc = pt.matcher(refText);
            String name;
            String id;
            int uid;
            if (mc.find()) {
                name = mc.group(1);
                id = mc.group(2);

                try {
                    // Group 2 may carry trailing characters before the space, as in "12ab", or
                    // exceed the int range. Either makes parsing fail, and the method returns with
                    // no user set.
                    uid = Integer.valueOf(id).intValue();
                } catch (Exception ex) {
                    return;
                }

                MessageUserEntity user = new MessageUserEntity();
                user.uid = uid;
                // The stored start and end are the match's character offsets in refText, covering
                // the whole marker including its trailing space.
                user.startTime = mc.start();
                user.endTime = mc.end();
                user.displayName = name;
                user.correct = false;
                mentionedUser = user;
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ref_txt", this.refText);
            json.put("at_someone", this.atSomeone);
            // Called here only to fill mentionedUser. The returned JSON contains just the two keys
            // above.
            parseMentionedUser();
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntityTex genMessageText: compose json failed" + ex);
        }
        return json;
    }
}
