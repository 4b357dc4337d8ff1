package sg.bigo.svcapi.report;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Sends a stat structure on a stat channel under the given sequence id.
 */
public interface ProtoSender {
    void send(Marshallable msg, int channel, int seqId);
}
