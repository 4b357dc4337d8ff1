/*
 * Decodes the reply to a lookup by user name: uid, appId, the name, a vector of GroupLookupItem
 * groups, then an optional flag and an optional list of GroupUserItem members. Encoding throws.
 * After a successful read it logs uid, appId and userName.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.util.Logger;

public class UserGroupByNameRes implements Marshallable {

	public static final int URI = 0x7E483;

	public int uid;
	public int appId;
	public String userName;
	public Vector<GroupLookupItem> groups = new Vector<GroupLookupItem>();
      public int flag = 0;
      public List<GroupUserItem> members = new ArrayList<GroupUserItem>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			appId = in.getInt();
			userName = ProtoUtil.unMarshallString(in);
			ProtoUtil.unMarshall(in, groups, GroupLookupItem.class);
                    // Each trailing field is read only when bytes remain, so a reply that ends
                    // after the groups still decodes, with flag keeping 0 and members as it was on
                    // the new object.
                    if(in.remaining() > 0)
                        flag = in.getInt();
                    if(in.remaining() > 0)
                        ProtoUtil.unMarshall(in, members, GroupUserItem.class);
                    // uid is masked to its unsigned 32-bit value before logging, so an int uid of
                    // -1 is logged as 4294967295.
                    Logger.info("PCS_GetUserGroupByNameResV2", "uid:" + (uid & 0x0ffffffffl) + ", appId:" + appId + ", userName:" + userName);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
