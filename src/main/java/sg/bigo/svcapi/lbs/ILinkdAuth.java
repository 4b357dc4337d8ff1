package sg.bigo.svcapi.lbs;

import sg.bigo.svcapi.ResultCallback;

/**
 * The lbs side of signing in: fetches the linkd addresses and checks the account.
 */
public interface ILinkdAuth {
    boolean requestLinkdIp(ResultCallback callback);

    boolean login(String userName, String password, ResultCallback callback);
}
