/*
 * Result of a package list query that can be both encoded and decoded. It holds two ints, an
 * information string and a list of PackageInfo. All of them are sized, written and read through
 * ProtoEncoder in that same order, so the three methods must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 返回查询结果
 */
public final class GetUserPackageListAck implements Marshallable {
    public int seqId;
    public int resCode;
    public String information;
    public List<PackageInfo> packageList = new ArrayList<PackageInfo>();

    @Override
    public final int size2() {
        // 8 bytes for the two ints, plus ProtoEncoder's sizes for the string and the list; the
        // total must match what marshall2 writes.
        return 4 + 4 + ProtoEncoder.sizeOf(this.information) + ProtoEncoder.sizeOf(this.packageList);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        // The string goes between resCode and the list, the same position where unmarshall reads
        // it.
        ProtoEncoder.write(out, this.information);
        ProtoEncoder.write(out, this.packageList, PackageInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoEncoder.readString(in);
            ProtoEncoder.readList(in, this.packageList, PackageInfo.class);
        } catch (BufferUnderflowException e) {
            // Truncated input is wrapped with the underflow kept as its cause.
            throw new InvalidProtocolData(e);
        } catch (sg.bigo.svcapi.proto.InvalidProtocolData e) {
            // A decode error reported by ProtoEncoder also becomes InvalidProtocolData, as underflow does.
            throw new InvalidProtocolData(new BufferUnderflowException());
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetUserPackageListAck{" + "seqId=" + seqId + ", resCode=" + resCode + ", information='" + information + '\'' + ", packageList=" + packageList + '}';
    }

    public static int uri = 26244;
}
