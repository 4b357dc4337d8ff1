package sg.bigo.svcapi;

/**
 * A service reached over the link: the account and connection services build on it.
 */
public interface BaseService extends ProtocolSender {
}
