/*
 * Rebuilds PushPayload objects from a Parcel and sizes arrays of them, serving as
 * PushPayload.CREATOR; createFromParcel and newArray simply delegate to readPayload and
 * newPayloadArray.
 */
package sg.bigo.sdk.push;

import android.os.Parcel;
import android.os.Parcelable;

final class PayloadCreator implements Parcelable.Creator<PushPayload> {
  @Override
  public PushPayload createFromParcel(Parcel source) {
    return readPayload(source);
  }

  @Override
  public PushPayload[] newArray(int size) {
    return newPayloadArray(size);
  }

  /**
   * Reads pushId, the five strings, then pushType, the same order writeToParcel writes; changing
   * one side alone shifts every later field.
   */
  public PushPayload readPayload(Parcel dest) {
    PushPayload payload = new PushPayload();
    payload.pushId = dest.readInt();
    payload.title = dest.readString();
    payload.msg = dest.readString();
    payload.sound = dest.readString();
    payload.extra = dest.readString();
    payload.reserved = dest.readString();
    payload.pushType = dest.readInt();
    return payload;
  }

  public PushPayload[] newPayloadArray(int size) {
    return new PushPayload[size];
  }
}
