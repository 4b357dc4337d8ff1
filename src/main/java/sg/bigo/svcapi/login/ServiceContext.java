package sg.bigo.svcapi.login;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.ResultCallback;

/**
 * What a service module is given to reach the link.
 */
public interface ServiceContext extends ProtocolSender {
    /**
     * Asks the login server for the account's password salt. The bundle carries result_code
     * (0 = done), salt and, when newSalt is asked for, new_salt for the next password.
     */
    void fetchSalt(String account, int uid, long phoneNo, boolean newSalt, ResultCallback callback);
}
