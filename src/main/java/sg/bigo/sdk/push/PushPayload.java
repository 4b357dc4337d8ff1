/*
 * Carries one push notification's fields in three forms: JSON from vendor channels via fromJson,
 * the linkd binary format via size, marshall and unmarshall, and an Android Parcel via
 * writeToParcel and PayloadCreator. The binary and Parcel forms use the same field order (pushId,
 * five strings, pushType), so a new field has to be added to every form and to size.
 */
package sg.bigo.sdk.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoHelper;

public class PushPayload implements Parcelable, Marshallable {
  public static final String KEY_PUSH_ID = "key_push_id";
  public static final String KEY_TITLE = "key_title";
  public static final String KEY_MSG = "key_msg";
  public static final String KEY_SOUND = "key_sound";
  public static final String KEY_EXTRA = "key_extra";
  public static final String KEY_RESERVED = "key_reserved";
  /**
   * Pairs with writeToParcel; PayloadCreator.readPayload holds the matching read order.
   */
  public static final Creator<PushPayload> CREATOR = new PayloadCreator();
  public static final String KEY_PUSH_TYPE = "key_push_type";
  public int pushId;
  public String title;
  public String msg;
  public String sound;
  public String extra;
  public String reserved;
  public int pushType;

  /**
   * Returns null for a null or empty string, for invalid JSON, and when any of the seven keys is
   * missing, because getInt and getString throw JSONException on absent keys and that exception is
   * caught.
   */
  public static PushPayload fromJson(String json) {
    if (TextUtils.isEmpty(json)) return null;

    PushPayload msg = new PushPayload();
    try {
      JSONObject jo = new JSONObject(json);
      msg.pushId = jo.getInt(KEY_PUSH_ID);
      msg.title = jo.getString(KEY_TITLE);
      msg.msg = jo.getString(KEY_MSG);
      msg.sound = jo.getString(KEY_SOUND);
      msg.extra = jo.getString(KEY_EXTRA);
      msg.reserved = jo.getString(KEY_RESERVED);
      msg.pushType = jo.getInt(KEY_PUSH_TYPE);
    } catch (JSONException ex) {
      ex.printStackTrace();
      return null;
    }
    return msg;
  }

  @Override
  public int size() {
    // Two 4-byte ints (pushId, pushType) plus the five strings. Keep this in step with marshall.
    return 4 + 4 + ProtoHelper.calcStringSize(title) + ProtoHelper.calcStringSize(msg) + ProtoHelper.calcStringSize(sound) + 
        ProtoHelper.calcStringSize(extra) + ProtoHelper.calcStringSize(reserved);
  }

  @Override
  public ByteBuffer marshall(ByteBuffer out) {
    // Order is pushId, the five strings, then pushType. unmarshall reads in the same order.
    out.putInt(pushId);
    ProtoHelper.marshallString(out, title);
    ProtoHelper.marshallString(out, msg);
    ProtoHelper.marshallString(out, sound);
    ProtoHelper.marshallString(out, extra);
    ProtoHelper.marshallString(out, reserved);
    out.putInt(pushType);
    return out;
  }

  @Override
  public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    pushId = in.getInt();
    title = ProtoHelper.unmarshallString(in);
    msg = ProtoHelper.unmarshallString(in);
    sound = ProtoHelper.unmarshallString(in);
    extra = ProtoHelper.unmarshallString(in);
    reserved = ProtoHelper.unmarshallString(in);
    pushType = in.getInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(pushId);
    dest.writeString(title);
    dest.writeString(msg);
    dest.writeString(sound);
    dest.writeString(extra);
    dest.writeString(reserved);
    dest.writeInt(pushType);
  }

  @Override
  public String toString() {
    return "PushPayload{" +
        "pushId=" + pushId +
        ", title='" + title + '\'' +
        ", msg='" + msg + '\'' +
        ", sound='" + sound + '\'' +
        ", extra='" + extra + '\'' +
        ", reserved='" + reserved + '\'' +
        ", pushType=" + pushType +
        '}';
  }
}
