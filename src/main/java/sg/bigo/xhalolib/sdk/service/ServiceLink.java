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

/**
 * The service's link to the servers: the network layer's LinkdManager, signed in with the user's
 * uid and cookie from AppConfig, as the modules see it (LinkdCallback). Creating it connects
 * nothing; connect() does. The linkd address is chosen here, on the port the system property
 * "sdk.link.port" names and the host "sdk.link.host" names (this machine unless set); without a
 * port there is no address and connect() answers 20. Password sign-in and reconnect backoff are
 * not part of it.
 */
final class ServiceLink extends LinkdManager implements LinkdCallback, ServiceContext, BaseService {
    static final String PORT_PROPERTY = "sdk.link.port";

    private final AppConfig config;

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
            ServiceLink.this.connect(result -> {
                int code = result.getInt("result_code", 12);
                try {
                    if (code == 0) {
                        listener.onFailure(result.getString("result_data"));
                    } else {
                        listener.onSuccess(code, null, 0, 0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    ServiceLink(Context context, final AppConfig config) {
        this(context, config, new AddressConfig());
    }

    private ServiceLink(Context context, final AppConfig config, final AddressConfig addresses) {
        super(context, new IAppSession() {
            public int getUid() { return config.getUid(); }
            public String getUserName() { return config.getUserName(); }
            public String getPassword() { return null; }
            public void setPassword(String password) { }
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

            public boolean login(String userName, String password, ResultCallback callback) { return false; }
        }, new BackOffStrategy() {
            public void schedule() { }
            public void reset() { }
        }, listener -> { }, null, addresses);
        this.config = config;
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

    /**
     * The password salt comes from the login server, which the link does not reach (it signs in with
     * the stored uid and cookie only): answered 20, no address, as a linkd request without a port is.
     */
    @Override
    public void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback) {
        Bundle result = new Bundle();
        result.putInt("result_code", 20);
        callback.onResult(result);
    }
}
