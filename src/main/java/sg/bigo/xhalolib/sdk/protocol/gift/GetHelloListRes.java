/*
 * Decodes a response of seqId and resCode followed by a list of HLUserInfoList records, each
 * decoded by ProtoCodec through HLUserInfoList.unmarshall. The response is only decoded here.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetHelloListRes implements Marshallable
{
    public int  seqId;
    public int  resCode;
    public List<HLUserInfoList> lists;

    public GetHelloListRes() {
        lists = new ArrayList<HLUserInfoList>();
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
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // Entries are added to the list created in the constructor.
            ProtoCodec.getList(in, lists, HLUserInfoList.class);
        }catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }


    /**
     * Only the two header ints are printed, not the list.
     */
    public String toString(){
        return "PCS_GetHelloListRes seqid="+seqId+" rescode="+resCode;
    }
}
