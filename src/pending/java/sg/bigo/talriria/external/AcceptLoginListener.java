package sg.bigo.talriria.external;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.iheima.d.UsagePrefs;

class AcceptLoginListener implements View.OnClickListener {

    final RequestTokenActivity activity;

    AcceptLoginListener(RequestTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accepted = true;
        DeleteBuddyCallbackAdapter.getInstance().acceptRequest(activity, activity.request);
        HiidoSDK.a().b(UsagePrefs.cachedDuration, "AcceptAuthorizationLogin", null);
    }

}
