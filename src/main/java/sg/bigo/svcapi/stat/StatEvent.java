package sg.bigo.svcapi.stat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * One stat record: what happened (type, subType), its outcome (result, resCode, errCode), the
 * uri it concerns, how long it took and free-form extras.
 */
public class StatEvent implements Marshallable {
    public int type;
    public int subType;
    public int result;
    public int uri;
    public int resCode;
    public int errCode;
    public long costTime;
    public String info = "";
    public HashMap<String, String> extras = new HashMap<>();

    public StatEvent() {
    }

    public StatEvent(int type, int result, int uri) {
        this.type = type;
        this.result = result;
        this.uri = uri;
    }

    public StatEvent(int type, int result, int uri, int resCode) {
        this(type, result, uri);
        this.resCode = resCode;
    }

    public void put(String key, String value) {
        extras.put(key, value);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setCostTime(long ms) {
        costTime = ms;
    }

    @Override
    public int size() {
        return 4 * 6 + 8 + ProtoEncoder.calcMarshallSize(info) + ProtoEncoder.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(type);
        out.putInt(subType);
        out.putInt(result);
        out.putInt(uri);
        out.putInt(resCode);
        out.putInt(errCode);
        out.putLong(costTime);
        out = ProtoEncoder.marshall(out, info);
        return ProtoEncoder.marshall(out, extras, String.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            type = in.getInt();
            subType = in.getInt();
            result = in.getInt();
            uri = in.getInt();
            resCode = in.getInt();
            errCode = in.getInt();
            costTime = in.getLong();
            info = ProtoEncoder.unMarshallString(in);
            ProtoEncoder.unMarshall(in, extras, String.class, String.class);
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "StatEvent{type=" + type + ",sub=" + subType + ",result=" + result + ",uri=" + uri
                + ",res=" + resCode + ",err=" + errCode + ",cost=" + costTime + ",info=" + info + "," + extras + "}";
    }
}
