package sg.bigo.talriria.external;

import android.os.Binder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class TokenRequestStub extends IRequestService.StubBase {

    final RequestService service;

    TokenRequestStub(RequestService service) {
        this.service = service;
    }

    @Override
    public void requestToken(TokenCallback callback) throws RemoteException {
        DeleteBuddyCallbackAdapter.CodecConfig config = new DeleteBuddyCallbackAdapter.CodecConfig();
        config.caller = NetworkUtil.getProcessName(service, Binder.getCallingPid());
        config.callback = callback;
        config.requestType = 1;
        DeleteBuddyCallbackAdapter adapter = DeleteBuddyCallbackAdapter.getInstance();
        adapter.handleRequest(service, config);
    }

}
