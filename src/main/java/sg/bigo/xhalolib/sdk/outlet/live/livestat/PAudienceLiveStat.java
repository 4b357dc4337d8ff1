/*
 * Holds an audience's live stats as the shared header followed by fixed-width fields, and moves
 * them to and from a ByteBuffer in one field order. marshall, unmarshall and size must keep that
 * order in step. Parceling writes the ProtoEncoder encoding under a fixed id; fromParcel reads the
 * length and bytes back, sets little-endian order, skips 10 bytes and unmarshalls the rest.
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

public class PAudienceLiveStat implements Parcelable, Serializable, Marshallable {
	private static final long serialVersionUID = 1L;
	public PLiveStatHeader header;
	public byte entryType;
	// unit 10ms
	public short firstIFrameTs;
	/**
	 * Also in 10ms units, like firstIFrameTs; toString multiplies both by 10 to print
	 * milliseconds.
	 */
	public short firstVideoPackTs;

	/**
	 * Whole seconds, as the collector fills it.
	 */
	public short backgroundTotal;
	// 统计上报时视频中黑屏帧占比总量，单位百分比
	public byte videoBlackFramePercentage;

	// 统计收到and存在视频断流的总次数
	public short videoBrokenTimes;
	/**
	 * Seconds, from the SDK's broken time divided by 1000 in the collector.
	 */
	public short videoBrokenTimeTotal;

	// KB
	public int videoRecvBytes;
	// kbps
	public short videoRecvRateAvg;
	// fps
	public byte videoFrameRateAvg;

	public PAudienceLiveStat() {
		header = new PLiveStatHeader();
	}

	@Override
	public final int size() {
		// 19 fixed bytes: three single bytes (entry type, black percentage, frame-rate average),
		// six shorts (12) and one int (4).
		return header.size() + 19;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[AudienceLiveStat]\n");
		builder.append(header.toString() + ",entry_type:" + entryType).append("\n");
		builder.append("first_iframe:" + (firstIFrameTs * 10) + ",first_video_pack:" + (firstVideoPackTs * 10)).append("\n");
		builder.append("background_time:" + backgroundTotal).append("\n");
		builder.append("video_black_percent:" + videoBlackFramePercentage).append("\n");
		builder.append("video_broken_times:" + videoBrokenTimes + ",video_broken_total:" + videoBrokenTimeTotal).append("\n");
		builder.append("video_recv_bytes:" + videoRecvBytes + "KB,video_recv_rate:" + videoRecvRateAvg + "kbps").append("\n");
		builder.append("video_frame_rate:" + videoFrameRateAvg);
		return builder.toString();
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer out) {
		// This order must match unmarshall and the count in size; a new field has to be added to
		// all three.
		header.marshall(out);
		out.put(entryType);
		out.putShort(firstIFrameTs);
		out.putShort(firstVideoPackTs);
		out.putShort(backgroundTotal);
		out.put(videoBlackFramePercentage);
		out.putShort(videoBrokenTimes);
		out.putShort(videoBrokenTimeTotal);
		out.putInt(videoRecvBytes);
		out.putShort(videoRecvRateAvg);
		out.put(videoFrameRateAvg);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			header.unmarshall(in);
			entryType = in.get();
			firstIFrameTs = in.getShort();
			firstVideoPackTs = in.getShort();
			backgroundTotal = in.getShort();
			videoBlackFramePercentage = in.get();
			videoBrokenTimes = in.getShort();
			videoBrokenTimeTotal = in.getShort();
			videoRecvBytes = in.getInt();
			videoRecvRateAvg = in.getShort();
			videoFrameRateAvg = in.get();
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
		// Written as the encoded length and then the whole backing array; the length lets
		// fromParcel size its buffer.
		ByteBuffer buff = ProtoEncoder.encode(38856, this);
		out.writeInt(buff.limit());
		out.writeByteArray(buff.array());
	}

	public static final Creator<PAudienceLiveStat> CREATOR = new Creator() {
		@Override
		public Object[] newArray(int size) {
			return new PAudienceLiveStat[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return fromParcel(source);
		}
	};

	protected static PAudienceLiveStat fromParcel(Parcel in) {
		int len = in.readInt();
		byte[] buffer = new byte[len];
		in.readByteArray(buffer);
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// Skips 10 bytes before the body; all fields after that are read little-endian.
		bb.position(10);
		PAudienceLiveStat stat = new PAudienceLiveStat();
		try {
			stat.unmarshall(bb);
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
		}
		return stat;
	}

}
