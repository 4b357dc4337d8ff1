package sg.bigo.xhalolib.sdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import sg.bigo.sdk.network.channel.ChannelFactory;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.svcapi.BackOffStrategy;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.IAppSession;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.address.AddressConfig;
import sg.bigo.svcapi.address.LinkdAddress;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.lbs.ILinkdAuth;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.util.NetworkUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import standin.signin.SignInService;

/**
 * The service's link to the servers: the network layer's LinkdManager, signed in with the user's
 * uid and cookie from AppConfig, as the modules see it (LinkdCallback). Creating it connects
 * nothing; connect() does. The linkd address is chosen here, on the port the system property
 * "sdk.link.port" names and the host "sdk.link.host" names (this machine unless set); without a
 * port there is no address and connect() answers 20. A password sign-in (the ILinkdAuth login that
 * LinkdManager makes when it has no cookie but an account and password) goes to the sign-in
 * service's stand-in, which answers the uid, cookie and link address stored here. Reconnect backoff
 * is not part of it.
 */
final class ServiceLink extends LinkdManager implements LinkdCallback, ServiceContext, BaseService {
    static final String PORT_PROPERTY = "sdk.link.port";

    private final AppConfig config;
    /** The password of the account signing in, for LinkdManager's relogin; kept while the service runs. */
    private volatile String password;

    /**
     * The link as the app's LinkdOutlet asks it (IYYClient.getDialogModule): its state and a
     * connect whose outcome goes to the listener as the service's other requests tell it: a code
     * through onSuccess(code, ...) when it failed, onFailure(data) when it succeeded.
     */
    final sg.bigo.xhalolib.sdk.linkd.LinkdManager.Stub binder = new sg.bigo.xhalolib.sdk.linkd.LinkdManager.Stub() {
        @Override
        public int getState() {
            return getConnectState();
        }

        @Override
        public void connect(final LoginResultListener listener) {
            ServiceLink.this.connect(answer(listener));
        }
    };

    /** A result as the app's sign-in listeners read it: 0 through onFailure(data), a failure code through onSuccess. */
    static ResultCallback answer(final LoginResultListener listener) {
        return result -> {
            int code = result.getInt("result_code", 12);
            try {
                if (listener == null) {
                    return;
                }
                if (code == 0) {
                    listener.onFailure(result.getString("result_data"));
                } else {
                    listener.onSuccess(code, result.getString("result_data"), 0, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
    }

    ServiceLink(Context context, final AppConfig config) {
        this(context, config, new AddressConfig(), new ServiceLink[1]);
    }

    private ServiceLink(Context context, final AppConfig config, final AddressConfig addresses, final ServiceLink[] self) {
        super(context, new IAppSession() {
            public int getUid() { return config.getUid(); }
            public String getUserName() { return config.getUserName(); }
            public String getPassword() { return self[0].password; }
            public void setPassword(String password) { self[0].password = password; }
            public byte[] getCookie() { return config.getCookie(); }
            public void setCookie(byte[] cookie) { config.setLogin(config.getUid(), cookie, config.getLoginInfo().loginTS); }
            public AddressConfig getAddresses() { return addresses; }
        }, new ILinkdAuth() {
            public boolean requestLinkdIp(ResultCallback callback) {
                String port = System.getProperty(PORT_PROPERTY);
                Bundle result = new Bundle();
                if (port == null) {
                    result.putInt("result_code", 20);
                } else {
                    String host = System.getProperty(ChannelFactory.HOST_PROPERTY, "127.0.0.1");
                    addresses.add(new LinkdAddress(InetSocketAddress.createUnresolved(host, Integer.parseInt(port)),
                            0, LinkdAddress.TYPE_TCP));
                    result.putInt("result_code", 0);
                }
                callback.onResult(result);
                return true;
            }

            public boolean login(String userName, String password, ResultCallback callback) {
                callback.onResult(signedIn(config, addresses, SignInService.signIn(userName)));
                return true;
            }
        }, new BackOffStrategy() {
            public void schedule() { }
            public void reset() { }
        }, listener -> { }, null, addresses);
        this.config = config;
        self[0] = this;
    }

    /** Stores what the sign-in service answered (uid, cookie, the user's ID, the link's address); the result the login reports. */
    static Bundle signedIn(AppConfig config, AddressConfig addresses, SignInService.Account account) {
        Bundle result = new Bundle();
        if (account == null) {
            result.putInt("result_code", 23);
            return result;
        }
        config.setLogin(account.uid, account.cookie, (int) (System.currentTimeMillis() / 1000));
        config.setHelloId(account.id);
        addresses.clear();
        if (account.linkPort != 0) {
            addresses.add(new LinkdAddress(InetSocketAddress.createUnresolved(account.linkHost, account.linkPort),
                    0, LinkdAddress.TYPE_TCP));
        }
        result.putInt("result_code", 0);
        return result;
    }

    /**
     * Signs in the phone's account that the sign-in service answered for a code (null: it refused the code, 524),
     * with the password given with it, if any, for relogins; then connects.
     */
    void signIn(long phone, SignInService.Account account, String password, ResultCallback callback) {
        if (account == null) {
            Bundle result = new Bundle();
            result.putInt("result_code", ServiceLbs.PIN_INVALID);
            callback.onResult(result);
            return;
        }
        disconnect(true);
        config.setName(String.valueOf(phone));
        config.setPhoneNo(phone);
        this.password = password;
        signedIn(config, mAddressConfig, account);
        connect(callback);
    }

    /**
     * Signs an account in with its password: the link drops any session it holds and, having no cookie,
     * makes LinkdManager's password login, then connects with the cookie that login stored.
     */
    void loginWithPassword(String account, String password, ResultCallback callback) {
        disconnect(true);
        config.setLogin(config.getUid(), null, 0);
        config.setName(account);
        this.password = password;
        connect(callback);
    }

    @Override public boolean isAppForeground() { return true; }
    @Override public boolean shouldRetry() { return false; }
    @Override public boolean isPushEnabled() { return true; }
    @Override public void onLinkdReady() { }
    @Override public void onLinkdReset() { }

    @Override
    public boolean send(ByteBuffer packet, int resUri) {
        if (resUri == 0) {
            return send(packet);
        }
        if (!isConnected()) {
            return false;
        }
        ensureSend(packet, resUri);
        return true;
    }

    @Override public int nextSeqId() { return nextSeq(); }
    @Override public void cancelRequest(int resUri, int seqId) { removeRequest(resUri, seqId); }
    @Override public int appId() { return config.appId(); }
    @Override public int uid() { return config.getUid(); }
    @Override public int getNetType() { return NetworkUtils.getNetworkType(context); }
    @Override public int getLinkState() { return getConnectState(); }
    @Override public boolean isStatEnabled() { return false; }

    @Override
    public void register(final sg.bigo.svcapi.linkd.ConnStatListener listener) {
        addConnStatListener(new ConnStatListener() {
            public void onConnStatChanged(int state) { listener.onLinkdStateChanged(state); }
            public void onCookieChanged(int reason) { }
        });
    }

    /** The password salts come from the sign-in service's stand-in: the account's salt and a new one. */
    @Override
    public void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback) {
        Bundle result = new Bundle();
        result.putInt("result_code", 0);
        result.putByteArray("salt", SignInService.saltOf(account).getBytes());
        result.putByteArray("new_salt", SignInService.newSalt().getBytes());
        callback.onResult(result);
    }
}
