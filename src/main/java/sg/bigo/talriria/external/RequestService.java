package sg.bigo.talriria.external;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service another app binds to ask for this account's sign-in token: its binder (RequestBinder, TokenRequestStub)
 * queues each call in RequestTokenManager, and the consent page (RequestTokenActivity) answers the caller's callback.
 */
public class RequestService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new TokenRequestStub(this);
    }
}
