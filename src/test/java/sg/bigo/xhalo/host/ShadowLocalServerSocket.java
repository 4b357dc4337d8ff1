package sg.bigo.xhalo.host;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host has no local (Unix) sockets: a LocalServerSocket listens on a loopback TCP port, which it
 * files under its name for ShadowLocalSocket's connect; accept hands each connection out as a LocalSocket.
 * It listens until it is closed: the service's server, kept by a static of the app (MessageBuffer), is
 * closed at each test's end with the buffer (HostReset), and the next test's service opens its own.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    private ServerSocket server;
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        if (ShadowLocalSocket.ports.containsKey(name)) {
            throw new IOException("Address already in use");
        }
        this.name = name;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ShadowLocalSocket.ports.put(name, server.getLocalPort());
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket accepted = new LocalSocket();
        ((ShadowLocalSocket) Shadow.extract(accepted)).opened(server.accept());
        return accepted;
    }

    @Implementation
    protected void close() throws IOException {
        ShadowLocalSocket.ports.remove(name, server.getLocalPort());
        server.close();
    }
}
