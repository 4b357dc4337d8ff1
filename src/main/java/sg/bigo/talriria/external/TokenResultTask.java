/*
 * Runnable that handles a result which has no token. Code 13 only hides progress and shows a
 * toast, leaving the request registered and the activity open. Any other code goes to the remote
 * callback with a null token; the request is then removed and the activity finished.
 */
package sg.bigo.talriria.external;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class TokenResultTask implements Runnable {

    final NeighborCallbackAdapter owner;
    final int resultCode;

    TokenResultTask(NeighborCallbackAdapter owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // 13: getting the token failed, tell the user whether the network or the server is to blame
        if (resultCode == 13 && (!NetworkUtil.isNetworkAvailable(owner.activity))) {
            owner.activity.hideProgressOnly();
            Toast.makeText(owner.activity, R.string.talriria_setting_fragment_play_game_getting_token_failed_net, Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only when the network is available, so the toast blames the server instead.
        if (resultCode == 13) {
            owner.activity.hideProgressOnly();
            Toast.makeText(owner.activity, R.string.talriria_setting_fragment_play_game_getting_token_failed_server, Toast.LENGTH_LONG).show();
            return;
        }

        // Callback failures are printed and ignored, so removal and finish still happen.
        if (owner.request.callback != null) {
            try {
                owner.request.callback.onResult(resultCode, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        owner.activity.hideProgressOnly();
        owner.adapter.removeRequest((Context) owner.activity, owner.request);
        owner.activity.finish();
    }

}
