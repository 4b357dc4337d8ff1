/*
 * Carries the fields shared by owner and audience stat records and writes and reads them in one
 * fixed order. First come identity and version numbers, then five strings through ProtoEncoder,
 * then session and stop details. size, marshall and unmarshall must agree on that layout, since
 * each record writes this header first.
 */
package sg.bigo.xhalolib.sdk.outlet.live.livestat;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Common header fields for both live owner's stat and audience's stat
 * 
 */
public class PLiveStatHeader implements Marshallable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Default app id, written unless a caller sets another.
	 */
	public int appId = 35;
	public int uid;
	public byte platform = 0;

	public byte netType;
	public int clientVersionCode;
	public int sdkVersionCode;
	public String countryCode;
	public String language;
	public String model; // system model
	public String osVersion; // system version
	public String channel;

	public long gid;
	public int startTimestamp;
	public byte linkdState;
	public byte networkAvailable;
	public byte stopReason;
	public short totalTime;

	public PLiveStatHeader() {

	}

	@Override
	public final int size() {
		// 35 fixed bytes: four ints (16), platform and netType (2), gid (8), startTimestamp (4),
		// three state bytes (3) and totalTime (2); each string adds its own encoded size.
		return 35 + ProtoEncoder.stringSize(countryCode) + ProtoEncoder.stringSize(language)
				+ ProtoEncoder.stringSize(model) + ProtoEncoder.stringSize(osVersion)
				+ ProtoEncoder.stringSize(channel);
	}

	@Override
	public final ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId).putInt(uid).put(platform).put(netType).putInt(clientVersionCode)
				.putInt(sdkVersionCode);
		// Strings sit between the version codes and gid; how a null string is written is up to
		// ProtoEncoder.
		ProtoEncoder.writeString(out, countryCode);
		ProtoEncoder.writeString(out, language);
		ProtoEncoder.writeString(out, model);
		ProtoEncoder.writeString(out, osVersion);
		ProtoEncoder.writeString(out, channel);

		out.putLong(gid).putInt(startTimestamp).put(linkdState).put(networkAvailable)
				.put(stopReason).putShort(totalTime);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// Reads in exactly the order marshall writes; moving a field in either method
			// misaligns every later field.
			appId = in.getInt();
			uid = in.getInt();
			platform = in.get();
			netType = in.get();
			clientVersionCode = in.getInt();
			sdkVersionCode = in.getInt();

			countryCode = ProtoEncoder.readString(in);
			language = ProtoEncoder.readString(in);
			model = ProtoEncoder.readString(in);
			osVersion = ProtoEncoder.readString(in);
			channel = ProtoEncoder.readString(in);
			gid = in.getLong();
			startTimestamp = in.getInt();
			linkdState = in.get();
			networkAvailable = in.get();
			stopReason = in.get();
			totalTime = in.getShort();
		} catch (BufferUnderflowException e) {
			// Any BufferUnderflowException in the header surfaces as InvalidProtocolData to the
			// record being unmarshalled.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// Multi-line debug dump; both stat records prepend it to their own fields.
		StringBuilder builder = new StringBuilder();
		builder.append("appId:" + appId + ",uid:" + uid).append("\n");
		builder.append("platform:" + platform + ",net:" + netType).append("\n");
		builder.append("client_ver:" + clientVersionCode + ",sdk_ver:" + sdkVersionCode).append(
				"\n");
		builder.append("country_code:" + countryCode + ",lang:" + language).append("\n");
		builder.append("model:" + model + ",os_ver:" + osVersion + ",channel:" + channel)
				.append("\n");
		builder.append("gid:" + gid + ",start_ts:" + startTimestamp).append("\n");
		builder.append("linkd_st:" + linkdState + ",net_avail:" + networkAvailable).append("\n");
		builder.append("stop_reason:" + stopReason + ",total_time:" + totalTime);
		return builder.toString();
	}

}
