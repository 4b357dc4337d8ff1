/*
 * Runs a local server socket at address on an AcceptThread, keeps every accepted client in clients
 * and writes each sent message to all of them. send encodes a message into pending, and flushQueue
 * sends one queued item per pass. flushQueue re-posts itself on the main handler every 100 ms
 * while items remain. restartAfter schedules flushTask, which stops the accept thread, closes and
 * forgets all clients and starts a new AcceptThread. Bind and accept failures call
 * restartAfter(1000).
 */
package sg.bigo.xhalolib.sdk.module.localsocket;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * LocalSocketServer accepts local socket clients and sends encoded protocol data to all of them.<br>
 * Class APIs:
 * <ul>
 * <li>public static String address</li>
 * <li>public void send(int uri, Marshallable data)</li>
 * <li>public void restartAfter(int delayTime)</li>
 * </ul>
 */
public final class LocalSocketServer {
	private static final String TAG = "lorlator_localsocket";

	public static String address = "sg.bigo.talriria.socket.address";

	private ArrayList<LocalSocket> clients = new ArrayList<LocalSocket>();
	private ArrayList<byte[]> pending = new ArrayList<byte[]>();

	final class AcceptThread extends Thread {
		AtomicBoolean running = new AtomicBoolean(false);
		LocalServerSocket serverSocket = null;

		@Override
		public void run() {
			try {
				// If binding throws, this thread ends at once and a restart is tried one second
				// later.
				serverSocket = new LocalServerSocket(address);
			} catch (IOException e1) {
				serverSocket = null;
				running.set(false);
				restartAfter(1000);
				return;
			}

			running.set(true);
			while (running.get()) {
				try {
					LocalSocket newClient = serverSocket.accept();
					if (newClient != null) {
						synchronized (clients) {
							clients.add(newClient);
							Logger.i(TAG, "server accept socket size=" + clients.size());
						}
					}
				} catch (IOException e) {
					// Any accept error ends this thread, and the scheduled flushTask starts its
					// replacement.
					restartAfter(1000);
					Logger.w(TAG, "thread localserversocket return ", e);
					break;
				}
			}

			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					serverSocket = null;
					e.printStackTrace();
				}
			}

			running.set(false);
		}
	}

	private AcceptThread serverThread;

	private Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			// stop thread;
			if (serverThread != null) {
				serverThread.running.set(false);
				if (serverThread.serverSocket != null) {
					try {
						serverThread.serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// disconnect all clients
			synchronized (clients) {
				for (LocalSocket client : clients) {
					if (client != null) {
						try {
							client.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				clients.clear();
			}

			// restart thread;
			serverThread = new AcceptThread();
			serverThread.start();
		}
	};

	public final void restartAfter(int delayTime) {
		Logger.d("TAG", "");
		// A new request cancels the pending one, so at most one restart stays scheduled.
		MainHandler.getHandler().removeCallbacks(flushTask);
		if (delayTime == 0) {
			MainHandler.getHandler().post(flushTask);
		} else {
			MainHandler.getHandler().postDelayed(flushTask, delayTime);
		}
	}

	public void send(int uri, Marshallable data) {
		ByteBuffer bb = ProtoCodec.encode(uri, data);
		bb.rewind();
		synchronized (pending) {
			// The whole backing array of the encoded buffer is queued, and messages leave in the
			// order send was called.
			pending.add(bb.array());
		}
		flushQueue();
	}

	private void flushQueue() {
		boolean stillGotData = drainQueue();

		// One message goes out per pass. With three queued and no further sends, they leave now,
		// at 100 ms and at 200 ms.
		if (stillGotData) {
			MainHandler.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					flushQueue();
				}
			}, 100);
		}
	}

	private boolean drainQueue() {
		boolean hasNext;
		byte[] data = null;
		synchronized (pending) {
			if (pending.size() > 0) {
				data = pending.remove(0);
			}
			// Checked after the removal, so it is true only if more items still wait.
			hasNext = pending.size() > 0;
		}

		if (data != null) {
			ArrayList<LocalSocket> badSockets = new ArrayList<LocalSocket>();
			synchronized (clients) {
				Logger.d("lorlator_localsocket", "server accept socket sendData data (" + clients.size() + ", " + data.length);
				for (LocalSocket client : clients) {
					try {
						client.getOutputStream().write(data);
					} catch (IOException e) {
						if (client != null) {
							try {
								client.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}

						// Failed sockets are closed and collected, then removed after the loop,
						// because removing during the for-each would throw
						// ConcurrentModificationException.
						badSockets.add(client);
					}
				}

				clients.removeAll(badSockets);
			}
		}

		return hasNext;
	}
}
