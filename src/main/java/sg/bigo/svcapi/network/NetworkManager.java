package sg.bigo.svcapi.network;

/** The link's connections: the one it holds now (null while it holds none). */
public interface NetworkManager {
    ConnectionInfo getCurrentConnection();
}
