package sg.bigo.xhalolib.sdk.proto;

/**
 * The codec under the name some packets call it by.
 */
public final class ProtoHelper extends ProtoCodec {
    private ProtoHelper() {
    }
}
