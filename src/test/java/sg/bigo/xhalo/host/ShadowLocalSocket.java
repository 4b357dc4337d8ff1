package sg.bigo.xhalo.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no local (Unix) sockets: a LocalSocket is a loopback TCP socket here, connected to the
 * port of the ShadowLocalServerSocket bound under the address's name (none bound: refused, as on a
 * device). A read on a socket that its own side has closed (the app's reader stops a connection so,
 * from another thread) ends as its stream's end: on a device the close does not break that read.
 * The connections are closed when a test ends (HostReset), so that their readers end with it.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    /** The ports of the bound local server sockets, by name. */
    static final Map<String, Integer> ports = new ConcurrentHashMap<>();
    /** The connections open in this test, both ends. */
    static final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private Socket socket;
    private volatile boolean closed;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        Integer port = ports.get(endpoint.getName());
        if (port == null) {
            throw new IOException("Connection refused");
        }
        opened(new Socket(InetAddress.getLoopbackAddress(), port));
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        InputStream in;
        try {
            in = connected().getInputStream();
        } catch (IOException e) {
            if (!closed) {
                throw e;
            }
            in = InputStream.nullInputStream();
        }
        return new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    return super.read(b, off, len);
                } catch (IOException e) {
                    if (closed) {
                        return -1;
                    }
                    throw e;
                }
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return connected().getOutputStream();
    }

    @Implementation
    protected void close() throws IOException {
        closed = true;
        if (socket != null) {
            socket.close();
            open.remove(socket);
        }
    }

    private Socket connected() throws IOException {
        if (socket == null) {
            throw new IOException("socket not created");
        }
        return socket;
    }

    void opened(Socket connection) {
        socket = connection;
        open.add(connection);
    }

    /** Closes the connections the test left open: the threads that read on them end. */
    static void closeAll() {
        for (Socket s : new ArrayList<>(open)) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }
}
