/*
 * Builds a user feedback report and serializes it field by field into a ByteBuffer. It writes
 * fixed-width ints, a long and a byte, with strings, a string list and a string map written by
 * ProtoCodec. size2 mirrors the write order in marshall2 so callers can allocate the buffer up
 * front. Decoding is not supported, so the class is outbound only.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FeedbackReport implements Marshallable
{
	public int seqId;
	public int uid;
	public int appId;
	public long phoneNo;
	public int ip;
	public String title;
	public String detail;
	/**
	 * imageUrls and extras start as empty collections, and clientVersion starts as an empty
	 * string, so each is non-null even if the caller never sets it. toString iterates extras
	 * directly.
	 */
	public ArrayList<String> imageUrls = new ArrayList<>();
	public String clientVersion = "";
	public int buildCode;
	public byte osType;
	public String osVersion;
	public String manufacturer;
	public String model;
	public HashMap<String, String> extras = new HashMap<>();
	public int flags;
	
	@Override
	public final int size2()
	{
		// Fixed-width parts sum to 29 bytes: seqId, uid and appId (12), phoneNo (8), ip (4),
		// buildCode (4), osType (1) and flags (4). Every other term comes from ProtoCodec and must
		// appear in the same order as marshall2 writes it.
		return 4+4+4+8+4+ ProtoCodec.calcMarshallSize(title)+ProtoCodec.calcMarshallSize(detail)+ProtoCodec.calcMarshallSize(imageUrls)
			+ProtoCodec.calcMarshallSize(clientVersion)+4+1+ProtoCodec.calcMarshallSize(osVersion)+ProtoCodec.calcMarshallSize(manufacturer)
			+ProtoCodec.calcMarshallSize(model)+ProtoCodec.calcMarshallSize(extras)+4;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out)
	{
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(appId);
		out.putLong(phoneNo);
		out.putInt(ip);
		ProtoCodec.marshall(out, title);
		ProtoCodec.marshall(out, detail);
		// The element class tells ProtoCodec how to encode each entry of the list. extras below is
		// passed String.class the same way.
		ProtoCodec.marshall(out, imageUrls, String.class);
		ProtoCodec.marshall(out, clientVersion);
		out.putInt(buildCode);
		out.put(osType);
		ProtoCodec.marshall(out, osVersion);
		ProtoCodec.marshall(out, manufacturer);
		ProtoCodec.marshall(out, model);
		ProtoCodec.marshall(out, extras, String.class);
		out.putInt(flags);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final String toString()
	{
		// Only uid and seqId are masked to unsigned. appId, ip and phoneNo print as signed Java
		// values, so an ip with its high bit set appears negative.
		String string = "uid:("+(((long) uid) & 0xffffffffL)+") seqId:("+(((long) seqId) & 0xffffffffL)+")"+
				" appId ("+appId+") phoneNo ("+phoneNo+") ip ("+ip+") title ("+title+") detail ("+
				detail+") imageUrls ("+imageUrls+") clientVersion ("+clientVersion+") buildCode ("+
				buildCode+") mobileOsType ("+osType+") mobileOsVersion ("+osVersion+") manufacturer ("+
				manufacturer+") model ("+model+")";
		StringBuilder sb = new StringBuilder(string);
		// Extras are appended after the fixed text in HashMap iteration order, which is not
		// insertion order.
		for (Map.Entry<String, String> e : extras.entrySet()) {
			sb.append("( "+e.getKey()+":"+e.getValue()+")");
		}
		return sb.toString();
	}
}
