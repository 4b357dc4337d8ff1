/*
 * Decodes a host-list reply: an error code, uid, domain, ctx and then a list of integer hosts read
 * by ProtoCodec. It is inbound only, since size2 and marshall2 throw. A truncated buffer is
 * reported as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class HostListResponse implements Marshallable
{
	public int err;
	public int uid;
	public String domain;
	public int ctx;
	public ArrayList<Integer> hosts = new ArrayList<>();

	@Override
	public final int size2()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData
	{
		// Fields are read strictly in wire order. If the buffer runs short midway, the fields read
		// so far keep their new values before the exception is rethrown.
		try {
			err = in.getInt();
			uid = in.getInt();
			domain = ProtoCodec.unMarshallShortString(in);
			ctx = in.getInt();
			// The hosts are decoded into the existing list instance rather than a new one.
			ProtoCodec.unMarshall(in, hosts, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public final String toString()
	{
		String res = "";
		// uid and ctx are masked to show unsigned values. err is printed signed.
		String string = "uid:("+(((long) uid) & 0xffffffffL)+")"+" domain:("+domain+")"
			+" ctx:("+(((long) ctx) & 0xffffffffL)+")";
		string += "err"+":"+"("+err+")";
		string += "("+" Host"+":"+hosts+")";
		return res += string;
	}
}
