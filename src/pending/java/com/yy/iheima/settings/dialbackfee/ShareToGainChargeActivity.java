/*
 * A screen where the user earns call credit by inviting friends. It shows their invite number,
 * their reward totals and one row per share channel, and each row's fee hint stays visible until
 * that channel counts as shared. Taps go through onClick to shareTo and doShare, which post
 * through the UMSocialService or, for SMS, open an SMS and store the send time in the SP_IVITE
 * preferences. Server state comes back through registerCallback and the AppShareGiftCallback
 * methods, which save the channel in PrefsStore and clear its hint. A hint state is an int that is
 * either a string resource id (show the hint) or 0 (hide it).
 */
package com.yy.iheima.settings.dialbackfee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.image.AvatarImageCache;
import com.yy.iheima.event.GroupRequestManager;
import com.yy.iheima.prefs.PrefsStore;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ClipboardHelper;
import com.yy.iheima.util.CallLauncher;
import com.yy.iheima.util.ShareHelper;
import sg.bigo.talriria.iheima.util.http.HtmlURLSpannedUtil;
import com.yy.iheima.util.http.RemoteTextConfig;
import sg.bigo.xhalo.iheima.widget.textview.HtmlTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.dialback.AppShareGiftCallback;
import com.yy.sdk.outlet.BalanceOutlet;
import com.yy.sdk.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;

/**
 * 通过分享，获取回拨话费
 */
public class ShareToGainChargeActivity extends BaseActivity implements View.OnClickListener, AppShareGiftCallback {

    /**
     * Set to this activity in onCreate and used for preferences, strings and toasts.
     */
    Context context;
    public static final String TAG = ShareToGainChargeActivity.class.getSimpleName();
    UMSocialService socialService;
    SocializeListeners.SnsPostListener postListener;
    /**
     * Holds the millis stored by the SMS branch of doShare; 0 means no SMS invite has been
     * recorded.
     */
    Long inviteTime;
    /**
     * Once true, onResume stops reloading the invite time; updateShareStates and
     * setShareVisibility set it.
     */
    private boolean smsShared;
    private DefaultRightTopBar topbar;

    @Override
    public void refreshView() {
        super.refreshView();

        topbar.refresh();
        // 查询总的信息。
        int total = PrefsStore.getInviteTotalCoin(this);
        int totalMembers = PrefsStore.getInviteTotalMembers(this);
        totalCoinView.setText(String.valueOf(total));
        totalMembersView.setText(String.valueOf(totalMembers));

        // Share records are queried again on every refresh.
        registerCallback();
        int uid;
        try {
            uid = AccountOutlet.getUid();
            // Masking with 0xFFFFFFFFL shows the uid as unsigned, so -1 displays as 4294967295.
            String showid = String.valueOf(uid & 0xFFFFFFFFL);
            numberView.setText(showid);
            // The first-visit flag is kept per uid (the key plus the uid, default true). On the
            // first visit it is cleared and a false value for first_click_share_gain_fee is
            // published through GroupRequestManager.
            boolean first = PrefsStore.getBoolean(this, "first_click_share_gain_fee" + uid, true);
            if (first) {
                PrefsStore.clearFlag(this, "first_click_share_gain_fee" + uid);
                GroupRequestManager.getInstance().publish(new Pair<String, Boolean>("first_click_share_gain_fee", false));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        String iconUrl = null;
        try {
            iconUrl = AccountOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Bitmap tmp = AvatarImageCache.getInstance().getBitmapCache().get(iconUrl);
            // A load starts only when the avatar is not cached, so doShare can later find it in
            // the bitmap cache and use it as the share image.
            if (tmp == null) {
                AvatarImageCache.getInstance().getLoader().load(iconUrl, new AvatarLoadCallback(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果没有触发过短信，查看是否有邀请时间
        if (!smsShared) {
            try {
                loadInviteTime();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the time that the SMS branch of doShare saved. The default of 0 means no SMS was sent,
     * and then nothing is posted; otherwise an InviteTimeRunnable for this activity goes to the
     * ThreadUtils handler.
     */
    private void loadInviteTime() throws YYServiceUnboundException {
        inviteTime = context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getLong("INVITE_TIME", 0);
        AppLog.i(TAG, "sentSmsTime = " + inviteTime);
        if (inviteTime != 0) {
            ThreadUtils.getHandler().post(new InviteTimeRunnable(ShareToGainChargeActivity.this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialback_share_to_gain_charge);
        // This must be set before bindViews, which reads share states through context.
        context = this;
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getString(R.string.dialback_call_suggest_charge_free_gain_charge));
        // bind views
        numberView = (TextView) findViewById(R.id.tv_number_view);
        totalCoinView = (TextView) findViewById(R.id.tv_invite_total_coin);
        totalMembersView = (TextView) findViewById(R.id.tv_invite_total_members);
        findViewById(R.id.btn_copy).setOnClickListener(this);

        // Runs after the text views are found, and restores each channel hint from the saved share
        // states.
        bindViews();

        // The service and postListener are both created here, before any share; doShare uses both.
        socialService = ShareHelper.createSocialService(this);
        AppLog.i(TAG, " onCreate onComplete");
        postListener = new SnsPostListenerImpl(this);
        tip1View = (HtmlTextView) findViewById(R.id.html_tv_tip1);
        tip2View = (HtmlTextView) findViewById(R.id.html_tv_tip2);
        // Relies on tip2View being found just above.
        loadTipText();
    }

    @Override
    protected void onDestroy() {
        if (socialService != null) {
            // The listener is handed to socialService.b and nulled before the service is released.
            if (postListener != null) {
                socialService.b(postListener);
                postListener = null;
            }
            ShareHelper.releaseSocialService(socialService);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to ShareHelper together with socialService.
        ShareHelper.onActivityResult(socialService, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                // The toast appears only when ClipboardHelper reports success.
                if (ClipboardHelper.copyText(this, numberView.getText().toString())) {
                    Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_info_complete_rate_reward:
                // The profile-completion row opens GainCompleteRewardActivity and closes this
                // screen.
                startActivity(new Intent(this, GainCompleteRewardActivity.class));
                finish();
                break;
            // Each row maps to the channel key also used by PrefsStore, updateShareStates and
            // setShareVisibility. The ids match because ShareTextView relays clicks with itself as
            // the source.
            case R.id.tv_share_qzone:// qzone
                shareTo("qzone");
                break;
            case R.id.tv_share_circle:// circle
                shareTo("wx_circle");
                break;
            case R.id.tv_share_renren:// renren
                shareTo("renren");
                break;
            case R.id.tv_share_weibo:// weibo
                shareTo("weibo");
                break;
            case R.id.tv_share_sms:// sms
                shareTo("sms");
                break;
            case R.id.tv_share_weixin:// wx
                shareTo("weixin");
                break;
            case R.id.tv_share_qq:// qq
                shareTo("qq");
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    TextView totalCoinView;
    TextView totalMembersView;

    @Override
    public void onInviteShared(int reqId, String res, final byte shareId) throws RemoteException {
        // The channel is saved locally in every case.
        PrefsStore.saveSharedChannel(context, res);
        // Only when no invite time is set are the records queried again and the hint cleared.
        if (!isInviteTimeSet()) {
            // 重新查询分享状态
            registerCallback();
            // View.VISIBLE is 0, which setShareVisibility passes to setItemFee as "no hint".
            setShareVisibility(res, View.VISIBLE);
            setResult(Activity.RESULT_OK);
        }
        // The notice is shown whether or not the check above passed, using reqId and the channel
        // text.
        new StatusNotice(MyApplication.getAppContext(), reqId, res);
    }

    @Override
    public void onShareError(int reqId, String channel) throws RemoteException {
        // -1 and 1 show specific toasts. 2 is handled like a recorded share (channel saved, hint
        // cleared, no toast) when no invite time is set. Any other code shows the generic failure.
        switch (reqId) {
            case -1:
                Toast.makeText(context, R.string.app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG).show();
                break;
            // 未绑定
            case 1:
                Toast.makeText(context, R.string.app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG).show();
                break;
            case 2:
                if (!isInviteTimeSet()) {
                    PrefsStore.saveSharedChannel(context, channel);
                    setShareVisibility(channel, View.VISIBLE);
                }
                break;
            default:
                Toast.makeText(context, R.string.app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private ShareTextView qzoneView;
    private ShareTextView renrenView;
    private ShareTextView weiboView;
    private ShareTextView qqView;
    private ShareTextView weixinView;
    private ShareTextView smsView;
    private ShareTextView circleView;
    private TextView numberView;
    private ShareTextView pdataView;
    private View pdataContainer;
    private HtmlTextView tip1View;
    private HtmlTextView tip2View;

    private int smallPadding = 10;
    private int smallGap = 10;
    private int largePadding = 200;

    private int smallMargin = 10;
    private int largeMargin = 200;

    private int timeoutMillis = 600;

    /**
     * Finds each channel row and makes this activity its click listener, then replays the saved
     * state map: each value is a resource id or 0 and goes to setShareVisibility unchanged. An
     * empty map leaves every row with the hint from its XML attributes.
     */
    private void bindViews() {
        pdataContainer = findViewById(R.id.ll_pdata_container);
        pdataView = (ShareTextView) findViewById(R.id.tv_info_complete_rate_reward);
        pdataView.setOnClickListener(this);
        qzoneView = (ShareTextView) findViewById(R.id.tv_share_qzone);
        qzoneView.setOnClickListener(this);
        circleView = (ShareTextView) findViewById(R.id.tv_share_circle);
        circleView.setOnClickListener(this);
        renrenView = (ShareTextView) findViewById(R.id.tv_share_renren);
        renrenView.setOnClickListener(this);
        weiboView = (ShareTextView) findViewById(R.id.tv_share_weibo);
        weiboView.setOnClickListener(this);
        weixinView = (ShareTextView) findViewById(R.id.tv_share_weixin);
        weixinView.setOnClickListener(this);
        smsView = (ShareTextView) findViewById(R.id.tv_share_sms);
        smsView.setOnClickListener(this);
        qqView = (ShareTextView) findViewById(R.id.tv_share_qq);
        qqView.setOnClickListener(this);
        Map<String, Integer> shares = PrefsStore.getShareFeeStates(context);
        for (Map.Entry<String, Integer> entry : shares.entrySet()) {
            setShareVisibility(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 更新 底部的分享状态
     */
    private void updateShareStates(List<String> shareds) {
        // 用于组装 分享成功的值
        int fee = R.string.dialback_call_suggest_gain_charge_fee;
        // For each of the eight channel keys, membership in shareds means shared: the map gets
        // true and the hint is hidden; otherwise the map gets false and the fee hint is shown. For
        // example, shareds ["qq"] hides only the qq hint, leaves smsShared false and shows
        // pdataContainer.
        HashMap<String, Boolean> shareMap = new HashMap<String, Boolean>();
        if (shareds.contains("qzone")) {
            shareMap.put("qzone", true);
            setItemFee(qzoneView, 0);
        } else {
            shareMap.put("qzone", false);
            setItemFee(qzoneView, fee);
        }

        if (shareds.contains("renren")) {
            shareMap.put("renren", true);
            setItemFee(renrenView, 0);
        } else {
            shareMap.put("renren", false);
            setItemFee(renrenView, fee);
        }

        if (shareds.contains("weibo")) {
            shareMap.put("weibo", true);
            setItemFee(weiboView, 0);
        } else {
            shareMap.put("weibo", false);
            setItemFee(weiboView, fee);
        }

        if (shareds.contains("wx_circle")) {
            shareMap.put("wx_circle", true);
            setItemFee(circleView, 0);
        } else {
            shareMap.put("wx_circle", false);
            setItemFee(circleView, fee);
        }

        if (shareds.contains("pdata")) {
            shareMap.put("pdata", true);
            setItemFee(pdataView, 0);
            // A finished pdata row hides its whole container, not just the hint.
            pdataContainer.setVisibility(View.GONE);
        } else {
            shareMap.put("pdata", false);
            pdataContainer.setVisibility(View.VISIBLE);
            setItemFee(pdataView, fee);
        }

        if (shareds.contains("weixin")) {
            shareMap.put("weixin", true);
            setItemFee(weixinView, 0);
        } else {
            shareMap.put("weixin", false);
            setItemFee(weixinView, fee);
        }

        if (shareds.contains("sms")) {
            shareMap.put("sms", true);
            // smsShared follows the list in both directions, so if sms is missing, onResume
            // reloads the invite time again.
            smsShared = true;
            setItemFee(smsView, 0);
        } else {
            smsShared = false;
            shareMap.put("sms", false);
            setItemFee(smsView, fee);
        }

        if (shareds.contains("qq")) {
            shareMap.put("qq", true);
            setItemFee(qqView, 0);
        } else {
            shareMap.put("qq", false);
            setItemFee(qqView, R.string.dialback_call_suggest_gain_charge_fee);
        }
        PrefsStore.saveShareStates(context, shareMap);
    }

    /**
     * The int is a hint resource id or 0 and is forwarded to setItemFee. Callers pass
     * View.VISIBLE, which is 0 and so hides the hint. Unknown channels are ignored.
     */
    private void setShareVisibility(String channel, int visiable) {
        if ("qzone".equals(channel)) {
            setItemFee(qzoneView, visiable);
        } else if ("wx_circle".equals(channel)) {
            setItemFee(circleView, visiable);
        } else if ("renren".equals(channel)) {
            setItemFee(renrenView, visiable);
        } else if ("weibo".equals(channel)) {
            setItemFee(weiboView, visiable);
        } else if ("sms".equals(channel)) {
            // 0 means the sms hint is gone, so sms counts as shared; a non-zero value leaves
            // smsShared unchanged.
            if (visiable == 0) {
                smsShared = true;
            }
            setItemFee(smsView, visiable);
        } else if ("qq".equals(channel)) {
            setItemFee(qqView, visiable);
        } else if ("weixin".equals(channel)) {
            setItemFee(weixinView, visiable);
        } else if ("pdata".equals(channel)) {
            // 显示完整度跳转链接
            if (visiable == R.string.dialback_call_suggest_gain_charge_fee) {
                pdataContainer.setVisibility(View.VISIBLE);
            } else {
                pdataContainer.setVisibility(View.GONE);
            }
            setItemFee(pdataView, visiable);
        }
    }

    private void setItemFee(ShareTextView v, int res) {
        // 0 hides the hint; any other value must be a valid string resource, because it goes to
        // getString.
        if (res == 0) {
            v.setGainFeeText(null);
        } else {
            v.setGainFeeText(getString(res));
        }
    }

    private void shareTo(String channel) {
        // Every channel shares the same fixed link.
        String url = "http://invite-app.example";
        doShare(channel, url);
    }

    private void doShare(String channel, String url) {
        // 设置分享的监听
        socialService.a(postListener);
        Bitmap icon = null;
        String iconUrl = null;
        try {
            iconUrl = AccountOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The avatar is used only if it is already cached; otherwise the bundled icon_share
            // drawable becomes the image.
            icon = AvatarImageCache.getInstance().getBitmapCache().get(iconUrl);
        }

        UMImage urlImage;
        if (icon != null) {
            urlImage = new UMImage(context, icon);
        } else {
            urlImage = new UMImage(context, R.drawable.icon_share);
        }
        String shareText = context.getString(R.string.wx_share_title);
        if ("qzone".equals(channel)) {
            QZoneShareContent qzone = new QZoneShareContent(urlImage);
            qzone.a(shareText);
            qzone.c(getString(R.string.wx_share_content_qq));
            qzone.b(url);
            socialService.a(qzone);
            socialService.b(context, SHARE_MEDIA.QZONE, postListener);
        } else if ("wx_circle".equals(channel)) {
            CircleShareContent circleMedia = new CircleShareContent(urlImage);
            circleMedia.a(this.getString(R.string.wx_circle_share_title));
            circleMedia.c(context.getString(R.string.wx_share_content_wechat));
            circleMedia.b(url);
            socialService.a(circleMedia);
            socialService.b(context, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
        } else if ("renren".equals(channel)) {
            RenrenShareContent renren = new RenrenShareContent(urlImage);
            renren.a(context.getString(R.string.wx_share_title));
            // Remote text under contentdefault is used when present. The fallback joins the title
            // and the QQ content with a tab and newline, and the link follows after another tab
            // and newline.
            String template = RemoteTextConfig.getInstance().getText(this, "contentdefault", shareText + "\t\n" + getString(R.string.wx_share_content_qq));
            renren.c(template + "\t\n" + url);
            renren.b(url);
            socialService.a(renren);
            socialService.b(context, SHARE_MEDIA.RENREN, postListener);
        } else if ("weibo".equals(channel)) {
            // When ShareHelper reports weibo as unavailable, this branch does nothing.
            if (!ShareHelper.isWeiboUnavailable(this)) {
                SinaShareContent sinaContent = new SinaShareContent(urlImage);
                sinaContent.a(context.getString(R.string.wx_share_title));
                sinaContent.b(url);
                sinaContent.c(shareText + "\t\n" + getString(R.string.wx_share_content_qq) + "\t\n" + url);
                socialService.a(sinaContent);
                socialService.b(context, SHARE_MEDIA.SINA, postListener);
            }
        } else if ("weixin".equals(channel)) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.a(urlImage);
            weixinContent.a(shareText);
            weixinContent.b(url);
            weixinContent.c(context.getString(R.string.wx_share_content_wechat));
            socialService.a(weixinContent);
            socialService.b(context, SHARE_MEDIA.WEIXIN, postListener);
        } else if ("sms".equals(channel)) {
            // 用sms 跳转过去
            String smsContent = getString(R.string.wx_share_content_sms);
            // The SMS body is the sms text followed directly by the link, with an empty recipient.
            CallLauncher.sendSms(this, "", smsContent + url);
            // The stored time is what loadInviteTime reads on the next onResume. apply updates the
            // in-memory prefs at once, so that read sees the new value.
            context.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).edit().putLong("INVITE_TIME", System.currentTimeMillis()).apply();
        } else if ("qq".equals(channel)) {
            QQShareContent qqmedia = new QQShareContent(urlImage);
            qqmedia.a(shareText);
            qqmedia.b(url);
            qqmedia.c(getString(R.string.wx_share_content_qq));
            socialService.a(qqmedia);
            socialService.b(context, SHARE_MEDIA.QQ, postListener);
        }

    }

    /**
     * Queries share records with a RegisterCallbackImpl bound to this activity; an unbound service
     * is only logged.
     */
    private void registerCallback() {
        try {
            BalanceOutlet.queryShareRecords(new RegisterCallbackImpl(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载提示信息。
     */
    private void loadTipText() {
        // Remote text for ShareToGainChargetip2 is used when present, otherwise the local string;
        // either one is parsed as HTML.
        Spanned tip2 = Html.fromHtml(RemoteTextConfig.getInstance().getText(this, "ShareToGainChargetip2", getString(R.string.dialback_call_suggest_charge_suggest_03)));
        // The text is copied into a SpannableString so HtmlURLSpannedUtil can add spans to it, and
        // LinkMovementMethod makes those links respond to taps.
        SpannableString ss = new SpannableString(tip2);
        HtmlURLSpannedUtil.addUrlSpans(ss, this);
        tip2View.setText(ss);
        tip2View.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
