/*
 * Listens for relation-state results for a LiveUserInfoDialog and hands each one to a
 * MainThreadUpdate posted on the main looper, so the follow button is changed on the main thread.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.xhalolib.iheima.remote.AidlStubs;
import sg.bigo.xhalolib.iheima.remote.FrozenStatusCallbackAdapter;

class ChatDataListener implements AidlStubs.ConnectionStateListener {
    final LiveUserInfoDialog owner;

    ChatDataListener(LiveUserInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onResult(FrozenStatusCallbackAdapter info, int state) {
        // If the dialog's context is not an Activity, the update is always posted.
        Context context = owner.getContext();
        // skip when the hosting activity is finishing; otherwise update on the main thread
        if (!(context instanceof Activity && ((Activity)context).isFinishing())) {
            new Handler(Looper.getMainLooper()).post(new MainThreadUpdate(this, info));
        }
    }

    @Override
    public void onFinish() {
    }
}
