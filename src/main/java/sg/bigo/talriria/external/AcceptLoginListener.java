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
        // Set before the request starts, so handlCallbackFailed sends no -1 once the user agreed.
        activity.mAgree = true;
        RequestTokenManager.getInstance().acceptRequest(activity, activity.cr);
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "AcceptAuthorizationLogin", null);
    }

}
