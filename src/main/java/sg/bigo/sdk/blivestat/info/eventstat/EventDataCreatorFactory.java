/*
 * Maps a protocol version to its serializer singleton: 1 gives the YY creator, 2 the Pb creator,
 * and any other version yields null, which callers must handle.
 */
package sg.bigo.sdk.blivestat.info.eventstat;

import sg.bigo.sdk.blivestat.info.eventstat.pb.PbEventDataCreator;
import sg.bigo.sdk.blivestat.info.eventstat.yy.YYEventDataCreator;

public class EventDataCreatorFactory {
    public static IEventDataCreator createDataCreator(int version) {
        switch (version) {
            case 1:
                return YYEventDataCreator.getInstance();
            case 2:
                return PbEventDataCreator.getInstance();
            default:
                return null;
        }
    }
}
