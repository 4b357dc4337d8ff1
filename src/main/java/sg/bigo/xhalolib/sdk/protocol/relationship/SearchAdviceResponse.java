/*
 * Decode-only reply to a search-advice query: the query type, the echoed input, a sequence id and
 * a map from suggestion keyword to integer weight. unmarshall fills these fields. toAdviceStructs
 * then turns the map into a list of SearchAdviceStruct objects for the relationship module.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.relationship.data.SearchAdviceStruct;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class SearchAdviceResponse implements Marshallable {
    public static final int URI = 569885;

    public int type;
    public String input;
    public int seqId;
    public Map<String, Integer> advices = new HashMap<String, Integer>();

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
            // Wire order: int type, string input, int seqId, then the map with String keys and
            // Integer values. An underflow is rethrown as InvalidProtocolData.
            type = in.getInt();
            input = ProtoUtil.readString(in);
            seqId = in.getInt();
            ProtoUtil.readMap(in, advices, String.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Builds one struct per map entry, setting keyword to the key and weight to the value. For
     * example, a map holding "java"→5 gives one struct with keyword java and weight 5. The list
     * follows HashMap iteration order, not the wire order, and an empty map gives an empty list.
     */
    public List<SearchAdviceStruct> toAdviceStructs() {
        List<SearchAdviceStruct> list = new ArrayList<SearchAdviceStruct>();
        for (String advice : advices.keySet()) {
            int rate = advices.get(advice);
            SearchAdviceStruct adviceStruct = new SearchAdviceStruct();
            adviceStruct.keyword = advice;
            adviceStruct.weight = rate;

            list.add(adviceStruct);
        }

        return list;
    }

    @Override
    public String toString() {
        String ret = "type:" + type;
        ret += ", input:" + input;
        ret += ", seqId:" + seqId;
        // Only the number of advices is printed, not their contents.
        ret += ", advices size:" + advices.size();
        return ret;
    }

}
