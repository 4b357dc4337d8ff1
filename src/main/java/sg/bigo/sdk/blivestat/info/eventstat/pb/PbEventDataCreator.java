/*
 * Implements IEventDataCreator without producing any pb output. encodeEvents ignores its arguments
 * and returns the EMPTY array it inherits from the interface, while both info encoders always
 * throw UnsupportedOperationException.
 */
package sg.bigo.sdk.blivestat.info.eventstat.pb;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;
import sg.bigo.sdk.blivestat.info.eventstat.IEventDataCreator;

public class PbEventDataCreator implements IEventDataCreator {
    /**
     * Private, so no instance can be made from outside the class.
     */
    private PbEventDataCreator() {}

    @Override
    public final byte[] encodeEvents(Context context, List<BigoCommonEvent> events, Map<String, String> globalCache, boolean encrypt, List<Pair<String, Long>> delayentry) {
        // The encrypt flag, global cache and delay entries have no effect here.
        return EMPTY;
    }

    @Override
    public final byte[] encodeStaticsInfo(BaseStaticsInfo info, boolean encrypt) {
        throw new UnsupportedOperationException("BaseStaticsInfo not support by pb");
    }

    @Override
    public final byte[] encodeInfo(IInfo info) {
        throw new UnsupportedOperationException("IInfo not support by pb");
    }

    public static PbEventDataCreator getInstance() {
        return null;
    }
}
