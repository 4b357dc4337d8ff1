/*
 * User record holding a uid and a string map. unmarshall reads the uid and then fills extras
 * through ProtoUtil.readMap, and writeToParcel writes the uid followed by the whole map with
 * Parcel.writeMap. Encoding for the wire is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class KKUserInfo implements Parcelable, Marshallable {

	public int uid;
	public Map<String, String> extras = new HashMap<String, String>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer byteBuffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
		uid = byteBuffer.getInt();
		ProtoUtil.<String, String> readMap(byteBuffer, extras, String.class, String.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		// Parcel.writeMap stores each key and value with its own type tag, unlike the
		// count-plus-pairs layout the other classes here use.
		dest.writeMap(extras);
	}

	public static final Parcelable.Creator<KKUserInfo> CREATOR = new KKUserInfoCreator();

}
