/*
 * Forwards the social SDK's share outcome for ShareToGainChargeActivity to
 * SocialShareUtil.reportShareResult, passing the activity twice. Success reports code 200, while
 * an error and a user cancel both report 0.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import sg.bigo.talriria.iheima.util.SocialShareUtil;

class ShareResultListener implements UMShareListener {

    final ShareToGainChargeActivity activity;

    ShareResultListener(ShareToGainChargeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        SocialShareUtil.reportShareResult(activity, platform, 200, activity);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        SocialShareUtil.reportShareResult(activity, platform, 0, activity);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        SocialShareUtil.reportShareResult(activity, platform, 0, activity);
    }

}
