/*
 * Binder entry point for clients: registering a callback builds a Request2 with the caller's
 * packages, that callback and status 1, and hands it to the shared RequestTokenManager.
 */
package sg.bigo.talriria.external;

import android.os.Binder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class TokenRequestStub extends RequestBinder.Stub {

    final RequestService service;

    TokenRequestStub(RequestService service) {
        this.service = service;
    }

    @Override
    public void registerCallback(RequestCallBack callback) {
        RequestTokenManager.Request2 config = new RequestTokenManager.Request2();
        // getCallingUid is read inside the binder call, so it names the client process; one uid
        // can map to several packages.
        config.packageNames = service.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        config.callback = callback;
        config.status = 1;
        RequestTokenManager adapter = RequestTokenManager.getInstance();
        adapter.handleRequest(service, config);
    }

}
