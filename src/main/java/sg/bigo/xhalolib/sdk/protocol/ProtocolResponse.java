package sg.bigo.xhalolib.sdk.protocol;

/**
 * A reply whose body starts with the same seqId header as its request.
 */
public abstract class ProtocolResponse extends ProtocolRequest {
}
