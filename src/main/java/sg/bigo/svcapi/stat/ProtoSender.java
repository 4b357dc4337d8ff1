package sg.bigo.svcapi.stat;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Queues stat structures for the stat server until each is acknowledged. onSend wraps the
 * structure in a stats request on a channel; sendSpecific sends it as its own packet (uri) and
 * waits for resUri with seq.
 */
public interface ProtoSender {
    void onSend(Marshallable msg, int channel, int uri);

    void sendSpecific(Marshallable msg, int uri, int resUri, int seq);
}
