/*
 * Parses a lottery message whose text begins with /{rmlottery and is followed by a JSON object,
 * keeping that object's text field in mText. mText then travels through a Parcel after the
 * YYMessage fields. Empty text and a wrong prefix are logged and reported as false rather than
 * thrown.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;

/**
 * 抽奖(lottery)消息类。
 * <p/>
 * 消息内容在前缀后使用JSON数据存储。
 */
public class YYLotteryMessage extends YYMessage {

    private static final int LOTTERY_PREFIX_LENGTH = 12;

    public String mText = "";

    public static final Parcelable.Creator<YYLotteryMessage> CREATOR = new Parcelable.Creator<YYLotteryMessage>() {

        @Override
        public YYLotteryMessage createFromParcel(Parcel source) {
            return new YYLotteryMessage(source);
        }

        @Override
        public YYLotteryMessage[] newArray(int size) {
            return new YYLotteryMessage[size];
        }

    };

    public YYLotteryMessage() {}

    /**
     * Private, yet CREATOR can call it because its anonymous class is nested in this class.
     */
    private YYLotteryMessage(Parcel source) {
        readFromParcel(source);
    }

    public final boolean parseLotteryMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            SimpleLogger.e("YYLotteryMessage", "YYLotteryMessage parse: empty text");
            return false;
        }

        if (!text.startsWith("/{rmlottery")) {
            SimpleLogger.e("YYLotteryMessage", "not a lottery message");
            return false;
        }

        // /{rmlottery is 11 characters, so skipping 12 also drops the character right after it; a
        // text of exactly 11 characters makes substring throw.
        String cutText = text.substring(LOTTERY_PREFIX_LENGTH);
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(cutText);
            // A missing text key gives an empty string; on a JSON failure, mText keeps its old
            // value.
            mText = jObj.optString("text");
            Logger.i("YYLotteryMessage", "YYLotteryMessage parse() mText =" + mText);

        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYLotteryMessage parse: parse failed: ", e);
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
        dest.writeString(mText);
    }

    @Override
    public final void readFromParcel(Parcel in) {
        // Order must match writeToParcel.
        super.readFromParcel(in);
        mText = in.readString();
    }

}
