/*
 * Shows the coin balance and a row of share channels, each of which offers a reward until it is
 * gained. Each channel's fee text starts from the stored coin map. It is rebuilt from the server's
 * list of gained channels when ChargeCallback answers, and a single channel is cleared when the
 * AppShareGiftFeeListener methods report a granted reward. Social shares report back through
 * ShareCallback. An SMS share instead records its send time, and on a later resume InviteCheckTask
 * scans sent messages on a background thread before asking for the SMS reward. The balance text is
 * refreshed on resume, on a pending result and on a refresh broadcast.
 */
package sg.bigo.talriria.iheima.settings.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareRewardToast;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareTextView;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.xhalo.iheima.util.ShareResultHandler;
import sg.bigo.talriria.iheima.util.NumberFormatUtil;
import sg.bigo.talriria.share.SocialShareHelper;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class JinBiChargeInfoFragment extends BaseFragment implements View.OnClickListener, AppShareGiftFeeListener{
    private static final String SMS_CONTENT_URI = "content://sms";
    static final String TAG = JinBiChargeInfoFragment.class.getSimpleName();

    /**
     * The host activity, captured in onCreateView and null before it; the listener callbacks,
     * toasts and InviteCheckTask read preferences, resources and the content resolver through it.
     */
    Context context;
    private TextView accountText;

    private ShareTextView qzoneButton;
    private ShareTextView wxCircleButton;
    private ShareTextView weixinButton;
    private ShareTextView smsButton;
    private ShareTextView qqButton;
    private ShareTextView renrenButton;
    private ShareTextView weiboButton;
    private ShareTextView rewardButton;

    /**
     * Row around the profile-data reward button: visible while the pdata reward is still to be
     * gained, hidden once it is.
     */
    private View pdataContainer;
    /**
     * True once the SMS reward counts as gained; while it is true, onResume skips the scan of sent
     * messages.
     */
    private boolean smsInvited;
    /**
     * Stored SMS share time in milliseconds, reloaded by each check and read by InviteCheckTask on
     * the background thread as the lower bound for message dates.
     */
    Long inviteTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talriria_layout_jinbi_charge_info, container, false);
        accountText = (TextView) v.findViewById(R.id.tv_jinbi_account);
        context = getActivity();
        initViews(v);

        // Registered here and unregistered in onDestroyView on the same receiver object, which
        // keeps the registration paired with the view's lifetime; a broadcast with this action
        // re-reads the balance.
        this.getActivity().registerReceiver(chargeRefreshReceiver, new IntentFilter("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));

        return v;
    }

    @Override
    public void deliverPendingResult() {
        super.deliverPendingResult();
        // Adds a fresh listener whose answer rebuilds every channel's fee state, then shows the
        // balance and asks the SDK to refresh it.
        registerChargeCallback();
        try {
            refreshAccount();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        // Reading the balance needs the bound service; while it is unbound, the text keeps its
        // last value.
        if (YYGlobals.isBound()) {
            try {
                updateBalanceText();
            } catch (YYServiceUnboundException e) {
                LogUtil.e(TAG,"setUserBillText error",e);
            }
        }

        // Once the SMS reward is gained there is nothing left to detect, so the scan is not
        // started.
        if(!smsInvited) {
            try {
                checkSmsInviteTime();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerChargeCallback() {
        try {
            // Each call adds a new ChargeCallback; both deliverPendingResult and a granted reward
            // call this.
            DialbackHelper.registerEventListener(new ChargeCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void checkSmsInviteTime() throws YYServiceUnboundException {
        // Zero, the stored default, means no SMS share was recorded and no task is posted;
        // otherwise the provider query runs on the background handler rather than the main thread.
        inviteTime = context.getSharedPreferences("SP_IVITE", 0).getLong("INVITE_TIME",0);
        LogUtil.info(TAG,"sentSmsTime = " + inviteTime);
        if(inviteTime != 0){
            HandlerHolder.getBackgroundHandler().post(new InviteCheckTask(this));
        }
    }

    @Override
    public void onDestroyView() {
        this.getActivity().unregisterReceiver(chargeRefreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to SocialShareHelper's QQ handler without filtering on
        // requestCode.
        SocialShareHelper.getInstance(getActivity()).onQQActivityResult(requestCode, resultCode, data);
    }

    private void initViews(View v) {
        pdataContainer = v.findViewById(R.id.ll_pdata_container);
        rewardButton = (ShareTextView) v.findViewById(R.id.tv_info_complete_rate_reward);
        rewardButton.setOnClickListener(this);

        qzoneButton = (ShareTextView) v.findViewById(R.id.tv_share_qzone);
        qzoneButton.setOnClickListener(this);
        wxCircleButton = (ShareTextView) v.findViewById(R.id.tv_share_circle);
        wxCircleButton.setOnClickListener(this);
        renrenButton = (ShareTextView) v.findViewById(R.id.tv_share_renren);
        renrenButton.setOnClickListener(this);
        weiboButton = (ShareTextView) v.findViewById(R.id.tv_share_weibo);
        weiboButton.setOnClickListener(this);
        weixinButton = (ShareTextView) v.findViewById(R.id.tv_share_weixin);
        weixinButton.setOnClickListener(this);
        smsButton = (ShareTextView) v.findViewById(R.id.tv_share_sms);
        smsButton.setOnClickListener(this);
        qqButton = (ShareTextView) v.findViewById(R.id.tv_share_qq);
        qqButton.setOnClickListener(this);

        // Each stored channel gets its first fee text before the server answers; the map value is
        // used as a string resource id, and 0 clears the text.
        Map<String,Integer> coinsMap = DialBackPrefs.getShareChannelCoinMap(getActivity());
        for(Map.Entry<String,Integer> entry : coinsMap.entrySet()){
            applyShareFee(entry.getKey(),entry.getValue());
        }
    }

    /**
     * Routes one channel key to its button; keys that match no branch are ignored. The keys are
     * the same ones onClick, doShare and applyShareStatus use.
     */
    private void applyShareFee(String channel,int feeTxtResId){
        if("qzone".equals(channel)){
            setFeeText(qzoneButton,feeTxtResId);
        }else if("wx_circle".equals(channel)){
            setFeeText(wxCircleButton,feeTxtResId);
        }else if("renren".equals(channel)){
            setFeeText(renrenButton,feeTxtResId);
        }else if("weibo".equals(channel)){
            setFeeText(weiboButton,feeTxtResId);
        }else if("sms".equals(channel)){
            // For sms, 0 also marks the reward as gained, which stops the scan in onResume; a
            // non-zero id leaves smsInvited as it was.
            if(feeTxtResId == 0){
                smsInvited = true;
            }
            setFeeText(smsButton,feeTxtResId);
        }else if("qq".equals(channel)){
            setFeeText(qqButton,feeTxtResId);
        }else if("weixin".equals(channel)){
            setFeeText(weixinButton,feeTxtResId);
        }else if("pdata".equals(channel)){
            // Only this exact resource id shows the pdata row; 0 or any other id hides it, and the
            // reward button takes the same id.
            if(feeTxtResId == R.string.talriria_dialback_call_suggest_gain_charge_fee){
                pdataContainer.setVisibility(View.VISIBLE);
            }else{
                pdataContainer.setVisibility(View.GONE);
            }
            setFeeText(rewardButton,feeTxtResId);
        }
    }

    /**
     * Rewrites all eight channels from the server's gained list and saves the full map with
     * DialBackPrefs.setDialBackFlags; the list must be non-null. For example, gainedList [qq, sms]
     * clears the qq and sms fees, sets smsInvited, shows the pdata row and saves two true and six
     * false flags. Unlike applyShareFee, this method also resets smsInvited to false when sms is
     * absent.
     */
    private void applyShareStatus(List<String> gainedList) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();

        if (gainedList.contains("qzone")) {
            map.put("qzone", true);
            setFeeText(qzoneButton, 0);
        } else {
            map.put("qzone", false);
            setFeeText(qzoneButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("renren")) {
            map.put("renren", true);
            setFeeText(renrenButton, 0);
        } else {
            map.put("renren", false);
            setFeeText(renrenButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("weibo")) {
            map.put("weibo", true);
            setFeeText(weiboButton, 0);
        } else {
            map.put("weibo", false);
            setFeeText(weiboButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("wx_circle")) {
            map.put("wx_circle", true);
            setFeeText(wxCircleButton, 0);
        } else {
            map.put("wx_circle", false);
            setFeeText(wxCircleButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("pdata")) {
            map.put("pdata", true);
            setFeeText(rewardButton, 0);
            pdataContainer.setVisibility(View.GONE);
        } else {
            map.put("pdata", false);
            pdataContainer.setVisibility(View.VISIBLE);
            setFeeText(rewardButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("weixin")) {
            map.put("weixin", true);
            setFeeText(weixinButton, 0);
        } else {
            map.put("weixin", false);
            setFeeText(weixinButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("sms")) {
            map.put("sms", true);
            smsInvited = true;
            setFeeText(smsButton, 0);
        } else {
            smsInvited = false;
            map.put("sms", false);
            setFeeText(smsButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (gainedList.contains("qq")) {
            map.put("qq", true);
            setFeeText(qqButton, 0);
        } else {
            map.put("qq", false);
            setFeeText(qqButton, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }

        DialBackPrefs.setDialBackFlags(context, map);
    }

    /**
     * A resource id of 0 clears the fee by passing null; any other id is resolved with getString,
     * which needs the fragment's resources, so the listener paths check getActivity() before
     * coming here.
     */
    private void setFeeText(ShareTextView tv, int feeResId) {
        if (feeResId == 0) {
            tv.setFee(null);
        } else {
            tv.setFee(getString(feeResId));
        }
    }

    /**
     * Shows the balance the SDK holds now, then asks for a refresh; if the service is unbound, the
     * exception is thrown before the text changes.
     */
    private void refreshAccount() throws YYServiceUnboundException {
        updateBalanceText();
        SdkOutlet.refresh(null);
    }

    /**
     * Package-private and final so that ChargeRefreshReceiver can call it; NumberFormatUtil turns
     * the double balance into display text.
     */
    final void updateBalanceText() throws YYServiceUnboundException {
        double balance = SdkOutlet.getBalance();
        accountText.setText(NumberFormatUtil.format(balance));
    }

    @Override
    public void onClick(View v) {
        // The pdata reward button opens GainCompleteRewardActivity instead of sharing; every other
        // id maps to its channel key.
        int i = v.getId();
        if (i == R.id.tv_share_qzone) {
            share("qzone");
        } else if (i == R.id.tv_share_circle) {
            share("wx_circle");
        } else if (i == R.id.tv_share_renren) {
            share("renren");
        } else if (i == R.id.tv_share_weibo) {
            share("weibo");
        } else if (i == R.id.tv_share_weixin) {
            share("weixin");
        } else if (i == R.id.tv_share_sms) {
            share("sms");
        } else if (i == R.id.tv_share_qq) {
            share("qq");
        } else if (i == R.id.tv_info_complete_rate_reward) {
            startActivity(new Intent(this.getActivity(), GainCompleteRewardActivity.class));
        }
    }

    private void share(String target) {
        // Every channel shares this same link.
        String shareUrl = "http://www.app.example";

        doShare(target, shareUrl);
    }

    private void doShare(String target, String shareUrl) {
        // The head icon URL stays null if the service is unbound; the exception is only printed,
        // and the share still goes ahead.
        String url = null;
        try {
            url = ConfigServiceWrapper.getHeadIconUrl();
        } catch (YYServiceUnboundException e3) {
            e3.printStackTrace();
        }
        Bitmap bm = null;
        // Only the in-memory image cache is checked, so nothing is fetched here; a cache miss or
        // an empty URL falls back to the bundled share icon, which leaves bm non-null for the
        // WeChat paths.
        if (!TextUtils.isEmpty(url)) {
            bm = ImageManager.getInstance().getMemoryCache().getBitmap(url);
        }
        if (bm == null) {
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.talriria_icon_share);
        }
        String title = context.getString(R.string.talriria_room_share_title);
        // QQ and QZone take the head icon's url, WeChat the bitmap (SocialShareHelper's forms).
        SocialShareHelper helper = SocialShareHelper.getInstance(getActivity());
        String appName = getString(R.string.talriria_app_name);
        if ("qzone".equals(target)) {
            helper.shareToQZone(getActivity(), title, getString(R.string.talriria_share_content), shareUrl, url, appName, new ShareCallback(this, 1));
        } else if ("wx_circle".equals(target)) {
            // The timeline share uses a different title resource from the other channels.
            helper.shareWebpageToTimeline(getString(R.string.talriria_live_share_title), getString(R.string.talriria_share_content), shareUrl, bm, new ShareCallback(this, 3));
        } else if ("weixin".equals(target)) {
            helper.shareWebpageToSession(title, getString(R.string.talriria_share_content), shareUrl, bm, new ShareCallback(this, 2));
        } else if ("qq".equals(target)) {
            helper.shareToQQ(getActivity(), title, getString(R.string.talriria_share_content), shareUrl, url, appName, new ShareCallback(this, 0));
        } else if ("sms".equals(target)) {
            String text = getString(R.string.talriria_wx_share_content_sms) + shareUrl;

            DirectChatNavigator.sendSms(context, "", text);
            // The SMS path has no share callback; this timestamp becomes the lower bound
            // InviteCheckTask uses, and a later SMS share overwrites it.
            context.getSharedPreferences("SP_IVITE", 0).edit().putLong("INVITE_TIME", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Created when the fragment is constructed, before onCreateView registers it, so register and
     * unregister act on the same object.
     */
    private BroadcastReceiver chargeRefreshReceiver = new ChargeRefreshReceiver(this);

    @Override
    public void onGetAppShareGiftFeeSuccess(int status, String otherInfo, byte isDisplay) throws RemoteException {
        DialBackPrefs.setDialBackFlag(context, otherInfo);
        if(getActivity() != null){
            registerChargeCallback();
            applyShareFee(otherInfo,0);
            getActivity().setResult(Activity.RESULT_OK);
        }
        new ShareRewardToast(MyApplication.getAppContext(), status, otherInfo);
    }

    @Override
    public void onGetAppShareGiftFeeFailed(int res, String otherInfo) throws RemoteException {
        // Code 2 is handled like a granted reward for that channel, with the flag saved and the
        // fee cleared while attached, but it shows no toast. Codes 1 and -1, and any other code,
        // each show their own failure toast; the duration 1 is Toast.LENGTH_LONG.
        switch (res) {
            case 2:
                if(getActivity() != null){
                    DialBackPrefs.setDialBackFlag(context, otherInfo);
                    applyShareFee(otherInfo,0);
                }
                break;
            case 1:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail_nobind, 1).show();
                break;
            case -1:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail_remote_err, 1).show();
                break;
            default:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail, 1).show();
                break;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /** The pull of the channels already rewarded (answered on the main thread): their fees cleared, the others offered. */
    static final class ChargeCallback implements AppShareInvitePullListener {
        private final JinBiChargeInfoFragment page;

        ChargeCallback(JinBiChargeInfoFragment page) {
            this.page = page;
        }

        @Override
        public void onPullInviteSuccess(List list, int inviteNum, int totalCoin) {
            // A null list or a detached fragment drops the answer, because applyShareStatus needs
            // both the list and the fragment's resources.
            if (list != null && page.getActivity() != null) {
                page.applyShareStatus(list);
            }
        }

        @Override
        public void onPullInviteFail(int errorCode) {
            // A failure is only logged; the fee texts keep whatever they last showed.
            LogUtil.info(TAG, "share reward pull failed " + errorCode);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Looks for an invite SMS sent since the stored time that carries the share text; one found asks the SMS reward. */
    static final class InviteCheckTask implements Runnable {
        private final JinBiChargeInfoFragment page;

        InviteCheckTask(JinBiChargeInfoFragment page) {
            this.page = page;
        }

        @Override
        public void run() {
            // Runs on the background handler. Matching is by containment, so the sent message
            // still counts with the share link appended after the share text.
            String shareText = page.context.getString(R.string.talriria_wx_share_content_sms);
            boolean sent = false;
            // In the Android SMS provider, type 2 marks a sent message and date is in
            // milliseconds. For example, an inviteTime of 1000 matches only sent messages dated
            // after 1000. The sort clause keeps the 20 rows with the highest _id, and
            // try-with-resources closes the cursor.
            try (Cursor cursor = page.context.getContentResolver().query(Uri.parse(SMS_CONTENT_URI),
                    new String[]{"body"}, "type = ? and date > ?",
                    new String[]{"2", String.valueOf(page.inviteTime)}, "_id desc limit 20")) {
                // A null cursor ends the loop at once; every returned row is read, even after a
                // match.
                while (cursor != null && cursor.moveToNext()) {
                    String body = cursor.getString(0);
                    sent |= body != null && body.contains(shareText);
                }
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "sms scan failed", e);
            }
            if (sent) {
                try {
                    // The fragment itself receives the reward result through its
                    // AppShareGiftFeeListener methods.
                    DialbackHelper.registerCallback("sms", page);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** One share's result (channel 0 QQ, 1 QZone, 2 WeChat, 3 its circle): a done share asks that channel's reward. */
    static final class ShareCallback implements SocialShareHelper.ShareCallback {
        private final JinBiChargeInfoFragment page;
        private final int channel;

        ShareCallback(JinBiChargeInfoFragment page, int channel) {
            this.page = page;
            this.channel = channel;
        }

        @Override
        public void onComplete2() {
            // 200 marks a completed share, while error and cancel both pass 0 and are handled
            // alike; the fragment is passed as the listener for the reward result.
            ShareResultHandler.handleShareResult(page.context, channel, 200, page);
        }

        @Override
        public void onError2() {
            ShareResultHandler.handleShareResult(page.context, channel, 0, page);
        }

        @Override
        public void onCancel2() {
            ShareResultHandler.handleShareResult(page.context, channel, 0, page);
        }
    }

    /** The coins changed (a reward, a charge): the balance is shown again. */
    static final class ChargeRefreshReceiver extends BroadcastReceiver {
        private final JinBiChargeInfoFragment page;

        ChargeRefreshReceiver(JinBiChargeInfoFragment page) {
            this.page = page;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Runs on the main thread, because the receiver is registered without a handler;
                // an unbound service is only logged, and the old balance stays shown.
                page.updateBalanceText();
            } catch (YYServiceUnboundException e) {
                LogUtil.e(TAG, "balance refresh failed", e);
            }
        }
    }
}
