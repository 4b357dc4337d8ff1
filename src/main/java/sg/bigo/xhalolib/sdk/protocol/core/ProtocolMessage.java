package sg.bigo.xhalolib.sdk.protocol.core;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * A packet as a push handler receives it.
 */
public interface ProtocolMessage extends Marshallable {
}
