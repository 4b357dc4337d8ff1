/*
 * Manages the client's link to a linkd server. connect() queues a callback, then either asks lbs
 * for addresses (doRequestLinkdIp) or opens a LinkdConnection via connectLinkd, and that
 * connection's login callback moves it from connectingConn to connectedConn. mConnectState holds
 * 0, 1 (connecting) or 2 (connected), is written only by updateConnectState, and each write is
 * reported to ConnStatListeners; login outcomes reach the queued callbacks through
 * notifyLoginResult, which also re-logs in with the saved password when the cookie is rejected.
 * Outgoing packets are posted to mHandler and sent over the current connection or through
 * PacketSender, and incoming pushes are fanned out by uri.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.log.Log;
import sg.bigo.sdk.network.channel.ChannelFactory;
import sg.bigo.sdk.network.packet.PacketCodec;
import sg.bigo.sdk.network.packet.PacketSender;
import sg.bigo.sdk.network.packet.proto.LogoutRequest;
import sg.bigo.sdk.network.packet.proto.LogoutResponse;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.sdk.network.stats.ConnStatManager.AddConnectionTimesTask;
import sg.bigo.sdk.network.util.DiagnoseHelper;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.sdk.network.util.SeqGenerator;
import sg.bigo.svcapi.BackOffStrategy;
import sg.bigo.svcapi.EventSink;
import sg.bigo.svcapi.IAppSession;
import sg.bigo.svcapi.IProtoSender;
import sg.bigo.svcapi.LinkdObserver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.NetworkStateRegistry;
import sg.bigo.svcapi.PendingTask;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.address.AddressConfig;
import sg.bigo.svcapi.address.LinkdAddress;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.conn.ILinkdManager;
import sg.bigo.svcapi.connstat.ConnStatConfig;
import sg.bigo.svcapi.lbs.ILinkdAuth;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.IStatReporter;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.util.HandlerUtils;
import sg.bigo.svcapi.util.NetworkUtils;

public abstract class LinkdManager
  implements LinkdConnection.Callback, ILinkdManager, NetworkStateListener, IProtoSender, PushListener
{
  /**
   * Called from onDisconnected only for reasons 18 and 30.
   */
  private ILinkdManager.DisconnectListener disconnectListener;
  /**
   * Connection still dialing or logging in; the login callback hands it to onLoginSuccess on
   * success, and a new attempt closes any earlier one.
   */
  LinkdConnection connectingConn;
  /**
   * Connection that completed login; isConnected requires both this and state 2.
   */
  public LinkdConnection connectedConn;
  IStatReporter statReporter;
  /**
   * Receives the logout outcome: 0 or 1 from logoutResponseHandler, or 13 from loginTimeout.
   */
  ResultCallback logoutCallback;
  public LinkdObserver linkdObserver;
  private ConnStatManager mStatManager;
  private AtomicInteger mConnectState = new AtomicInteger(0);
  /**
   * Callbacks waiting for the next login outcome; notifyLoginResult empties it on each delivery,
   * so a callback hears one outcome, and the set keeps the same callback from being queued twice.
   */
  private final HashSet<ResultCallback> loginLsns = new HashSet<>();
  /**
   * At most one task waits on the connected connection; posting another replaces it.
   */
  private PendingTask postConnectionTask = null;
  protected Handler mHandler = HandlerUtils.getHandler();
  private String wifiSSD = null;
  /**
   * When true, checkNetworkChange reacts to a regained or changed network by posting
   * disconnect(false), which schedules a reconnect.
   */
  boolean autoReconnect = false;
  public AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * uptimeMillis of the last lbs address request, used by doRequestLinkdIp as a 30-second
   * throttle; zero is written when an lbs result arrives or a password login starts.
   */
  AtomicLong lastLbsRequestTime = new AtomicLong(0L);
  private final HashSet<ConnStatListener> mConnStatListens = new HashSet<>();
  private SparseArray<ArrayList<PushListener>> pushListeners = new SparseArray<>();
  /**
   * Handles the logout reply: it cancels the pending logout timeout first so the callback gets
   * only one result, then stops the link without reconnecting. A failed unmarshal is only logged
   * and processing continues with whatever resCode the response holds.
   */
  private PushListener logoutResponseHandler = new PushListener()
  {
    @Override
    public final void onData(int pushUri, ByteBuffer data, boolean flag)
    {
      LogoutResponse response = new LogoutResponse();
      if (flag)
        data.position(10);
      try
      {
        response.unmarshall(data);
      }
      catch (InvalidProtocolData invalidProtocolData)
      {
        Log.w("LinkdManager", "unmarshal PCS_LogoutRes failed", invalidProtocolData);
      }
      LinkdManager.this.mHandler.removeCallbacks(LinkdManager.this.loginTimeout);
      LinkdManager.this.stopReconnect();
      Bundle bundle = new Bundle();
      // resCode 1 becomes result_code 0 (success); any other value becomes 1.
      bundle.putInt("result_code", response.resCode == 1 ? 0 : 1);
      LinkdManager.this.logoutCallback.onResult(bundle);
    }
  };
  /**
   * Used as the logout timeout: posted 10 s after a logout request is sent, or at once when not
   * connected.
   */
  LoginTimeoutTask loginTimeout = new LoginTimeoutTask();
  public final Context context;
  protected final IAppSession mSession;
  protected final ILinkdAuth mLinkdAuth;
  public final EventSink eventSink;
  protected final AddressConfig mAddressConfig;
  private SeqGenerator mSeqGenerator;
  PacketSender mPacketSender;
  private BackOffStrategy mReconnectScheduler;
  /**
   * Last network snapshot, with mNetType and wifiSSD; checkNetworkChange compares a fresh reading
   * against it and then overwrites it.
   */
  private boolean mNetWorkAvailable;
  private int mNetType;

  public LinkdManager(Context ctx, IAppSession session, ILinkdAuth linkdAuth, BackOffStrategy backOffStrategy, NetworkStateRegistry networkStateRegistry, EventSink sink, AddressConfig addressConfig)
  {
    this.context = ctx;
    this.mSession = session;
    this.mLinkdAuth = linkdAuth;
    this.eventSink = sink;
    this.mAddressConfig = addressConfig;
    this.mSeqGenerator = new SeqGenerator();
    this.mPacketSender = new PacketSender(this);
    this.mReconnectScheduler = backOffStrategy;
    // Seeding the snapshot here means checkNetworkChange only reacts to changes made after
    // construction.
    this.mNetWorkAvailable = NetworkUtils.isNetworkAvailable(this.context);
    this.mNetType = NetworkUtils.getNetworkType(this.context);
    this.wifiSSD = NetworkUtils.getWifiSSID(this.context);
    networkStateRegistry.addNetworkStateListener(this);
  }

  /**
   * Atomic increment, so concurrent callers each get a distinct value.
   */
  @Override
  public final int nextSeq()
  {
    return this.mSeqGenerator.seq.incrementAndGet();
  }

  @Override
  public final void setConnStatConfig(ConnStatConfig config)
  {
    // Connections created after this call use the new manager; PacketSender shares it.
    // Counted under the session's uid; with no stat sender given they are kept, not sent.
    this.mStatManager = new ConnStatManager(this.context, null, new SessionAccount(this.mSession), null);
    this.mPacketSender.statManager = this.mStatManager;
  }

  @Override
  public final void setStatReporter(IStatReporter reporter)
  {
    this.statReporter = reporter;
  }

  public final IAppSession getSession()
  {
    return this.mSession;
  }

  /**
   * The previous connectedConn is closed before replacement, state becomes 2 and the backoff is
   * reset, then the connection is told whether the app is in the foreground. A null argument,
   * which the login callback passes when connectingConn was already cleared, is ignored.
   */
  protected synchronized void onLoginSuccess(LinkdConnection linkdConnection)
  {
    if (linkdConnection == null)
      return;
    NetLog.i("LinkdManager", "## linkd onLoginSuccess:" + linkdConnection + " state=" + this.mConnectState);
    if (this.connectedConn != null)
      this.connectedConn.close();
    this.connectedConn = linkdConnection;
    updateConnectState(2);
    this.mReconnectScheduler.reset();
    if (isAppForeground())
    {
      linkdConnection.onForeground();
      return;
    }
    linkdConnection.onBackground();
  }

  /**
   * Events from a connection other than the current connectedConn are ignored; with none
   * connected, any connection's event is accepted, which is how the login callback reports a
   * failed attempt. Reason 10 does not schedule a reconnect here.
   */
  @Override
  public final synchronized void onDisconnected(LinkdConnection linkdConnection, int reason)
  {
    NetLog.e("LinkdManager", "## linkd onDisconnected, conn=" + linkdConnection + ", reason=" + reason);
    if ((this.connectedConn != null) && (linkdConnection != this.connectedConn))
      return;
    this.connectedConn = null;
    updateConnectState(0);
    cancelPendingTask();
    ProxyManager.getInstance().setConnectedByProxy(false);
    if (reason != 10)
      this.mReconnectScheduler.schedule();
    // Reason 29 drops the cookie and starts a password login with stored credentials; without them
    // it becomes 28, so for example a 29 with an empty password never reaches the disconnect
    // listener.
    if (reason == 29)
    {
      this.mSession.setCookie(null);
      String str1 = this.mSession.getUserName();
      String str2 = this.mSession.getPassword();
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
      {
        loginWithPassword(str1, str2);
        NetLog.i("LinkdManager", "relogin lbs with saved passwordMd5");
        return;
      }
      reason = 28;
    }
    if (((reason == 18) || (reason == 30)) && (this.disconnectListener != null))
      this.disconnectListener.onDisconnected(reason);
  }

  @Override
  public final void onCookieChanged(LinkdConnection linkdConnection, int reason)
  {
    NetLog.e("LinkdManager", "## linkd onCookieChanged, conn=" + linkdConnection + ", type=" + reason);
    // Listeners are copied under the lock and called outside it, so a listener may register
    // another without disturbing the iteration.
    ArrayList<ConnStatListener> listeners = new ArrayList<>();
    synchronized (this.mConnStatListens)
    {
      listeners.addAll(this.mConnStatListens);
    }
    for (ConnStatListener listener : listeners)
    {
      if (listener != null)
        listener.onCookieChanged(reason);
    }
  }

  /**
   * Starts one login attempt against the next address. paramLong is the start time stored on the
   * connection, and afterLbsLogin rules out the proxy. State 2 reports success immediately; state
   * 1 drops the request without notifying, so queued callbacks wait for the attempt already
   * running.
   */
  final synchronized void connectLinkd(final long paramLong, boolean afterLbsLogin)
  {
    if (this.mConnectState.get() == 2)
    {
      Log.i("LinkdManager", "already connected.");
      this.mReconnectScheduler.reset();
      notifyLoginResult(0, null);
      return;
    }
    if (this.mConnectState.get() == 1)
    {
      NetLog.e("LinkdManager", "duplicated linkd connect request while connecting/connected: " + this.mConnectState.get());
      return;
    }
    // A non-empty cookie is required; without one, code 22 goes to notifyLoginResult, which may
    // start a password login.
    byte[] arrayOfByte = this.mSession.getCookie();
    if ((arrayOfByte != null) && (arrayOfByte.length > 0))
    {
      final LinkdAddress localLinkdAddress = this.mSession.getAddresses().nextAddress();
      if (localLinkdAddress == null)
      {
        NetLog.e("LinkdManager", "start connecting linkd but no addr!!");
        notifyLoginResult(20, null);
        return;
      }
      // State 1 is set before the attempt begins, so further connect requests stop at the check
      // above.
      updateConnectState(1);
      Log.i("LinkdManager", "## linkd start connecting, state=" + this.mConnectState);
      if (this.connectingConn != null)
        this.connectingConn.close();
      // proxy is only tried when not connecting right after an lbs login
      ProxyInfo proxyInfo = (!afterLbsLogin) && (ProxyManager.getInstance().isProxyEnabled()) ? ProxyManager.getInstance().getProxyInfo() : null;
      final boolean hasProxy = proxyInfo != null;
      this.connectingConn = new LinkdConnection(this.context, this, this.eventSink, this.mStatManager, this.statReporter);
      LinkdConnection linkdConnection = this.connectingConn;
      linkdConnection.connectStartTime = paramLong;
      linkdConnection.afterLbs = afterLbsLogin;
      // Login callback for this attempt: on success it installs connectingConn; on failure it
      // reports through onDisconnected and then either retries or notifies the queued callbacks.
      ResultCallback local2 = new ResultCallback()
      {
        @Override
        public final void onResult(Bundle result)
        {
          int i = result.getInt("result_code", 12);
          // j ends as the connection's last error code, 0 when it has none, or -1 when
          // connectingConn is already null; it only feeds the stat event.
          int j = 0;
          if (i == 0)
          {
            LinkdManager.this.onLoginSuccess(LinkdManager.this.connectingConn);
            LinkdManager.this.connectingConn = null;
            if (hasProxy)
              ProxyManager.getInstance().setConnectedByProxy(true);
            else
              ProxyManager.getInstance().updateProxyState();
            LinkdManager.this.notifyLoginResult(0, null);
            return;
          }
          if (LinkdManager.this.connectingConn == null)
          {
            j = -1;
          }
          else
          {
            LinkdConnection failedConn = LinkdManager.this.connectingConn;
            if (failedConn.lastError != null)
              j = failedConn.lastError.code;
          }
          long l;
          if (LinkdManager.this.connectingConn == null)
            l = 0L;
          else
            l = LinkdManager.this.connectingConn.retryStartTime;
          // onDisconnected gets the failed connection before connectingConn is cleared and, when
          // no other connection is installed, sets state 0, which lets the retry below pass
          // connectLinkd's state checks.
          LinkdManager.this.onDisconnected(LinkdManager.this.connectingConn, i);
          LinkdManager.this.connectingConn = null;
          // The proxy state is refreshed after every failure except code 10 on a direct
          // connection.
          if ((i != 10) || (hasProxy))
            ProxyManager.getInstance().updateProxyState();
          // Code 10 with addresses left and a connected network retries after 300 ms with
          // afterLbsLogin false, so a proxy may be used; it returns before notifying, so queued
          // callbacks wait for the retry's outcome.
          if (i == 10)
          {
            if (!LinkdManager.this.mSession.getAddresses().isEmpty())
            {
              if (NetworkUtils.isNetworkConnected(LinkdManager.this.context))
              {
                NetLog.i("LinkdManager", "doconnect fail with connect_fail and try again");
                LinkdManager.this.mHandler.postDelayed(new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    LinkdManager.this.connectLinkd(paramLong, false);
                  }
                }
                , 300L);
                return;
              }
              NetLog.i("LinkdManager", "doconnect fail with connect_fail can try next but network is unavailable");
            }
            else
            {
              NetLog.i("LinkdManager", "doconnect fail with connect_fail can try next but no tcpAddrs.");
            }
          }
          LinkdManager.this.notifyLoginResult(i, null);
          // Codes 13 and 10 are reported as a stat event when shouldRetry allows. The cost time is
          // now minus retryStartTime: for example, an attempt started at 5000 ms that fails at
          // 7500 ms gives 2500, and an unset start gives 0.
          if (((i == 13) || (i == 10)) && (LinkdManager.this.shouldRetry()))
          {
            StatEvent statEvent = new StatEvent();
            statEvent.type = 7;
            statEvent.subType = 4;
            statEvent.errCode = j;
            statEvent.resCode = i;
            statEvent.putExtra("ip", localLinkdAddress.toString());
            statEvent.setCostTime(l > 0L ? SystemClock.elapsedRealtime() - l : 0L);
            LinkdManager.this.statReporter.reportToStatSvr(statEvent);
          }
        }
      };
      Log.i("LinkdConn", "connect to" + localLinkdAddress);
      // A connection attempt is counted only when a stat manager exists and the network is
      // connected.
      if ((linkdConnection.statManager != null) && (NetworkUtils.isNetworkConnected(linkdConnection.context)))
      {
        ConnStatManager connStatManager = linkdConnection.statManager;
        connStatManager.mHandler.post(new AddConnectionTimesTask(connStatManager));
      }
      // Address fields and loginCallback are set before the channel is created from that address.
      linkdConnection.address = localLinkdAddress.address;
      linkdConnection.source = localLinkdAddress.source;
      linkdConnection.type = localLinkdAddress.type;
      linkdConnection.loginCallback = local2;
      linkdConnection.channel = ChannelFactory.create(linkdConnection.address, proxyInfo, linkdConnection.new ChannelListener(), new PacketCodec());
      linkdConnection.channel.setNetworkType(NetworkUtils.getNetworkType(linkdConnection.context));
      // The connection registers itself for these uris before channel.connect(), so its handlers
      // are in place before any data can arrive.
      linkdConnection.registerPushListener(512535, linkdConnection);
      linkdConnection.registerPushListener(513047, linkdConnection);
      linkdConnection.registerPushListener(34839, linkdConnection);
      linkdConnection.registerPushListener(128279, linkdConnection);
      linkdConnection.registerPushListener(3095, linkdConnection);
      linkdConnection.registerPushListener(4375, linkdConnection);
      linkdConnection.registerPushListener(3863, linkdConnection);
      linkdConnection.registerPushListener(77079, linkdConnection);
      linkdConnection.registerPushListener(67351, linkdConnection);
      linkdConnection.registerPushListener(516119, linkdConnection);
      linkdConnection.channel.connect();
      NetLog.i("LinkdManager", "linkd start connecting, conn=" + this.connectingConn);
      return;
    }
    NetLog.e("LinkdManager", "cannot connect without cookie!");
    notifyLoginResult(22, null);
  }

  /**
   * Codes 22 and 29 clear the cookie and, when a username and password are stored, start a
   * password login and return with the callbacks still queued; otherwise they become 28, state
   * goes to 0 and the backoff is reset. Any other nonzero code schedules a reconnect; 0 does not.
   */
  void notifyLoginResult(int resultCode, String resultData)
  {
    if ((resultCode != 22) && (resultCode != 29))
    {
      if (resultCode != 0)
        this.mReconnectScheduler.schedule();
    }
    else
    {
      this.mSession.setCookie(null);
      String str1 = this.mSession.getUserName();
      String str2 = this.mSession.getPassword();
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
      {
        loginWithPassword(str1, str2);
        NetLog.i("LinkdManager", "relogin lbs with saved passwordMd5");
        return;
      }
      resultCode = 28;
      updateConnectState(0);
      this.mReconnectScheduler.reset();
    }
    // The queue is taken and cleared under the lock, so callbacks added during delivery wait for
    // the next outcome. Each callback gets its own Bundle, and an exception it throws is logged
    // without stopping the others.
    LinkedList<ResultCallback> callbacks = new LinkedList<>();
    synchronized (this.loginLsns)
    {
      callbacks.addAll(this.loginLsns);
      this.loginLsns.clear();
    }
    for (ResultCallback callback : callbacks)
    {
      try
      {
        Bundle bundle = new Bundle();
        bundle.putInt("result_code", resultCode);
        bundle.putString("result_data", resultData);
        callback.onResult(bundle);
      }
      catch (Exception exception)
      {
        Log.w("LinkdManager", "login result callback throws exception", exception);
      }
    }
  }

  @Override
  public final void diagnose(final ResultCallback paramResultCallback)
  {
    // On the handler thread, starts a diagnosis for the session uid and runs a normal connect.
    // When it finishes, the connect code is forwarded together with finishDiagnose's boolean, sent
    // as the string result_data.
    this.mHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        DiagnoseHelper.startDiagnose(LinkdManager.this.context, LinkdManager.this.mSession.getUid());
        LinkdManager.this.connect(new ResultCallback()
        {
          @Override
          public final void onResult(Bundle result)
          {
            int i = result.getInt("result_code", 12);
            boolean bool = DiagnoseHelper.finishDiagnose(LinkdManager.this.context, i == 0);
            if (paramResultCallback != null)
            {
              try
              {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code", i);
                bundle.putString("result_data", String.valueOf(bool));
                paramResultCallback.onResult(bundle);
              }
              catch (Exception exception)
              {
                Log.w("LinkdManager", "diagnose result callback throws exception", exception);
              }
            }
          }
        });
      }
    });
  }

  /**
   * The callback is queued before any check, so the missing-cookie outcome reaches it too. With a
   * cookie, a network change may first clear the addresses; an empty list then leads to an lbs
   * request instead of an attempt, and if that request is throttled the callback waits for a later
   * outcome.
   */
  @Override
  public final void connect(ResultCallback callback)
  {
    NetLog.i("LinkdManager", "linkdMgr->connect(),l=" + callback);
    synchronized (this.loginLsns)
    {
      this.loginLsns.add(callback);
    }
    byte[] arrayOfByte = this.mSession.getCookie();
    if ((arrayOfByte != null) && (arrayOfByte.length > 0))
    {
      checkNetworkChange();
      if (this.mSession.getAddresses().isEmpty())
      {
        this.mHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            LinkdManager.this.doRequestLinkdIp();
          }
        });
        return;
      }
      this.mHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          LinkdManager.this.connectLinkd(SystemClock.elapsedRealtime(), false);
        }
      });
      return;
    }
    NetLog.e("LinkdManager", "error: cannot connect without cookie!");
    notifyLoginResult(22, null);
  }

  /**
   * Only while isConnected is the task stored and the connection's postTaskRunnable posted on that
   * connection's handler; otherwise any stored task is dropped and false is returned.
   */
  @Override
  public final boolean postTask(PendingTask task)
  {
    if (isConnected())
    {
      LinkdConnection linkdConnection = this.connectedConn;
      if (linkdConnection != null)
      {
        this.postConnectionTask = task;
        linkdConnection.handler.post(linkdConnection.postTaskRunnable);
        return true;
      }
    }
    this.postConnectionTask = null;
    return false;
  }

  /**
   * Called from onDisconnected, so a waiting task is cancelled when its connection goes away.
   */
  public final void cancelPendingTask()
  {
    PendingTask task = this.postConnectionTask;
    if (task != null)
    {
      task.cancel();
      this.postConnectionTask = null;
    }
  }

  /**
   * Clears the cached addresses and the lbs throttle, then logs in through mLinkdAuth. On success
   * the password is saved and connectLinkd runs with afterLbsLogin true and the start time taken
   * here; on failure code 23 also forgets the saved password. Listeners are notified at once only
   * when login() reports that the request started.
   */
  private void loginWithPassword(String userName, final String paramString2)
  {
    NetLog.i("LinkdManager", "linkdMgr->connectWithPassword(),userName=" + userName);
    this.mSession.getAddresses().clear();
    this.lastLbsRequestTime.set(0L);
    checkNetworkChange();
    final long l = SystemClock.elapsedRealtime();
    if (this.mLinkdAuth.login(userName, paramString2, new ResultCallback()
    {
      @Override
      public final void onResult(Bundle result)
      {
        int i = result.getInt("result_code");
        if (i == 0)
        {
          NetLog.d("LinkdManager", "loginWithPassword lbs.onOpSuccess");
          LinkdManager.this.mSession.setPassword(paramString2);
          LinkdManager.this.connectLinkd(l, true);
          return;
        }
        NetLog.d("LinkdManager", "loginWithPassword lbs.onOpFailed:" + i);
        if (i == 23)
          LinkdManager.this.mSession.setPassword(null);
        String str = result.getString("result_data");
        LinkdManager.this.notifyLoginResult(i, str);
        LinkdManager.this.updateConnectState(0);
      }
    }))
      notifyConnStatListeners();
  }

  @Override
  public final void addConnStatListener(ConnStatListener listener)
  {
    Log.d("LinkdManager", "linkdMgr->addConnStatListener:" + listener);
    synchronized (this.mConnStatListens)
    {
      this.mConnStatListens.add(listener);
    }
  }

  @Override
  public final int getConnectState()
  {
    return this.mConnectState.get();
  }

  @Override
  public final boolean isConnected()
  {
    return (this.mConnectState.get() == 2) && (this.connectedConn != null);
  }

  @Override
  public final boolean isConnecting()
  {
    return this.mConnectState.get() == 1;
  }

  final synchronized void updateConnectState(int state)
  {
    NetLog.e("LinkdManager", "updateConnectStat:" + state);
    this.mConnectState.set(state);
    notifyConnStatListeners();
  }

  /**
   * The state is read again for each listener, so a listener may see a later state than the one
   * that caused the call.
   */
  private void notifyConnStatListeners()
  {
    ArrayList<ConnStatListener> listeners = new ArrayList<>();
    synchronized (this.mConnStatListens)
    {
      listeners.addAll(this.mConnStatListens);
    }
    for (ConnStatListener listener : listeners)
      listener.onConnStatChanged(this.mConnectState.get());
  }

  @Override
  public final void setDisconnectListener(ILinkdManager.DisconnectListener listener)
  {
    this.disconnectListener = listener;
  }

  @Override
  public final synchronized void disconnect(boolean noReconnect)
  {
    // Queued connect callbacks get 19 first. That code schedules a reconnect, which the reset
    // below clears; a reconnect is rescheduled only when noReconnect is false.
    if (isConnecting())
      notifyLoginResult(19, null);
    updateConnectState(0);
    NetLog.i("LinkdManager", "## linkd disconnecting. tcp-conn=" + this.connectedConn + ",noReConnect:" + noReconnect);
    if (this.connectingConn != null)
    {
      this.connectingConn.close();
      this.connectingConn = null;
    }
    if (this.connectedConn != null)
    {
      this.connectedConn.close();
      this.connectedConn = null;
    }
    // With noReconnect the PacketSender is cleared as well.
    if (noReconnect)
      this.mPacketSender.clear();
    Log.d("LinkdManager", "reset mReconnectScheduler");
    this.mReconnectScheduler.reset();
    if (!noReconnect)
      this.mReconnectScheduler.schedule();
  }

  /**
   * Returns true when a connection exists at call time, but the packet is sent later on mHandler
   * only if a connection still exists then, so true does not guarantee delivery.
   */
  @Override
  public final boolean send(final ByteBuffer paramByteBuffer)
  {
    if (this.connectedConn != null)
    {
      this.mHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          if (LinkdManager.this.connectedConn != null)
            LinkdManager.this.connectedConn.send(paramByteBuffer);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * Same as ensureSendWithSeq with 0 as the last argument, and it goes through PacketSender
   * whatever the connection state.
   */
  @Override
  public final void ensureSend(final ByteBuffer paramByteBuffer, final int paramInt)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        LinkdManager.this.mPacketSender.send(paramByteBuffer, paramInt, 0);
      }
    });
  }

  @Override
  public final void ensureSendWithTimeout(final ByteBuffer paramByteBuffer, final int paramInt1, final int paramInt2)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        LinkdManager.this.mPacketSender.sendWithTimeout(paramByteBuffer, paramInt1, 0, paramInt2);
      }
    });
  }

  @Override
  public final void removeRequest(final int paramInt1, final int paramInt2)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        LinkdManager.this.mPacketSender.removeRequest(paramInt1, paramInt2);
      }
    });
  }

  // picks tcp, udp L1 and/or udp L2 for the packet according to the given mode
  @Override
  public final boolean sendByChannel(final ByteBuffer paramByteBuffer, int mode)
  {
    // Mode 0 sends by TCP only; modes 1 and 5 use L1 if it is ready, else TCP; mode 2 uses L2 if
    // it is ready, else TCP; mode 3 uses TCP plus L1 when ready; mode 4 uses TCP plus L2 when
    // ready. Modes 1 and 2 also start an L2 connection when L2 is not ready. Any other mode sends
    // nothing but still returns true.
    LinkdConnection linkdConnection = this.connectedConn;
    boolean sendUdpL2 = false;
    if ((linkdConnection != null) && (paramByteBuffer != null))
    {
      boolean sendUdpL1 = linkdConnection.isUdpL1Ready();
      boolean udpL2Ready = linkdConnection.isUdpL2Ready();
      boolean sendTcp;
      if (mode != 0)
      {
        if (mode == 1)
        {
          sendTcp = !sendUdpL1;
          if (!udpL2Ready)
            linkdConnection.connectUdpL2();
        }
        else if (mode == 2)
        {
          sendTcp = !udpL2Ready;
          if (!udpL2Ready)
            linkdConnection.connectUdpL2();
          sendUdpL2 = udpL2Ready;
          sendUdpL1 = false;
        }
        else if (mode != 3)
        {
          if (mode == 4)
          {
            sendUdpL2 = udpL2Ready;
            sendTcp = true;
            sendUdpL1 = false;
          }
          else if (mode != 5)
          {
            sendTcp = false;
            sendUdpL1 = false;
          }
          else if (sendUdpL1)
          {
            sendTcp = false;
          }
          else
          {
            sendTcp = true;
          }
        }
        else
        {
          sendTcp = true;
        }
      }
      else
      {
        sendTcp = true;
        sendUdpL1 = false;
      }
      if (sendTcp)
      {
        // Readiness is read once above; each posted runnable checks connectedConn again when it
        // runs, and the L2 one also checks readiness again.
        this.mHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            if (LinkdManager.this.connectedConn != null)
              LinkdManager.this.connectedConn.send(paramByteBuffer);
          }
        });
      }
      if (sendUdpL1)
      {
        this.mHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            if (LinkdManager.this.connectedConn != null)
              LinkdManager.this.connectedConn.sendUdpL1(paramByteBuffer);
          }
        });
      }
      if (sendUdpL2)
      {
        this.mHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            if (LinkdManager.this.connectedConn != null)
            {
              LinkdConnection l2Conn = LinkdManager.this.connectedConn;
              ByteBuffer buffer = paramByteBuffer;
              int uri = ProtoEncoder.peekUri(buffer);
              // The uri is logged as its high part and its low byte, for example 4887 logs as
              // 19|23.
              NetLog.i("LinkdConn", "UDP L2 send: " + (uri >> 8) + "|" + (uri & 0xff) + " len=" + buffer.limit());
              if (l2Conn.isUdpL2Ready())
                l2Conn.udpL2Channel.send(buffer);
            }
          }
        });
      }
      return true;
    }
    return false;
  }

  @Override
  public final void ensureSendWithSeq(final ByteBuffer paramByteBuffer, final int paramInt1, final int paramInt2)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        LinkdManager.this.mPacketSender.send(paramByteBuffer, paramInt1, paramInt2);
      }
    });
  }

  @Override
  public final void onData(int pushUri, ByteBuffer data, boolean flag)
  {
    // Drops any PacketSender request waiting on this uri with seq 0 before the listeners run.
    this.mPacketSender.removeRequest(pushUri, 0);
    ArrayList<PushListener> listeners = this.pushListeners.get(pushUri);
    if (listeners != null)
    {
      // Dispatch works on a copy so listeners may unregister during it; the contains check skips
      // those removed meanwhile, and the position is reset so each listener reads from the same
      // start.
      ArrayList<PushListener> snapshot = new ArrayList<>();
      snapshot.addAll(listeners);
      int i = data.position();
      for (PushListener listener : snapshot)
      {
        if (listeners.contains(listener))
        {
          data.position(i);
          listener.onData(pushUri, data, flag);
        }
      }
    }
  }

  @Override
  public final void registerPushListener(int pushUri, PushListener listener)
  {
    ArrayList<PushListener> listeners = this.pushListeners.get(pushUri);
    if (listeners == null)
    {
      listeners = new ArrayList<>();
      this.pushListeners.put(pushUri, listeners);
    }
    // A listener is added only once per uri; duplicates are ignored.
    if (!listeners.contains(listener))
      listeners.add(listener);
  }

  @Override
  public final void unregisterPushListener(int pushUri, PushListener listener)
  {
    ArrayList<PushListener> listeners = this.pushListeners.get(pushUri);
    if ((listeners != null) && (listeners.contains(listener)))
      listeners.remove(listener);
  }

  /**
   * Registers the reply handler for uri 5143 (a repeat registration is ignored) and, when
   * connected, sends the uid as uri 4887 and arms a 10 s timeout. When not connected, the timeout
   * runs at once and the callback gets 13. A later logout replaces logoutCallback.
   */
  @Override
  public final void logout(ResultCallback callback)
  {
    this.logoutCallback = callback;
    registerPushListener(5143, this.logoutResponseHandler);
    LogoutRequest request = new LogoutRequest();
    request.uid = this.mSession.getUid();
    if (isConnected())
    {
      this.connectedConn.send(ProtoEncoder.encode(4887, request));
      this.mHandler.postDelayed(this.loginTimeout, 10000L);
      return;
    }
    this.mHandler.post(this.loginTimeout);
  }

  public void stopReconnect()
  {
    // Closes both connections, clears the PacketSender and leaves no reconnect scheduled.
    disconnect(true);
  }

  /**
   * A network type change clears the cached addresses, and so does a new SSID on type 1. For
   * example, going from unavailable to available on the same type with autoReconnect set posts
   * disconnect(false), which drops the old link and schedules a reconnect; losing the network
   * posts nothing.
   */
  private synchronized void checkNetworkChange()
  {
    boolean bool = NetworkUtils.isNetworkAvailable(this.context);
    int i = NetworkUtils.getNetworkType(this.context);
    String str = NetworkUtils.getWifiSSID(this.context);
    if (this.mNetType != i)
    {
      NetLog.i("LinkdManager", "clear cur linkd addrs due to net type change:" + this.mNetType + " -> " + i);
      this.mSession.getAddresses().clear();
    }
    else if ((this.mNetType == 1) && (!TextUtils.equals(this.wifiSSD, str)))
    {
      NetLog.i("LinkdManager", "clear cur linkd addrs due to wifi SSID change:" + this.wifiSSD + " -> " + str);
      this.mSession.getAddresses().clear();
    }
    if ((bool) && ((!this.mNetWorkAvailable) || (this.mNetType != i)) && (this.autoReconnect))
    {
      this.mHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          LinkdManager.this.disconnect(!LinkdManager.this.autoReconnect);
        }
      });
    }
    this.mNetWorkAvailable = bool;
    this.mNetType = i;
    // The SSID is remembered only on type 1, so the SSID check compares against the last Wi-Fi
    // network seen.
    if (i == 1)
      this.wifiSSD = str;
  }

  @Override
  public void onNetworkStateChanged(boolean available)
  {
    Log.i("LinkdManager", "LinkdManager.onNetworkStateChanged available:" + available);
    checkNetworkChange();
  }

  /**
   * Prefers the address pair's second ip when it is nonzero, else the first; returns -1 with no
   * connection.
   */
  public final int getLinkdIp()
  {
    LinkdConnection linkdConnection = this.connectedConn;
    if (linkdConnection != null)
    {
      LinkdAddrPair pair = linkdConnection.addrPair;
      if (pair.second.ip != 0)
        return pair.second.ip;
      return pair.first.ip;
    }
    return -1;
  }

  private void doRequestLinkdIp()
  {
    long l1 = SystemClock.uptimeMillis();
    // at most one lbs request every 30 seconds
    if (l1 - this.lastLbsRequestTime.get() >= 30000L)
    {
      NetLog.i("LinkdManager", "linkdMgr->doRequestLinkdIp() request linkd addr from lbs!!!");
      this.lastLbsRequestTime.set(l1);
      // The connection start time uses elapsedRealtime, while the throttle uses uptimeMillis.
      long l2 = SystemClock.elapsedRealtime();
      // Listeners are notified only if the request was started; the state itself is unchanged.
      if (this.mLinkdAuth.requestLinkdIp(new LinkdIpRequestCallback(this, l2)))
        notifyConnStatListeners();
      return;
    }
    NetLog.w("LinkdManager", "linkdMgr->doRequestLinkdIp: already requesting link ip, ignore. " + this.lastLbsRequestTime.get() + ",now:" + l1);
  }

  /**
   * Decides whether a newly logged-in connection is told onForeground or onBackground.
   */
  public abstract boolean isAppForeground();

  /**
   * Gates the stat event reported for failed attempts with codes 13 and 10.
   */
  public abstract boolean shouldRetry();

  public abstract boolean isPushEnabled();

  public abstract void onLinkdReady();

  public abstract void onLinkdReset();

  /**
   * Reports 13 to logoutCallback after stopping the link; the reply handler's removeCallbacks
   * keeps it from firing once a reply has arrived.
   */
  final class LoginTimeoutTask
    implements Runnable
  {
    @Override
    public final void run()
    {
      LinkdManager.this.stopReconnect();
      Bundle bundle = new Bundle();
      bundle.putInt("result_code", 13);
      LinkdManager.this.logoutCallback.onResult(bundle);
    }
  }
}
