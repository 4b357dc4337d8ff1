package sg.bigo.svcapi;

import sg.bigo.svcapi.address.AddressConfig;

/**
 * The session the linkd connection signs in with: account, password, cookie and the linkd
 * addresses still to try.
 */
public interface IAppSession {
    int getUid();

    String getUserName();

    String getPassword();

    void setPassword(String password);

    byte[] getCookie();

    void setCookie(byte[] cookie);

    AddressConfig getAddresses();
}
