/*
 * Response listing gift groups. The wire form is four ints, a string, a VGiftGroupInfoV3 list and
 * a trailing type int. marshall2 writes the trailing int on every call, while unmarshall reads it
 * only when bytes remain, so packets without it still decode. size2 counts the trailing int as
 * well.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * <b>功能描述</b>：礼物信息列表
 */
public final class GetGiftGroupResV3 implements Marshallable {
	
	public int appId = 0;
	public int seqId = 0;
	public int uid = 0;
	public int resCode = 0;
	public String information = "";
	public List<VGiftGroupInfoV3> giftGroups;
	public int type = 0;

	public GetGiftGroupResV3() {
		giftGroups = new ArrayList<VGiftGroupInfoV3>();
	}

	public int size2() {
		// 16 for the leading ints, plus the codec sizes of information and giftGroups, plus 4 for
		// the trailing type.
		return 16 + ProtoCodec.sizeOf(information)
				+ ProtoCodec.sizeOf(giftGroups) +4;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(resCode);
		ProtoCodec.putString(out, information);
		ProtoCodec.putList(out, giftGroups, VGiftGroupInfoV3.class);
		out.putInt(type);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			resCode = in.getInt();
			information = ProtoCodec.getString(in);

			// Cleared because getList fills the existing list; a reused instance would otherwise
			// keep the previous packet's groups.
			giftGroups.clear();
			ProtoCodec.getList(in, giftGroups, VGiftGroupInfoV3.class);
			
			// type is optional at the end of the packet
			if(in.remaining()>0){
				type = in.getInt();
			}
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "appId = "+ appId + " mSeqId= " + seqId + "  mUid" + uid
				+ "   mResCode " + resCode + "  mInformation=" + information
				+ "  size = "+giftGroups.size() + " type= "+type;
	}
}
