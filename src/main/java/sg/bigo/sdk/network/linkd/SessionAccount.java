package sg.bigo.sdk.network.linkd;

import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.IAppSession;

/**
 * The link's session as the connection stats read an account: its uid; the session knows no
 * app id, version, country, isp or clock, so those read 0 or null, and it keeps itself.
 */
final class SessionAccount implements AccountInfoProvider {
    private final IAppSession session;

    SessionAccount(IAppSession session) {
        this.session = session;
    }

    @Override
    public int getUid() {
        return session.getUid();
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public int clientVersion() {
        return 0;
    }

    @Override
    public String phoneCountryCode() {
        return null;
    }

    @Override
    public int getIsp() {
        return 0;
    }

    @Override
    public int getClientTs() {
        return 0;
    }

    @Override
    public int getServerTs() {
        return 0;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void save() {
    }

    @Override
    public void clear() {
    }
}
