/*
 * Holds one photo record: a text field, a status, a creation time and a string map. It is carried
 * two ways: over the wire through marshall2 and unmarshall with ProtoCodec, and between Android
 * components through Parcel. Both paths use the same field order, info, status, createtime, attrs,
 * and each reader must stay in step with its writer.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class PhotoInfo implements Parcelable, Serializable, Marshallable {
	public String info;
	public int status;
	public int createtime;
	/**
	 * Starts as an empty map so that marshall2 and unmarshall have a map to work on;
	 * createFromParcel replaces it with the map read from the parcel.
	 */
	public HashMap<String, String> attrs = new HashMap<String, String>();

	public PhotoInfo() {
	}

	@Override
	public final int size2() {
		// Two fixed 4-byte ints plus ProtoCodec's own sizes for the string and the map; this must
		// match exactly what marshall2 writes.
		return ProtoCodec.calcMarshallSize(this.info) + 4 + 4 + ProtoCodec.calcMarshallSize(this.attrs);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		ProtoCodec.marshall(out, this.info);
		out.putInt(this.status);
		out.putInt(this.createtime);
		ProtoCodec.marshall(out, this.attrs, String.class);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		this.info = ProtoCodec.unMarshallShortString(in);
		this.status = in.getInt();
		this.createtime = in.getInt();
		ProtoCodec.unMarshall(in, this.attrs, String.class, String.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.info);
		dest.writeInt(this.status);
		dest.writeInt(this.createtime);
		dest.writeMap(this.attrs);
	}

	public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
		@Override
		public PhotoInfo[] newArray(int size) {
			return new PhotoInfo[size];
		}

		@Override
		public PhotoInfo createFromParcel(Parcel in) {
			PhotoInfo info = new PhotoInfo();
			info.info = in.readString();
			info.status = in.readInt();
			info.createtime = in.readInt();
			info.attrs = in.readHashMap(HashMap.class.getClassLoader());
			return info;
		}
	};
}
