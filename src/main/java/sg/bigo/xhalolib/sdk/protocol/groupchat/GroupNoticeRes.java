/*
 * Decodes a page of group notices: header fields, the time of the last notice, an isFinish byte,
 * the notice list and then a trailing resCode. Only decoding is supported; toString gives a
 * one-line summary for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupNoticeRes implements Marshallable {

    public static final int URI = 743299;

    public int uid;
    public long gid;
    public int seqId;
    public long lastTime;
    public byte isFinish;
    public List<GroupNoticeResInfo> noticeList = new ArrayList<GroupNoticeResInfo>();
    public int resCode;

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
            gid = in.getLong();
            seqId = in.getInt();
            // lastTime and isFinish are read before the list. isFinish takes exactly one byte, so
            // the list starts immediately after it.
            lastTime = in.getLong() ;
            isFinish = in.get();
            ProtoUtil.unMarshall(in, noticeList, GroupNoticeResInfo.class);
            resCode = in.getInt();
           
    	} catch (BufferUnderflowException e) {
            // Any read that runs past the end of the buffer, including one inside the list, is
            // reported as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
	@Override
	public String toString() {
		String str = "uid:" + uid;
		str += ", gid:" + gid;
		str += ", seqid:"  + seqId;
		str += ", lastTime:" + lastTime;
		str += ", isFinish:" + isFinish;
		// Only the number of notices is printed, so the line stays short however long the list is.
		str += ", GroupNoticeResInfo size:" + noticeList.size();
		str += ", resCode:" + resCode;
		return str;
	};

}
