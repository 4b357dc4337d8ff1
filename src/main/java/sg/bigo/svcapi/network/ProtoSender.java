package sg.bigo.svcapi.network;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Sends a stat structure on a stat channel under the given sequence id; sendRequest sends it as
 * its own packet (uri) answered under resUri.
 */
public interface ProtoSender {
    void send(Marshallable msg, int channel, int seqId);

    void sendRequest(Marshallable msg, int uri, int resUri, int seqId);
}
