/*
 * Daily-report record sent under EVENT_URI_PRO_AGLOBAL that reuses the StaticsInfo layout and
 * appends the inherited countryCode string after it. size, marshall and unmarshall each run the
 * parent step first and then handle countryCode, so it is the last item on the wire.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class BigoDailyReport extends StaticsInfo implements Serializable {

    private static final long serialVersionUID = -7094487273351842312L;

    @Override
    public final int getUri() {
        return BaseEventURI.EVENT_URI_PRO_AGLOBAL;
    }

    @Override
    public final int size() {
        return super.size()
                + ProtoEncoder.calcMarshallSize(countryCode);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoEncoder.marshall(out, countryCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The parent read runs outside the try because it already wraps its own underflow, so only
        // countryCode's read needs wrapping here.
        super.unmarshall(in);
        try {
            countryCode = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return " BigoDailyReport { : country=" + countryCode + "}" + super.toString();
    }
}
