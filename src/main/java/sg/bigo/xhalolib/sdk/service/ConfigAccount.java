package sg.bigo.xhalolib.sdk.service;

import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.xhalolib.sdk.config.AppConfig;

/**
 * The service's AppConfig as the account the push layer reads: its uid, app id, client version
 * and country; the config keeps no isp or clocks (0), and it saves itself on every change.
 */
final class ConfigAccount implements AccountInfoProvider {
    private final AppConfig config;

    ConfigAccount(AppConfig config) {
        this.config = config;
    }

    @Override public int getUid() { return config.getUid(); }
    @Override public int getAppId() { return config.getAppId(); }
    @Override public int clientVersion() { return config.getClientVersion(); }
    @Override public String phoneCountryCode() { return config.getNationCode(); }
    @Override public int getIsp() { return 0; }
    @Override public int getClientTs() { return 0; }
    @Override public int getServerTs() { return 0; }
    @Override public void setName(String name) { }
    @Override public void save() { }
    @Override public void clear() { }
}
