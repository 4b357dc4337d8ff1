package sg.bigo.sdk.call.proto;

/** Result codes of the call requests' answers (resCode): 0 is success, as ChannelManager sets it. */
public final class CallResultCodes {
    public static final int SUCCESS = 0;
}
