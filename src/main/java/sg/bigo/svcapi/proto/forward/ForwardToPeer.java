package sg.bigo.svcapi.proto.forward;

/**
 * A relayed packet as it reaches the peer.
 */
public class ForwardToPeer extends ForwardPacket {
}
