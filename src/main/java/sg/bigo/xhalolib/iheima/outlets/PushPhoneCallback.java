/*
 * Extends ResultListener.Stub, so unlike the AppUserInfoListener callbacks, whose asBinder returns
 * null, it is a real binder object; it keeps the phone only for the success log line.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/** Result of pushCurrentPhone; nobody waits on it, so both outcomes are only logged. */
class PushPhoneCallback extends ResultListener.Stub {
    final UserInfoPuller puller;
    final long phone;

    PushPhoneCallback(UserInfoPuller puller, long phone) {
        this.puller = puller;
        this.phone = phone;
    }

    @Override
    public void onSuccess() {
        LogUtil.i("talriria-app", "push current phone done:" + phone);
    }

    @Override
    public void onFailure(int errCode) {
        LogUtil.w("talriria-app", "push current phone failed:" + errCode);
    }
}
