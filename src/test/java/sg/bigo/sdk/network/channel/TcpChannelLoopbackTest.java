/*
 * Drives a TcpChannel against a loopback ServerSocket. It connects through ChannelFactory, sends
 * one encoded IpInfo and checks the peer receives exactly those bytes. It then writes the same
 * frame twice in two uneven writes and checks the listener gets two whole frames that decode back
 * to the original. The listener only counts down on connect and queues each onData packet, so the
 * test thread can wait on both.
 */
package sg.bigo.sdk.network.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.ProtoEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TcpChannelLoopbackTest {

    @Test
    public void packetReachesTheLoopbackPeerWholeAndFramesAreReadBack() throws Exception {
        // Port 0 with a backlog of 1, bound to loopback only. try-with-resources closes the
        // listening socket.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final CountDownLatch connected = new CountDownLatch(1);
            final BlockingQueue<ByteBuffer> frames = new LinkedBlockingQueue<>();
            // The code names its server; the factory sends the link to this machine, same port.
            InetSocketAddress named = InetSocketAddress.createUnresolved("linkd.example", peer.getLocalPort());
            TcpChannel channel = ChannelFactory.create(named, null, new ChannelListener() {
                public void onConnected() {
                    connected.countDown();
                }

                public void onData(ByteBuffer packet) {
                    frames.add(packet);
                }

                public void onError() {
                }
            }, null);
            // connect runs before accept, and the backlog holds the pending connection until
            // accept takes it.
            assertTrue(channel.connect());
            try (Socket s = peer.accept()) {
                // onConnected must arrive within the shared wait limit, or the test fails.
                assertTrue(connected.await(sg.bigo.xhalo.host.SignedInHost.WAIT_MILLIS, TimeUnit.MILLISECONDS));

                IpInfo info = new IpInfo();
                info.ip = 0x0100007f;
                info.tcpPorts.add((short) 443);
                ByteBuffer packet = ProtoEncoder.encode(4711, info);
                byte[] sent = new byte[packet.remaining()];
                // The bytes are copied through a duplicate, so the packet's own position stays at
                // the start for send.
                packet.duplicate().get(sent);
                assertTrue(channel.send(packet));

                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] got = new byte[sent.length];
                in.readFully(got);
                // readFully blocks until exactly the encoded length has arrived, so a send split
                // into several TCP segments still compares whole.
                assertArrayEquals(sent, got);

                // Echo it back as two frames, cut mid-frame, so the channel has to join the pieces.
                byte[] twice = new byte[sent.length * 2];
                System.arraycopy(sent, 0, twice, 0, sent.length);
                System.arraycopy(sent, 0, twice, sent.length, sent.length);
                OutputStream out = s.getOutputStream();
                out.write(twice, 0, 7);
                out.flush();
                // The 100 ms pause between the two writes makes it likely that the channel reads
                // the first 7 bytes on their own.
                Thread.sleep(100);
                out.write(twice, 7, twice.length - 7);
                out.flush();

                for (int i = 0; i < 2; i++) {
                    // poll returns null on timeout, and the next line would then throw a
                    // NullPointerException, failing the test.
                    ByteBuffer frame = frames.poll(sg.bigo.xhalo.host.SignedInHost.WAIT_MILLIS, TimeUnit.MILLISECONDS);
                    byte[] back = new byte[frame.remaining()];
                    frame.get(back);
                    assertArrayEquals(sent, back);
                    // peekUri checks the uri, then skipHeader leaves the buffer at the body for
                    // unmarshall.
                    ByteBuffer read = ByteBuffer.wrap(back).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    assertEquals(4711, ProtoEncoder.peekUri(read));
                    ProtoEncoder.skipHeader(read);
                    IpInfo copy = new IpInfo();
                    copy.unmarshall(read);
                    assertEquals(info.ip, copy.ip);
                    assertEquals(info.tcpPorts, copy.tcpPorts);
                }
            } finally {
                // Closed in finally, so a failed assertion does not leave the channel open.
                channel.close();
            }
        }
    }
}
