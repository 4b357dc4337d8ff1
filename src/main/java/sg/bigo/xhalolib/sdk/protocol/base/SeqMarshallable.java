package sg.bigo.xhalolib.sdk.protocol.base;

/**
 * A request that carries its own seq.
 */
public abstract class SeqMarshallable extends BaseRequest {
}
