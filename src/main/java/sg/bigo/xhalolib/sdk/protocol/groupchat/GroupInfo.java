/*
 * Decodes one group's description in a fixed order: id, name, member count, extension text, four
 * attribute ints and a string map named reserver. There is no optional tail. size2 and marshall2
 * throw, so the object is only read. Underflow becomes InvalidProtocolData, and toString lists
 * every field.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class GroupInfo implements Marshallable {

	public long gid;
	public String groupName;
	public int count;
	public String extension;
	public int groupAttr;
	public int publicId;
	public int userCountLimit;
	public int verifyOption;
	public Map<String,String> reserver;
	/**
	 * reserver starts as an empty HashMap that unmarshall passes to ProtoCodec to fill, so it is
	 * not null after construction.
	 */
	public GroupInfo(){
		reserver = new HashMap<String, String>();
	}
	@Override
	public final int size2() {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try{
			// gid is an 8-byte long here, unlike the 4-byte int sid read by the other group
			// messages in this package.
			this.gid = os.getLong();
			this.groupName = ProtoCodec.unmarshallString(os);
			this.count = os.getInt();
			this.extension = ProtoCodec.unmarshallString(os);
			this.groupAttr = os.getInt();
			this.publicId = os.getInt();
			this.userCountLimit = os.getInt();
			this.verifyOption = os.getInt();
			ProtoCodec.unmarshallMap(os, this.reserver,String.class,String.class );
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("gid:").append(this.gid);
		sb.append(", groupName:").append(this.groupName);
		sb.append(", count:").append(this.count);
		sb.append(", extension:").append(this.extension);
		sb.append(", groupAttr:").append(this.groupAttr);
		sb.append(", publicId:").append(this.publicId);
		sb.append(", userCountLimit:").append(this.userCountLimit);
		sb.append(", verifyOption:").append(this.verifyOption);
		sb.append(", reserver:").append(this.reserver);
		return sb.toString();
	}

}
