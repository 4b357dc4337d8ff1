package sg.bigo.svcapi.proto.forward;

/**
 * A relayed packet as it reaches the peer's side with the relay's answer.
 */
public class ForwardToPeerRes extends ForwardPacket {
}
