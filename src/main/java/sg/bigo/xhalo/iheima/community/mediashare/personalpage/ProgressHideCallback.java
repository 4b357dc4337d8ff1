/*
 * Result listener for a submit request that hides the host's progress indicator on both success
 * and failure, skipping that step when fragment.context() is null; success also posts a
 * HideProgressTask to the UI handler.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* 隐藏progressBar的回调
*/
class ProgressHideCallback implements ResultListener {

    final VideoCommunityPersonalPageFragment fragment;

    ProgressHideCallback(VideoCommunityPersonalPageFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // 提交成功后,回调此方法
        if (fragment.context() != null) {
            fragment.context().hideProgress();
        }

        fragment.mUIHandler.post(new HideProgressTask(this));

    }

    /**
     * The error code is not used; failure only hides the progress indicator.
     */
    @Override
    public void onFailure(int errorCode) throws RemoteException {
        // 错误处理
        if (fragment.context() != null) {
            fragment.context().hideProgress();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
