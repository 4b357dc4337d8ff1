/*
 * Holds a live owner's broadcast stats as the shared header followed by fixed-width fields, and
 * moves them to and from a ByteBuffer. marshall, unmarshall and size must keep the same field
 * order and widths. Parcel support writes the ProtoEncoder encoding under its own id and reads it
 * back little-endian after skipping 10 bytes, as the audience record does.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class POwnerLiveStat implements Parcelable, Serializable, Marshallable {
	private static final long serialVersionUID = 1L;
	public PLiveStatHeader header;
	/**
	 * Written as a 4-byte int straight after the header.
	 */
	public int remainingTime;
	// unit 10ms
	public short startLiveTs;
	/**
	 * Same 10ms unit as startLiveTs; toString prints both times multiplied by 10.
	 */
	public short stopLiveTs;

	public short beautifyOnTotal;

	public short videoQualityHDTotal;
	public short videoWidth;
	public short videoHeight;

	// KB
	public int videoSendBytes;
	// kbps
	public short videoSendRateAvg;

	public POwnerLiveStat() {
		header = new PLiveStatHeader();
	}

	@Override
	public final int size() {
		// 22 fixed bytes: two ints (remainingTime, videoSendBytes) make 8 and seven shorts make
		// 14.
		return header.size() + 22;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[OwnerLiveStat]\n");
		builder.append(header.toString() + ",remain_time:" + remainingTime).append("\n");
		builder.append("start_ts:" + (startLiveTs * 10) + ",stop_ts:" + (stopLiveTs * 10)).append(
				"\n");
		builder.append("beautify_on:" + beautifyOnTotal + ",video_hd:" + videoQualityHDTotal)
				.append("\n");
		builder.append("video_width:" + videoWidth + ",video_height:" + videoHeight).append("\n");
		builder.append("video_send_bytes:" + videoSendBytes + " KB,video_send_rate:"
				+ videoSendRateAvg + " kbps");

		return builder.toString();
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer out) {
		header.marshall(out);
		// Order: remaining time, start and stop, beautify and HD totals, width and height, then
		// send bytes and rate; unmarshall reads them back the same way.
		out.putInt(remainingTime).putShort(startLiveTs).putShort(stopLiveTs);
		out.putShort(beautifyOnTotal).putShort(videoQualityHDTotal);
		out.putShort(videoWidth).putShort(videoHeight);
		out.putInt(videoSendBytes).putShort(videoSendRateAvg);

		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			header.unmarshall(in);
			remainingTime = in.getInt();
			startLiveTs = in.getShort();
			stopLiveTs = in.getShort();

			beautifyOnTotal = in.getShort();
			videoQualityHDTotal = in.getShort();
			videoWidth = in.getShort();
			videoHeight = in.getShort();
			videoSendBytes = in.getInt();
			videoSendRateAvg = in.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Uses a different encode id from the audience record; the length goes first so fromParcel
		// can allocate the buffer.
		ByteBuffer buff = ProtoEncoder.encode(38600, this);
		out.writeInt(buff.limit());
		out.writeByteArray(buff.array());
	}

	public static final Creator<POwnerLiveStat> CREATOR = new Creator() {
		@Override
		public Object[] newArray(int size) {
			return new POwnerLiveStat[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return fromParcel(source);
		}
	};

	protected static POwnerLiveStat fromParcel(Parcel in) {
		int len = in.readInt();
		byte[] buffer = new byte[len];
		in.readByteArray(buffer);
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// Skips 10 bytes before the body, as the audience record does, and reads fields
		// little-endian.
		bb.position(10);
		POwnerLiveStat stat = new POwnerLiveStat();
		try {
			stat.unmarshall(bb);
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
		}
		return stat;
	}

}
