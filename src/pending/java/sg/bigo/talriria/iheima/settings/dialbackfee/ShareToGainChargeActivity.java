/*
 * Screen that lists share channels with their reward labels, shows the user's invite code and
 * invite totals, and starts shares. onCreate binds the views and restores the fee labels from
 * DialBackPrefs. Once the service is bound, onYYCreate shows the cached totals, asks for fresh
 * invite info through DialbackFeeCallback and preloads the avatar. A click on a channel builds a
 * share with the avatar or a default icon, and reward callbacks on this object mark the channel
 * and hide its label. SMS is tracked separately, through a stored send time that onResume checks
 * in the background.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.talriria.iheima.util.DensityUtil;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.talriria.iheima.util.SocialShareUtil;
import sg.bigo.talriria.iheima.util.http.HtmlURLSpannedUtil;
import sg.bigo.talriria.iheima.util.http.ShareResourceManager;
import sg.bigo.xhalo.iheima.widget.textview.HtmlTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.ipc.AidlStubs;
import sg.bigo.xhalolib.iheima.outlets.RelationOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class ShareToGainChargeActivity extends BaseActivity implements View.OnClickListener, IAppShareGiftFeeListener {
    public static final String TAG = ShareToGainChargeActivity.class.getSimpleName();

    /**
     * Default reward amounts and limits; the per-channel fee fields start from DEFAULT_SHARE_FEE
     * and maxFee starts from DEFAULT_MAX_FEE.
     */
    public static final int DEFAULT_SHARE_FEE = 10;
    public static final int DEFAULT_FEE_STEP = 10;
    public static final int DEFAULT_FEE_LIMIT = 200;
    public static final int DEFAULT_MAX_FEE = 600;
    public static final int DEFAULT_QQ_FEE_LIMIT = 200;
    public static final int DEFAULT_QQ_FEE_STEP = 10;

    public static final String EVERY_FEE_EXTRA = "every_fee";
    public static final String ADDED_FEE_EXTRA = "addedFee";
    private DefaultRightTopBar topBar;
    int maxFee = DEFAULT_MAX_FEE;
    /**
     * Set to this in onCreate before anything reads it; initShareViews and the preference calls
     * rely on it.
     */
    Context context;

    int weixinFeeCount = 0;
    int smsFeeCount = 0;
    int qqFeeCount = 0;
    TextView inviteCoinView; //总佣金
    TextView inviteMembersView; //邀请团队总人数。

    // 用户信息区域
    private TextView inviteNumberView; //用户邀请码

    // 分享列表
    private ShareTextView weixinShareView; //微信
    private ShareTextView smsShareView; //分享短信
    private ShareTextView qqShareView; //QQ
    private ShareTextView qzoneShareView; // qzone
    private ShareTextView wxCircleShareView; //微信朋友圈
    private ShareTextView renrenShareView;
    private ShareTextView weiboShareView;
    private ShareTextView rewardView; //填写领奖信息

    private View pdataContainer;

    // 文本提示
    private HtmlTextView tip1View;
    private HtmlTextView tip2View;

    // 积分数据
    private int qzoneFee = DEFAULT_SHARE_FEE,
            circleFee = DEFAULT_SHARE_FEE,
            weixinFee = DEFAULT_SHARE_FEE;

    int smsFeeLimit = DEFAULT_FEE_LIMIT;
    int qqFeeLimit = DEFAULT_FEE_LIMIT;

    /**
     * Last INVITE_TIME read from the SP_IVITE preferences; 0 means no SMS share has been started.
     */
    Long sentSmsTime;
    private static final String SMS_URI = "content://sms";
    /**
     * Set to true when the sms tag's fee is updated to 0; while it is true, onResume skips the SMS
     * query.
     */
    private boolean smsShared;

    public ShareToGainChargeActivity() {
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topBar.onServiceBound();

        // Totals cached in preferences are shown at once, and then fetchInviteInfo requests fresh
        // values.
        int addedMcoins = DialBackPrefs.getInviteTotalCoins(this);
        int inviterCount = DialBackPrefs.getInviteTotalMembers(this);
        inviteCoinView.setText(String.valueOf(addedMcoins));
        inviteMembersView.setText(String.valueOf(inviterCount));
        fetchInviteInfo();

        try {
            int mYYId = YYServiceHelper.getMyUid();
            // The uid is widened as an unsigned 32-bit value, so a negative int such as -1 is
            // shown as 4294967295. This text is also what the copy button puts on the clipboard.
            inviteNumberView.setText(String.valueOf((long) mYYId & 0xffffffffL));
            // The flag is kept per uid and read with a default of true. The first visit by each
            // account clears it and passes the change, with the flag now false, to
            // notifySettingChanged.
            if (DialBackPrefs.getBoolean(this, "first_click_share_gain_fee" + mYYId, true)) {
                DialBackPrefs.clearFlag(this, "first_click_share_gain_fee" + mYYId);

                Pair<String, Boolean> pair = new Pair<>(
                        "first_click_share_gain_fee", Boolean.valueOf(false));
                AidlStubs.getInstance().notifySettingChanged(pair);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        String avatarUrl = null;
        try {
            avatarUrl = YYServiceHelper.getMyAvatarUrl();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // If the avatar is not yet in the memory cache, it is loaded there. shareContent only uses
        // a cached bitmap and otherwise falls back to the default share icon.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Bitmap b = ImageManager.getInstance().getMemoryCache().get(avatarUrl);
            if (b == null) {
                ImageManager.getInstance().getMemoryImageLoader().load(avatarUrl, new ImageResponseStub(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SMS check is skipped once the SMS reward is settled. Coming back from the SMS editor
        // passes through here, which is when a pending send time gets checked.
        if (!smsShared) {
            try {
                checkInviteTime();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the time stored when the SMS editor was opened. A nonzero value posts
     * SmsShareQueryTask to the background handler, so the query runs off the main thread.
     */
    private void checkInviteTime() throws YYServiceUnboundException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
        sentSmsTime = sharedPreferences.getLong("INVITE_TIME", 0);
        LogUtil.i(TAG, "sentSmsTime = " + sentSmsTime);
        if (sentSmsTime != 0) {
            HandlerHolder.getBackgroundHandler().post(new SmsShareQueryTask(this));
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.talriria_layout_dialback_share_to_gain_charge);
        // Must be set before initShareViews, which reads preferences through context.
        context = this;
        // 1.init topbar
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.talriria_dialback_call_suggest_charge_free_gain_charge));

        // 2. 初始化邀请信息
        inviteNumberView = ((TextView) findViewById(R.id.tv_number_view));
        inviteCoinView = ((TextView) findViewById(R.id.tv_invite_total_coin));
        inviteMembersView = ((TextView) findViewById(R.id.tv_invite_total_members));
        findViewById(R.id.btn_copy).setOnClickListener(this);

        // 3. 初始化分享信息
        initShareViews();

        LogUtil.i(TAG, " onCreate onComplete");
        tip1View = ((HtmlTextView) findViewById(R.id.html_tv_tip1));
        tip2View = ((HtmlTextView) findViewById(R.id.html_tv_tip2));
        initTipText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareUtil.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Channel rows go to shareTo by their tag; the reward row and the copy button are handled
        // separately.
        if (id == R.id.tv_share_qzone) {
            shareTo(SHARE_TAG_QZONE);
        } else if (id == R.id.tv_share_circle) {
            shareTo(SHARE_TAG_WX_CIRCLE);
        } else if (id == R.id.tv_share_renren) {
            shareTo(SHARE_TAG_RENREN);
        } else if (id == R.id.tv_share_weibo) {
            shareTo(SHARE_TAG_WEIBO);
        } else if (id == R.id.tv_share_weixin) {
            shareTo(SHARE_TAG_WEIXIN);
        } else if (id == R.id.tv_share_sms) {
            shareTo(SHARE_TAG_SMS);
        } else if (id == R.id.tv_share_qq) {
            shareTo(SHARE_TAG_QQ);
        } else if (id == R.id.tv_info_complete_rate_reward) {
            // Opening the reward screen clears the unread marker and, for a nonzero uid, the
            // per-uid first-click flag that updateRewardUnread reads. This screen then closes.
            startActivity(new Intent(this, GainCompleteRewardActivity.class));
            rewardView.setFeeUnread(false);
            try {
                int myYYId = YYServiceHelper.getMyUid();

                if (0 != myYYId) {
                    DialBackPrefs.clearFlag(this, "first_click_complete_gain_fee"
                            + myYYId);
                }
            } catch (YYServiceUnboundException e) {
                LogUtil.w(TAG, "first_click_complete_gain_fee" + e.getMessage());
            }
            finish();
        } else if (id == R.id.btn_copy && DensityUtil.copyToClipboard(this, inviteNumberView.getText().toString())) {
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }
    }

    // region Share related!
    private static final String SHARE_TAG_QZONE = "qzone";
    private static final String SHARE_TAG_QQ = "qq";
    private static final String SHARE_TAG_WX_CIRCLE = "wx_circle";
    private static final String SHARE_TAG_WEIXIN = "weixin";
    private static final String SHARE_TAG_SMS = "sms";
    private static final String SHARE_TAG_RENREN = "renren";
    private static final String SHARE_TAG_WEIBO = "weibo";
    private static final String SHARE_TAG_PDATA = "pdata";

    /**
     * Binds every channel row to this click handler, then replays the stored fees from
     * DialBackPrefs so the labels match the last saved state.
     */
    private void initShareViews() {
        pdataContainer = findViewById(R.id.ll_pdata_container);
        rewardView = (ShareTextView) findViewById(R.id.tv_info_complete_rate_reward);
        rewardView.setOnClickListener(this);
        qzoneShareView = (ShareTextView) findViewById(R.id.tv_share_qzone);
        qzoneShareView.setOnClickListener(this);
        wxCircleShareView = (ShareTextView) findViewById(R.id.tv_share_circle);
        wxCircleShareView.setOnClickListener(this);
        renrenShareView = (ShareTextView) findViewById(R.id.tv_share_renren);
        renrenShareView.setOnClickListener(this);
        weiboShareView = (ShareTextView) findViewById(R.id.tv_share_weibo);
        weiboShareView.setOnClickListener(this);
        weixinShareView = (ShareTextView) findViewById(R.id.tv_share_weixin);
        weixinShareView.setOnClickListener(this);
        smsShareView = (ShareTextView) findViewById(R.id.tv_share_sms);
        smsShareView.setOnClickListener(this);
        qqShareView = (ShareTextView) findViewById(R.id.tv_share_qq);
        qqShareView.setOnClickListener(this);
        // Each stored entry goes through updateShareFee, so a tag it does not recognise is
        // ignored.
        Map<String, Integer> map = DialBackPrefs.getShareFees(context);
        Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            updateShareFee(entry.getKey(), entry.getValue());
        }
    }

    private void updateShareStates(List<String> shared) {
        HashMap<String, Boolean> states = new HashMap<>();
        if (shared.contains(SHARE_TAG_QZONE)) {
            states.put(SHARE_TAG_QZONE, true);
            setShareFeeText(qzoneShareView, 0);
        } else {
            states.put(SHARE_TAG_QZONE, false);
            setShareFeeText(qzoneShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_RENREN)) {
            states.put(SHARE_TAG_RENREN, true);
            setShareFeeText(renrenShareView, 0);
        } else {
            states.put(SHARE_TAG_RENREN, false);
            setShareFeeText(renrenShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_WEIBO)) {
            states.put(SHARE_TAG_WEIBO, true);
            setShareFeeText(weiboShareView, 0);
        } else {
            states.put(SHARE_TAG_WEIBO, false);
            setShareFeeText(weiboShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_WX_CIRCLE)) {
            states.put(SHARE_TAG_WX_CIRCLE, true);
            setShareFeeText(wxCircleShareView, 0);
        } else {
            states.put(SHARE_TAG_WX_CIRCLE, false);
            setShareFeeText(wxCircleShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_PDATA)) {
            states.put(SHARE_TAG_PDATA, true);
            setShareFeeText(rewardView, 0);
            pdataContainer.setVisibility(View.GONE);
            rewardView.setFeeUnread(false);

        } else {
            states.put(SHARE_TAG_PDATA, false);
            pdataContainer.setVisibility(View.VISIBLE);
            setShareFeeText(rewardView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
            updateRewardUnread();
        }
        if (shared.contains(SHARE_TAG_WEIXIN)) {
            states.put(SHARE_TAG_WEIXIN, true);
            setShareFeeText(weixinShareView, 0);
        } else {
            states.put(SHARE_TAG_WEIXIN, false);
            setShareFeeText(weixinShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_SMS)) {
            states.put(SHARE_TAG_SMS, true);
            smsShared = true;
            setShareFeeText(smsShareView, 0);
        } else {
            smsShared = false;
            states.put(SHARE_TAG_SMS, false);
            setShareFeeText(smsShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (shared.contains(SHARE_TAG_QQ)) {
            states.put(SHARE_TAG_QQ, true);
            setShareFeeText(qqShareView, 0);
        } else {
            states.put(SHARE_TAG_QQ, false);
            setShareFeeText(qqShareView, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        DialBackPrefs.saveShareStates(context, states);
    }

    /**
     * The fee is a string resource id, or 0 for a channel whose reward is taken, and is shown
     * through setShareFeeText. For sms, a 0 also sets smsShared. For pdata, the id is compared
     * with the default fee string: if equal, the pdata container stays visible and the unread
     * marker is recomputed; anything else hides both.
     */
    private void updateShareFee(String tag, int fee) {
        if (SHARE_TAG_QZONE.equals(tag)) {
            setShareFeeText(qzoneShareView, fee);
        } else if (SHARE_TAG_WX_CIRCLE.equals(tag)) {
            setShareFeeText(wxCircleShareView, fee);
        } else if (SHARE_TAG_RENREN.equals(tag)) {
            setShareFeeText(renrenShareView, fee);
        } else if (SHARE_TAG_WEIBO.equals(tag)) {
            setShareFeeText(weiboShareView, fee);
        } else if (SHARE_TAG_SMS.equals(tag)) {
            if (fee == 0) {
                smsShared = true;
            }
            setShareFeeText(smsShareView, fee);
        } else if (SHARE_TAG_QQ.equals(tag)) {
            setShareFeeText(qqShareView, fee);
        } else if (SHARE_TAG_WEIXIN.equals(tag)) {
            setShareFeeText(weixinShareView, fee);
        } else if (SHARE_TAG_PDATA.equals(tag)) {
            if (fee == R.string.talriria_dialback_call_suggest_gain_charge_fee) {
                pdataContainer.setVisibility(View.VISIBLE);
                updateRewardUnread();
            } else {
                pdataContainer.setVisibility(View.GONE);
                rewardView.setFeeUnread(false);
            }
            setShareFeeText(rewardView, fee);
        }
    }

    /**
     * Zero hides the label through ShareTextView.setFee; any other value is resolved with
     * getString, so it must be a valid string resource id.
     */
    private void setShareFeeText(ShareTextView view, int fee) {
        if (fee == 0) {
            view.setFee(null);
        } else {
            view.setFee(getString(fee));
        }
    }

    /**
     * Every channel shares the same fixed link.
     */
    private void shareTo(String tag) {
        shareContent(tag, "http://www.share-app.example");
    }

    /**
     * Builds the share image from the avatar bitmap if it is already in memory, or from the
     * bundled share icon otherwise, then dispatches by tag.
     */
    private void shareContent(String tag, String shareUrl) {
        String imgUrl = null;
        try {
            imgUrl = YYServiceHelper.getMyAvatarUrl();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // 优先使用内存缓存中的头像
        Bitmap imageCache = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            imageCache = ImageManager.getInstance().getMemoryCache().get(imgUrl);
        }
        UMImage img = null;
        if (imageCache != null) {
            img = new UMImage(context, imageCache);
        } else {
            img = new UMImage(context, R.drawable.talriria_icon_share);
        }

        // One ShareResultListener per share receives the outcome of the four social channels; the
        // SMS branch does not use it.
        ShareResultListener listener = new ShareResultListener(this);
        if (SHARE_TAG_QZONE.equals(tag)) {
            SocialShareUtil.shareToQzone(this, getString(R.string.talriria_share_title),
                    getString(R.string.talriria_share_content), shareUrl, img, listener);
        } else if (SHARE_TAG_WX_CIRCLE.equals(tag)) {
            SocialShareUtil.shareToWeixinCircle(this, getString(R.string.talriria_share_title),
                    getString(R.string.talriria_share_content), shareUrl, img, listener);
        } else if (SHARE_TAG_WEIXIN.equals(tag)) {
            SocialShareUtil.shareToWeixin(this, getString(R.string.talriria_share_title),
                    getString(R.string.talriria_share_content), shareUrl, img, listener);
        } else if (SHARE_TAG_QQ.equals(tag)) {
            SocialShareUtil.shareToQq(this, getString(R.string.talriria_share_title),
                    getString(R.string.talriria_share_content), shareUrl, img, listener);
        } else if (SHARE_TAG_SMS.equals(tag)) {
            DirectChatNavigator.openSmsEditor(this, "", getString(R.string.talriria_wx_share_content_sms) + shareUrl);
            // SMS has no callback, so the time the editor was opened is stored under
            // SP_IVITE/INVITE_TIME. checkInviteTime reads it on a later onResume.
            SharedPreferences sharedPreferences = context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong("INVITE_TIME", System.currentTimeMillis()).apply();
        }
    }
    //endregion


    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGiftFeeResultWithStatus(int errorState, String tag, byte status) throws RemoteException {
        // The tag is passed to markShareRewarded even while the screen is finishing, and the views
        // are updated only while the activity is alive. ShareRewardToast gets the application
        // context, which outlives this activity.
        DialBackPrefs.markShareRewarded(context, tag);
        if (!isFinished()) {
            fetchInviteInfo();
            updateShareFee(tag, 0);
            setResult(RESULT_OK);
        }
        new ShareRewardToast(MyApplication.getContext(), errorState, tag);
    }

    @Override
    public void onGiftFeeResult(int errorCode, String tag) throws RemoteException {
        // Code 2 marks the tag and hides its label, but only while the screen is alive. Codes -1
        // and 1 each show a failure toast with their own text, and every other code shows a
        // general failure toast.
        switch (errorCode) {
            case 2:
                if (!isFinished()) {
                    DialBackPrefs.markShareRewarded(context, tag);
                    updateShareFee(tag, 0);
                }
                break;
            case -1:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(context, R.string.talriria_app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Results come back later on DialbackFeeCallback; if the service is unbound, the request is
     * dropped with only a stack trace.
     */
    final void fetchInviteInfo() {
        try {
            SdkOutlet.pullInviteInfo(new DialbackFeeCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tip is read from ShareResourceManager under the key ShareToGainChargetip2, with the
     * local string as the default, and parsed as HTML. Its URL spans are replaced, and
     * LinkMovementMethod is needed so the links respond to taps.
     */
    private void initTipText() {
        Spanned tip2 = Html.fromHtml(ShareResourceManager.getInstance().getConfigString(this,
                "ShareToGainChargetip2", getString(R.string.talriria_dialback_call_suggest_charge_suggest_03)));
        SpannableString ss = new SpannableString(tip2);
        HtmlURLSpannedUtil.replaceUrlSpans(ss, this);
        tip2View.setText(ss);
        tip2View.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateSmsFee(int count, int limit) {
        if (!isFinished()) {
            if (count >= limit) {
                smsShareView.setFee("");
            } else {
                int left = limit - count;
                smsShareView.setFee("+ " + left);
            }
        }
    }

    /**
     * Shows the rewards left as limit minus count; for example, count 30 and limit 200 gives "+
     * 170". At or past the limit, the empty text hides the label. Nothing is changed while the
     * screen is finishing.
     */
    final void updateQqFee(int count, int limit) {
        if (!isFinished()) {
            if (count >= limit) {
                qqShareView.setFee("");
            } else {
                int left = limit - count;
                qqShareView.setFee("+ " + left);
            }
        }
    }

    /**
     * Same rule as updateQqFee, applied to the weixin row.
     */
    final void updateWeixinFee(int count, int limit) {
        if (!isFinished()) {
            if (count >= limit) {
                weixinShareView.setFee("");
            } else {
                int left = limit - count;
                weixinShareView.setFee("+ " + left);
            }
        }
    }

    private void registerInviteListener() throws YYServiceUnboundException {
        RelationOutlet.unregisterListener(new InvitedFeeCallback(this));
    }

    /**
     * The unread marker shows only for a nonzero uid whose first-click flag is still true (the
     * default) and when AppPreferences reports complete-reward state 0. If the uid cannot be read,
     * the marker is left unchanged.
     */
    private void updateRewardUnread() {
        int myYYId = 0;
        try {
            myYYId = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            LogUtil.w(TAG, "first_click_complete_gain_fee" + e.getMessage());
        }

        if (0 != myYYId) {
            rewardView.setFeeUnread(DialBackPrefs.getBoolean(this,
                    "first_click_complete_gain_fee" + myYYId, true) && 0 == AppPreferences.getCompleteRewardState(this));
        }
    }

}
