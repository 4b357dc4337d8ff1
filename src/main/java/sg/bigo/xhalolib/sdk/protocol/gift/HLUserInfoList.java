/*
 * Decodes a block of appId, seqId, uid and resCode ints followed by a list of HLUserInfo records,
 * each read by HLUserInfo.unmarshall through ProtoCodec. GetHelloListRes decodes a list of these
 * blocks.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class HLUserInfoList implements Marshallable
{
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public ArrayList<HLUserInfo> users;

    public HLUserInfoList() {
    	users = new ArrayList<HLUserInfo>();
    }

    @Override
    public int size2() {
            return 0;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
            return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();
            // Records are added to the list created in the constructor.
            ProtoCodec.getList(in, users, HLUserInfo.class);
    }

}
