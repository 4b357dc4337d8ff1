package sg.bigo.xhalolib.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.linkd.PushDataCallback.PushStub;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class LinkdStateDispatcher {
  BroadcastReceiver stateReceiver;
  Context context;
  public HashMap<Integer, PushDispatcher> listeners;
  final HashSet<LinkdConnStatListener> stateListeners;
  /** ConnectionOutlet's listeners (the older listener type), told the same state on the same broadcast. */
  final HashSet<ConnectionListener> connListeners = new HashSet<>();

  /**
   * Receives pushes from the service on a binder thread and fans them out to pushListeners on the
   * main handler.
   */
  public static final class PushDispatcher extends PushStub {
    public HashSet<PushListener> pushListeners = new HashSet<>();

    @Override
    public final void pushData(final int direction, final byte[] data, final boolean isRiskyBroadcast) {
      Logger.v("TAG", "");
      MainHandler.get().post(new Runnable() {
        @Override
        public final void run() {
          ByteBuffer buf = ByteBuffer.wrap(data);
          // Payloads are read as little-endian. Every listener gets its own view of the data,
          // so one listener's reads do not move the position seen by the others.
          buf.order(ByteOrder.LITTLE_ENDIAN);
          // Iterating a clone lets a listener add or remove listeners during onData without a
          // ConcurrentModificationException.
          Iterator<PushListener> it = ((HashSet<PushListener>) PushDispatcher.this.pushListeners.clone()).iterator();
          while (it.hasNext()) {
            it.next().onData(direction, buf.duplicate().order(ByteOrder.LITTLE_ENDIAN), isRiskyBroadcast);
          }
        }
      });
    }
  }

  public LinkdStateDispatcher() {
    this.listeners = new HashMap<>();
    this.stateReceiver = new ConnStatReceiver(this);
    this.stateListeners = new HashSet<>();
  }

  /** Tells each state listener the link's state, read once per connection-change broadcast. */
  void notifyConnState() {
    LinkdStateDispatcher linkdStateDispatcher = LinkdStateDispatcher.this;
    Logger.v("TAG", "");
    if (linkdStateDispatcher.stateListeners.isEmpty() && linkdStateDispatcher.connListeners.isEmpty()) {
      Logger.v("TAG", "");
    } else {
      // The state is read once per broadcast, so every listener sees the same value even if
      // the link changes mid-loop.
      int state = LinkdOutlet.getLinkdState();
      // Listeners are copied before dispatch so one can unregister itself inside
      // onLinkdConnStat.
      ArrayList arrayList = new ArrayList();
      synchronized (linkdStateDispatcher.stateListeners) {
        arrayList.addAll(linkdStateDispatcher.stateListeners);
      }
      Iterator it = arrayList.iterator();
      while (it.hasNext()) {
        ((LinkdConnStatListener) it.next()).onLinkdConnStat(state);
      }
      ArrayList<ConnectionListener> conns;
      synchronized (linkdStateDispatcher.connListeners) {
        conns = new ArrayList<>(linkdStateDispatcher.connListeners);
      }
      for (ConnectionListener l : conns) {
        l.onConnStateChanged(state);
      }
    }
  }

  public final void addStateListener(LinkdConnStatListener linkdConnStat) {
    synchronized (this.stateListeners) {
      this.stateListeners.add(linkdConnStat);
    }
  }

  public final void removeStateListener(LinkdConnStatListener linkdConnStat) {
    synchronized (this.stateListeners) {
      this.stateListeners.remove(linkdConnStat);
    }
  }

  public final void addConnListener(ConnectionListener l) {
    synchronized (this.connListeners) {
      this.connListeners.add(l);
    }
  }

  public final void removeConnListener(ConnectionListener l) {
    synchronized (this.connListeners) {
      this.connListeners.remove(l);
    }
  }

  private final HashMap<PushDispatcher, sg.bigo.xhalolib.sdk.connection.ConnectionCallback> linkdCallbacks = new HashMap<>();

  /**
   * The dispatcher as the callback the linkd binder registers per uri (the same call: type, data,
   * flag); one per dispatcher, so unregistering finds the one registered.
   */
  public final synchronized sg.bigo.xhalolib.sdk.connection.ConnectionCallback linkdCallback(final PushDispatcher d) {
    sg.bigo.xhalolib.sdk.connection.ConnectionCallback cb = linkdCallbacks.get(d);
    if (cb == null) {
      cb = new sg.bigo.xhalolib.sdk.connection.ConnectionCallback.Stub() {
        @Override
        public void onPushData(int type, byte[] data, boolean isReliable) {
          d.pushData(type, data, isReliable);
        }
      };
      linkdCallbacks.put(d, cb);
    }
    return cb;
  }
}
