/*
 * Binder callback that forwards either a history pull result or a result code to the wrapped
 * HistoryCallback through MainThreadPoster, then drops its reference, so one instance is meant to
 * deliver a single answer.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class TimelineCallback extends HistoryCallback.Stub {
    private HistoryCallback service = null;

    public TimelineCallback(HistoryCallback service) {
        this.service = service;
    }

    @Override
    public void onPullHistory(long timestamp, long seq, int count, int remain)
            throws RemoteException {
        LogUtil.debug("TimelineFragment", "onPullHistoryMsgSuccess count(" + count + ") remain("
                + remain + ")");

        MainThreadPoster.postLongsCodesAb(service, timestamp, seq, count, remain);
        service = null;
    }

    @Override
    public void onResult(int code) throws RemoteException {
        MainThreadPoster.postCodeAb(service, code);
        service = null;
    }
}
