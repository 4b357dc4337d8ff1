/*
 * Sends a list of integer uids with the usual header, then a flag byte and an int extra. extra is
 * optional on read, so a sender may stop after the flag.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 处理一个uidlist的额外数据包
 *
 */
public final class UidListExtPacket implements Marshallable {
		

		@Override
		public int size2() {
			// 17 = 12 header bytes + flag (1) + extra (4); ProtoCodec adds the list size.
			return 17 + ProtoCodec.sizeOf(uidList);
		}

		@Override
		public ByteBuffer marshall2(ByteBuffer out) {
			out.putInt(myUid);
			out.putInt(appId);
			out.putInt(seqId);
			ProtoCodec.writeList(out, uidList, Integer.class);
			out.put(flag);
			out.putInt(extra);
			return out;
		}

		@Override
		public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
			try {
				myUid = in.getInt();
				appId = in.getInt();
				seqId = in.getInt();
				ProtoCodec.readList(in, uidList, Integer.class);
				flag = in.get();
				// When nothing follows the flag, extra keeps its prior value, 0 on a fresh object;
				// if only 1 to 3 bytes remain, getInt underflows and InvalidProtocolData is
				// thrown.
				if (in.remaining() > 0) {
					extra = in.getInt();
				}
			} catch (BufferUnderflowException e) {
				throw new InvalidProtocolData(e);
			}
		}
		
        public int myUid;
        public int appId;
        public int seqId;
        public ArrayList<Integer> uidList = new ArrayList<Integer>();
        public byte flag;
        public int extra;
		
}
