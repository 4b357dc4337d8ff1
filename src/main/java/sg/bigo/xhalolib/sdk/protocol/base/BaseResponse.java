package sg.bigo.xhalolib.sdk.protocol.base;

/**
 * A reply or push decoded from the service; matched to its request by seq.
 */
public abstract class BaseResponse extends BaseRequest {
}
