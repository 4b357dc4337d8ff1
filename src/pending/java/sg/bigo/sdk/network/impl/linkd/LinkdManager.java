/*
 * Keeps the linkd connection in step with device sleep, wakeup and screen-off events from the
 * event sink, and with the app's foreground and in-call state. Each event handler posts its work
 * to the shared task handler, so work that touches the connected LinkdConnection runs on that
 * handler's thread. The isForeground and isInCall flags decide whether a wakeup clears the
 * sleeping state, whether the event sink's alarm is cancelled or scheduled, and whether UDP is
 * paused or resumed. A push listener parses sleep-ping responses and cancels the pending task.
 */
package sg.bigo.sdk.network.impl.linkd;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.network.linkd.LinkdConnection;
import sg.bigo.sdk.network.proto.linkd.SleepPingRes;
import sg.bigo.sdk.network.proto.linkd.UdpPauseReq;
import sg.bigo.sdk.network.util.SdkLogger;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.AddressProvider;
import sg.bigo.svcapi.ServiceClient;
import sg.bigo.svcapi.TaskHandler;
import sg.bigo.svcapi.WakeLock;
import sg.bigo.svcapi.event.EventSink;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.service.ServiceContext;

public final class LinkdManager extends sg.bigo.sdk.network.linkd.LinkdManager {
    boolean isForeground;
    boolean isInCall;
    /**
     * Set by onSleep and cleared by qualifying wakeups inside posted runnables; volatile so that
     * reads through isAuthenticated off the handler thread see the latest value.
     */
    volatile boolean isSleeping = false;

    public LinkdManager(Context context, AccountInfoProvider userData, ServiceContext serviceContext, TaskHandler handler, AddressProvider addressProvider, ServiceClient client, final EventSink eventSink) {
        super(context, userData, serviceContext, handler, addressProvider, client, eventSink);
        // Registers this manager with the event sink so that it can deliver the onSleep, onWakeup
        // and onScreenOff callbacks overridden below.
        eventSink.addListener(this);
        // Both uris share one handler, but only 12055 is parsed; data on 517399 is logged and
        // otherwise ignored.
        registerPushListener(12055, mPushDataHandler);
        registerPushListener(517399, mPushDataHandler);
    }

    /**
     * As a field initializer this runs before the constructor body, so the handler is already set
     * when the constructor registers it.
     */
    private PushListener mPushDataHandler = new PushListener() {
        @Override
        public void onData(int uri, ByteBuffer data, boolean isCompressed) {
            // Fields are read little-endian; for compressed data the read position moves to offset
            // 10 before unmarshalling.
            data.order(ByteOrder.LITTLE_ENDIAN);
            if (isCompressed) {
                ((Buffer) data).position(10);
            }
            Logger.i("LinkdManager", "mPushDataHandler onData uri=" + uri);
            // sleep ping response
            if (uri == 12055) {
                SleepPingRes p = new SleepPingRes();
                try {
                    p.unmarshall(data);
                    SdkLogger.i("LinkdManager", "[linkd]recv push res:" + p.result);
                    // The initialized flag is cleared only when a peer state exists, but
                    // cancelPendingTask runs on every response that parses.
                    if (initialized.get() && peerState != null) {
                        initialized.set(false);
                    }
                    cancelPendingTask();
                } catch (InvalidProtocolData e) {
                    // A malformed response is only logged, so the pending task is not cancelled.
                    Logger.e2("LinkdManager", "unmarshall PCS_IMSleepPingRes failed", e);
                }
            }
        }
    };

    @Override
    public void onWakeup() {
        // The sleeping flag is cleared only when the app is foreground or in a call, so a wakeup
        // in the background leaves it set and isAuthenticated keeps returning true.
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (this) {
                    Logger.i("LinkdManager", "[linkd]system wakeup.");
                    if (isSleeping && (isForeground || isInCall)) {
                        isSleeping = false;
                        if (isConnected()) {
                            connectedConn.onSleepStateChanged();
                        }
                    }
                    // The alarm is cancelled whenever foreground or in call, even if the device
                    // was not marked sleeping.
                    if (isForeground || isInCall) {
                        eventSink.cancelAlarm(context);
                    }
                }
            }
        });
    }

    @Override
    public void onSleep() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (this) {
                    SdkLogger.i("LinkdManager", "[linkd]system enter sleep.");
                    // The guard makes repeated sleep events notify the connection only once until
                    // a qualifying wakeup clears the flag.
                    if (!isSleeping) {
                        isSleeping = true;
                        if (isConnected()) {
                            connectedConn.onSleepStateChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onScreenOff() {
        // The wake lock is acquired on the calling thread before posting, with a timeout of 10000,
        // so the device stays awake until the posted work runs; every branch below either hands it
        // to the connection or releases it.
        final WakeLock wakeLock = eventSink.newWakeLock(context);
        wakeLock.acquire();
        wakeLock.setTimeout(10000L);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LinkdManager.this) {
                    SdkLogger.i("LinkdManager", "[linkd]system screen off.");
                    if (isConnected() && !isAuthenticated()) {
                        LinkdConnection conn = LinkdManager.this.connectedConn;
                        WakeLock wakelock = wakeLock;
                        // Because isAuthenticated returns isSleeping, this path runs only while
                        // not marked sleeping; the connection then keeps the wake lock as
                        // pendingWakeLock and sends a fresh ping after resetting its ping state.
                        if (!conn.manager.isAuthenticated()) {
                            conn.pendingWakeLock = wakelock;
                            conn.resetPing();
                            conn.sendPing();
                        } else {
                            wakelock.release();
                        }
                    } else {
                        wakeLock.release();
                    }
                    // The alarm is scheduled only for a foreground app that is not in a call.
                    if (isForeground && !isInCall) {
                        eventSink.scheduleAlarm(context);
                    }
                }
            }
        });
    }

    @Override
    public boolean isAuthenticated() {
        // Returns the sleeping flag: true from onSleep until a wakeup that happens while
        // foreground or in a call.
        return isSleeping;
    }

    @Override
    public void setForeground(final boolean isForeground) {
        // The old value is compared before it is overwritten; becoming foreground runs the wakeup
        // path, while moving to background with no call restarts the alarm by cancelling and then
        // scheduling it.
        boolean changed = this.isForeground != isForeground;
        Logger.i("LinkdManager", "setForeground " + isForeground + " changed=" + changed);
        this.isForeground = isForeground;
        if (changed) {
            if (isForeground) {
                onWakeup();
            } else if (!isInCall) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventSink.cancelAlarm(context);
                        eventSink.scheduleAlarm(context);
                    }
                });
            }
        }
        // Posted on every call, changed or not, and reads the field when it runs. In the
        // background the UDP pause request is sent only if UDP is ready, but the channel is marked
        // paused and stopped in either case.
        handler.post(new Runnable() {
            public void run() {
                if (LinkdManager.this.isForeground) {
                    if (isConnected() && connectedConn != null) {
                        connectedConn.resumeUdp();
                    }
                } else if (isConnected() && connectedConn != null) {
                    LinkdConnection conn = connectedConn;
                    SdkLogger.i("LinkdConn", "pauseUDP channel1:" + conn.channel1 + ", channel2:" + conn.channel2);
                    if (conn.isUdpReady()) {
                        conn.send(ProtoEncoder.encode(5399, new UdpPauseReq()));
                    }
                    conn.udpPaused = true;
                    conn.udpConnection.stop();
                }
            }
        });
    }

    @Override
    public boolean shouldRetry() {
        // Retries are allowed only while the app is in the foreground.
        return isForeground;
    }

    @Override
    public void setInCall(boolean isInCall) {
        // Same pattern as setForeground with the two flags swapped: entering a call runs the
        // wakeup path, and leaving a call while in the background restarts the alarm; UDP is not
        // touched.
        boolean changed = this.isInCall != isInCall;
        Logger.i("LinkdManager", "setInCall " + isInCall + " changed=" + changed);
        this.isInCall = isInCall;
        if (changed) {
            if (isInCall) {
                onWakeup();
            } else if (!isForeground) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventSink.cancelAlarm(context);
                        eventSink.scheduleAlarm(context);
                    }
                });
            }
        }
    }

    @Override
    public boolean isPushEnabled() {
        // Returns the in-call flag.
        return isInCall;
    }

    @Override
    public void resetSession() {
        addressProvider.reset();
    }

    @Override
    public void onLinkdReady() {
        addressProvider.notifyReady();
    }

    @Override
    public void onLoginSuccess(LinkdConnection conn) {
        // The event sink starts only after the base login handling, and stopReconnect stops it
        // after the base stops reconnecting.
        super.onLoginSuccess(conn);
        eventSink.start();
    }

    @Override
    public void stopReconnect() {
        super.stopReconnect();
        eventSink.stop();
    }
}
