package sg.bigo.svcapi.proto;

/**
 * Receives the responses of the link for the uris it was registered under; the link delivers
 * them like pushes.
 */
public interface ProtocolListener extends PushListener {
}
