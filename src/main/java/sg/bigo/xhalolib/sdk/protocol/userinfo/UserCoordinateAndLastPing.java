/*
 * Decodes a user's uid, coordinates, area code, distance and last ping time in seconds, followed
 * by a string map of extras, and carries the same data across Android Parcels. The wire side is
 * decode-only, since size2 and marshall2 throw. The Parcel side writes six ints, then the extras
 * count and the key and value pairs, and the Parcel constructor reads them back in that exact
 * order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class UserCoordinateAndLastPing implements Parcelable, Marshallable {
	public int uid;
	public int longitude;
	public int latitude;
	public int areaCode;
	public int distance;
	/**
	 * Stored in seconds; getLastPingMillis converts it to milliseconds.
	 */
	public int lastPingTime;//second
	public Map<String, String> extras = new HashMap<String, String>();

	public UserCoordinateAndLastPing() {
	}

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();

            longitude = in.getInt();
            latitude = in.getInt();
            areaCode = in.getInt();

            distance = in.getInt();

            lastPingTime = in.getInt();
            // The map starts after the six ints, 24 bytes in.
            ProtoCodec.unmarshallMap(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	/**
	 * Must match writeToParcel's order; extras are rebuilt from the count and then the key and
	 * value pairs.
	 */
	public UserCoordinateAndLastPing(Parcel in) {
		uid = in.readInt();

		longitude = in.readInt();
		latitude = in.readInt();
		areaCode = in.readInt();

        distance =in.readInt();

		lastPingTime = in.readInt();

		int extras_size = in.readInt();
		for (int i = 0; i < extras_size; i++) {
			String key = in.readString();
			String val = in.readString();
			extras.put(key, val);
		}

	}

	@Override
	public String toString() {
		// uid, coordinates, area code and ping time print unsigned, distance prints signed, and
		// extras are not printed.
		String ret = "uid(" + (uid & 0xFFFFFFFFL) + ") ";

		ret += "longitude(" + (longitude & 0xFFFFFFFFL) + ") ";
		ret += "latitude(" + (latitude & 0xFFFFFFFFL) + ") ";
		ret += "areaCode(" + (areaCode & 0xFFFFFFFFL) + ") ";

		ret += "distance(" + distance + ") ";

		ret += "lastPingTime(" + (lastPingTime & 0xFFFFFFFFL) + ") ";

		return ret;
	}

	public long getLastPingMillis() {
		// The cast comes before the multiply, so the product is a long: 2,000,000,000 seconds
		// gives 2,000,000,000,000 ms instead of overflowing an int.
		return (long) lastPingTime * 1000L;
	}

	/**
	 * The Creator is a raw type, but its methods still return this class and arrays of it.
	 */
	public static final Parcelable.Creator<UserCoordinateAndLastPing> CREATOR = new Parcelable.Creator() {
		public UserCoordinateAndLastPing createFromParcel(Parcel source) {
			return new UserCoordinateAndLastPing(source);
		}

		public UserCoordinateAndLastPing[] newArray(int size) {
			return new UserCoordinateAndLastPing[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeInt(longitude);
		dest.writeInt(latitude);
		dest.writeInt(areaCode);
        dest.writeInt(distance);
		dest.writeInt(lastPingTime);

		// The count comes before the pairs so the reading constructor knows how many to read.
		dest.writeInt(extras.size());
		Iterator<Map.Entry<String, String>> it = extras.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();

			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}
}
