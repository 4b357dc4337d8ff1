/*
 * Runs the screen where the user shares an invite link to earn call fee, shows their invite code
 * and invite totals, and marks which share channels still carry a reward. Each channel's fee label
 * is first set from booleans in the "pref_dial_back_gain_charge_activity" preferences in onCreate,
 * then replaced when the invite pull started in onYYCreate returns the list of gained channel
 * keys. Shares go through SocialShareHelper or an SMS, and their results reach ShareResultHandler
 * with this activity as the AppShareGiftFeeListener, whose success callback clears that channel's
 * label. For SMS, startShare records a send time that onResume later uses to scan sent messages.
 * onYYCreate relies on views that onCreate looks up.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.iheima.util.ShareResultHandler;
import sg.bigo.talriria.iheima.util.http.HtmlURLSpannedUtil;
import sg.bigo.xhalo.iheima.util.http.TextConfigManager;
import sg.bigo.xhalo.iheima.widget.textview.HtmlTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.share.SocialShareHelper;
import sg.bigo.xhalolib.iheima.event.HintNotifier;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.util.MainHandler;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareTextView;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareRewardToast;

/**
 * Acts as its own click listener for every share entry and the copy button, and as the gift fee
 * listener handed to ShareResultHandler and DialbackHelper.
 */
public class ShareToGainChargeActivity extends BaseActivity implements View.OnClickListener, AppShareGiftFeeListener {

    public static final String TAG = ShareToGainChargeActivity.class.getSimpleName();
    /**
     * Content URI of the Android SMS provider, queried when onResume looks for invite messages
     * sent since the last SMS share.
     */
    private static final String SMS_All_URI_STR = "content://sms";
    private ShareTextView mTvQzone;
    private ShareTextView mTvCircle;
    private ShareTextView mTvSms;
    private ShareTextView mTvRenren;
    private ShareTextView mTvWeibo;
    private ShareTextView mTvWeixin;
    private ShareTextView mTvQQ;
    /**
     * Profile-completion reward entry; clicking it opens GainCompleteRewardActivity and closes
     * this screen, and its unread marker is decided by checkCompleteRate.
     */
    private ShareTextView mTvCompleteRateReward;
    /**
     * Shown while the "pdata" reward is not yet gained, and hidden once it is.
     */
    private View mPdataContainer;

    private TextView mTvMyInviteCode;
    private TextView mTvInviteTotalCoin;
    private TextView mTvInviteTotalMember;

    private Context mContext;

    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";
    /**
     * Target link passed to every share, and appended to the SMS body in startShare.
     */
    public static final String SHARE_URL = "http://www.share-app.example/index.html";

    private HtmlTextView mTvTip1;
    private HtmlTextView mTvTip2;

    /**
     * Millisecond time of the last SMS share, read from "SP_IVITE"/"INVITE_TIME"; 0 means no SMS
     * share was ever recorded, so no scan runs.
     */
    private Long sentSmsTime;
    private DefaultRightTopBar mTopbar;
    /**
     * Becomes true once the "sms" channel is known to be gained, from stored preferences or a pull
     * result; onResume skips the SMS scan while it is true.
     */
    private boolean mHasGetSms;

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
        // Shows the last stored totals right away, so the screen has numbers before the pull
        // answers; both fall back to 0 when never stored.
        SharedPreferences sharedPrefs = getSharedPreferences("pref_dial_back_gain_charge_activity", Context.MODE_PRIVATE);
        int totalCoin = sharedPrefs.getInt("getTotalInviteCoin", 0);
        int totalMember = sharedPrefs.getInt("getTotalInviteMembers", 0);
        mTvInviteTotalCoin.setText(String.valueOf(totalCoin));
        mTvInviteTotalMember.setText(String.valueOf(totalMember));

        // Asks for the current totals and the list of gained channels; the answer arrives later in
        // the listener and overwrites the values just shown.
        pullAppShareInvite();

        int myInviteCode = ConfigServiceWrapper.getStatus();
        // Masking with 0xFFFFFFFFL shows the int as unsigned, so a code stored as -1 displays as
        // 4294967295 instead of a negative number.
        mTvMyInviteCode.setText(String.valueOf(myInviteCode & 0xFFFFFFFFL));

        // The flag key includes the invite code and defaults to true, so the hint is cleared only
        // on the first visit for each code; later visits find the flag cleared and skip it.
        if (AppStateCleaner.getFlag(this, "first_click_share_gain_fee" + myInviteCode, true)) {
            AppStateCleaner.clearFlag(this, "first_click_share_gain_fee" + myInviteCode);
            HintNotifier.getInstance().notifyHint(
                    new Pair<String, Boolean>("first_click_share_gain_fee", false));
        }
        String imageProtoUrl = ConfigServiceWrapper.getImageUrl();
        // The share image is fetched only when a URL is set and it is not cached yet; both
        // listener bodies are empty because only the cache side effect matters, as startShare
        // reads the bitmap from that cache.
        if (!TextUtils.isEmpty(imageProtoUrl)
                && ImageCacheManager.getInstance().imageCache.getBitmap(imageProtoUrl) == null) {
            // Preload the share image so it is cached when sharing
            ImageCacheManager.getInstance().imageLoader.get(imageProtoUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the SMS reward is gained there is nothing left to detect, so the provider query is
        // skipped.
        if (!mHasGetSms) {
            getSmsInvitedFeeWhenYYmeetRecycleBySystem();
        }
    }

    private void getSmsInvitedFeeWhenYYmeetRecycleBySystem() {
        sentSmsTime = mContext.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).getLong("INVITE_TIME", 0l);
        Logger.v("TAG", "");
        if (sentSmsTime != 0l) {
            // The query is posted to the main handler, so it runs on the UI thread after the
            // current resume work finishes.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ContentResolver cresolver = mContext.getContentResolver();
                    List<CharSequence> list = new ArrayList<CharSequence>();
                    Cursor cursor = null;
                    try {
                        // Selects sent messages (type 2 in the SMS provider) dated after the
                        // recorded share time; "limit 20" is appended to the sort order, so only
                        // the 20 newest rows by _id are checked.
                        cursor = cresolver.query(Uri.parse(SMS_All_URI_STR), new String[]{"_id",
                                        "address", "type", "date", "body"}, "type = ? " +
                                        " and date > ?",
                                new String[]{"2", String.valueOf(sentSmsTime)}, "_id desc limit 20");

                        if (null != cursor) {
                            while (cursor.moveToNext()) {
                                int sms_id = cursor.getInt(0);//Sms ID
                                String sms_phoneNumber = cursor.getString(1);//phone number
                                PhoneNumUtil.formatPhoneNumber(mContext, sms_phoneNumber);
                                int type = cursor.getInt(2);
                                Long date = cursor.getLong(3);//sent time
                                final String sms_msg = cursor.getString(4);//Message
                                Logger.v("TAG", "");
                                String smsGainContent = AppContext.getContext().getString(R.string.talriria_wx_share_content_sms);
                                // A message counts only if its body contains the same share text
                                // that startShare put in the SMS. A null body does not count.
                                if (sms_msg != null && sms_msg.contains(smsGainContent)) {
                                    // Only the count of matches matters: with 3 rows where one
                                    // body holds the share text, the list has one entry and
                                    // registration happens once.
                                    list.add("1");
                                }
                            }
                        }
                        if (!list.isEmpty()) {
                            Logger.v("TAG", "");
                            // Registers this activity for the "sms" gift callback only when at
                            // least one matching message was found; with none, nothing is sent.
                            DialbackHelper.registerCallback("sms",
                                    ShareToGainChargeActivity.this);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a SecurityException when SMS read permission is
                        // missing, is only printed, and no callback is registered.
                        e.printStackTrace();
                    } finally {
                        // Closed in finally so the cursor is released whether the loop finished or
                        // threw.
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_dialback_share_to_gain_charge);
        // Must be set before initSharePanel, which reads the preferences through mContext.
        mContext = this;

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_dialback_call_suggest_charge_free_gain_charge));
        mTvMyInviteCode = (TextView) findViewById(R.id.tv_number_view);
        mTvInviteTotalCoin = (TextView) findViewById(R.id.tv_invite_total_coin);
        mTvInviteTotalMember = (TextView) findViewById(R.id.tv_invite_total_members);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        // Binds all share entries and applies their stored fee labels before any pull result can
        // arrive.
        initSharePanel();
        Logger.v("TAG", "");
        mTvTip1 = (HtmlTextView) findViewById(R.id.html_tv_tip1);
        mTvTip2 = (HtmlTextView) findViewById(R.id.html_tv_tip2);
        setHtmlTextView();
        Map<String, String> stat = new HashMap<String, String>();
        String action = "71";
        stat.put("action", action);
        // The pre-page value is whatever the caller put in EXTRA_PRE_PAGE, and null when the extra
        // is absent.
        stat.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwards activity results to the share helper so that the callbacks built by
        // createResultListener fire for shares that return through onActivityResult.
        SocialShareHelper.getInstance(this).onQQActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onClick(View view) {
        // Each branch reports its own action code except "renren" and "weibo", which start the
        // share without a statistics event.
        int id = view.getId();

        Map<String, String> stat = new HashMap<String, String>();
        String action;
        if (id == R.id.tv_share_qzone) {
            action = "73";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);

            startInviteUrl("qzone");

        } else if (id == R.id.tv_share_circle) {
            action = "74";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            startInviteUrl("wx_circle");

        } else if (id == R.id.tv_share_renren) {
            startInviteUrl("renren");

        } else if (id == R.id.tv_share_weibo) {
            startInviteUrl("weibo");

        } else if (id == R.id.tv_share_weixin) {
            action = "76";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            startInviteUrl("weixin");

        } else if (id == R.id.tv_share_sms) {
            action = "75";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            startInviteUrl("sms");

        } else if (id == R.id.tv_share_qq) {
            action = "77";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            startInviteUrl("qq");

        } else if (id == R.id.tv_info_complete_rate_reward) {
            action = "72";
            stat.put("action", action);
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", stat);
            // The reward screen replaces this one: the unread marker and the per-code first-click
            // flag are cleared before finish(), and the flag is left alone when the code is 0.
            startActivity(new Intent(this, GainCompleteRewardActivity.class));
            mTvCompleteRateReward.setFeeUnread(false);
            int myInviteCode = ConfigServiceWrapper.getStatus();
            if (myInviteCode != 0) {
                AppStateCleaner.clearFlag(this, "first_click_complete_gain_fee" + myInviteCode);
            }
            finish();
        } else if (id == R.id.btn_copy) {
            // The toast appears only when the copy reports success; a failed copy gives no
            // feedback.
            if (ClipboardUtil.copyToClipboard(this,
                    mTvMyInviteCode.getText().toString())) {
                ToastUtil.showToast("已复制到剪切板", 0);
            }
        }

    }

    private void initSharePanel() {
        mPdataContainer = findViewById(R.id.ll_pdata_container);
        mTvCompleteRateReward = (ShareTextView) findViewById(R.id.tv_info_complete_rate_reward);
        mTvCompleteRateReward.setOnClickListener(this);
        mTvQzone = (ShareTextView) findViewById(R.id.tv_share_qzone);
        mTvQzone.setOnClickListener(this);
        mTvCircle = (ShareTextView) findViewById(R.id.tv_share_circle);

        mTvCircle.setOnClickListener(this);
        mTvRenren = (ShareTextView) findViewById(R.id.tv_share_renren);
        mTvRenren.setOnClickListener(this);
        mTvWeibo = (ShareTextView) findViewById(R.id.tv_share_weibo);
        mTvWeibo.setOnClickListener(this);
        mTvWeixin = (ShareTextView) findViewById(R.id.tv_share_weixin);
        mTvWeixin.setOnClickListener(this);
        mTvSms = (ShareTextView) findViewById(R.id.tv_share_sms);
        mTvSms.setOnClickListener(this);
        mTvQQ = (ShareTextView) findViewById(R.id.tv_share_qq);
        mTvQQ.setOnClickListener(this);

        // Builds the starting label for each channel. For "qzone", "wx_circle", "renren" and
        // "weibo" only a stored true adds an entry with 0, which clears the label, so a false
        // leaves the layout's own text. For "pdata", "sms", "qq" and "weixin" a false maps to the
        // fee string, e.g. stored sms=false gives the fee label and qq=true gives none.
        final SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "pref_dial_back_gain_charge_activity",
                Context.MODE_PRIVATE);
        final Map<String, Integer> result = new HashMap<String, Integer>();
        if (sharedPrefs.getBoolean("qzone", false)) {
            result.put("qzone", 0);
        }
        if (sharedPrefs.getBoolean("wx_circle", false)) {
            result.put("wx_circle", 0);
        }
        if (sharedPrefs.getBoolean("renren", false)) {
            result.put("renren", 0);
        }
        if (sharedPrefs.getBoolean("weibo", false)) {
            result.put("weibo", 0);
        }
        if (sharedPrefs.getBoolean("pdata", false)) {
            result.put("pdata", 0);
        } else {
            result.put("pdata", R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPrefs.getBoolean("sms", false)) {
            result.put("sms", 0);
        } else {
            result.put("sms", R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPrefs.getBoolean("qq", false)) {
            result.put("qq", 0);
        } else {
            result.put("qq", R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (sharedPrefs.getBoolean("weixin", false)) {
            result.put("weixin", 0);
        } else {
            result.put("weixin", R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        // HashMap order is unspecified, but each key drives its own view, so the order of these
        // updates does not change the result.
        Iterator<Map.Entry<String, Integer>> iter = result.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            setExtraIconOrText(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Applies a pull result: every channel in the list is marked gained with its label cleared,
     * every other channel shows the fee string, and all eight true/false states are saved together
     * through saveShareStates. mHasGetSms is set both ways here, so an "sms" entry missing from
     * the list makes onResume scan again.
     */
    private void setExtraIcon(List<String> supportList) {
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        if (supportList.contains("qzone")) {
            result.put("qzone", true);
            setExtraIcon(mTvQzone, 0);
        } else {
            result.put("qzone", false);
            setExtraIcon(mTvQzone, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("renren")) {
            result.put("renren", true);
            setExtraIcon(mTvRenren, 0);
        } else {
            result.put("renren", false);
            setExtraIcon(mTvRenren, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("weibo")) {
            result.put("weibo", true);
            setExtraIcon(mTvWeibo, 0);
        } else {
            result.put("weibo", false);
            setExtraIcon(mTvWeibo, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("wx_circle")) {
            result.put("wx_circle", true);
            setExtraIcon(mTvCircle, 0);
        } else {
            result.put("wx_circle", false);
            setExtraIcon(mTvCircle, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("pdata")) {
            result.put("pdata", true);
            setExtraIcon(mTvCompleteRateReward, 0);
            // A gained "pdata" reward hides the container and clears the unread marker; otherwise
            // the container is shown and checkCompleteRate decides the marker.
            mPdataContainer.setVisibility(View.GONE);
            mTvCompleteRateReward.setFeeUnread(false);
        } else {
            result.put("pdata", false);
            mPdataContainer.setVisibility(View.VISIBLE);
            setExtraIcon(mTvCompleteRateReward, R.string.talriria_dialback_call_suggest_gain_charge_fee);
            checkCompleteRate();
        }
        if (supportList.contains("weixin")) {
            result.put("weixin", true);
            setExtraIcon(mTvWeixin, 0);
        } else {
            result.put("weixin", false);
            setExtraIcon(mTvWeixin, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("sms")) {
            result.put("sms", true);
            mHasGetSms = true;
            setExtraIcon(mTvSms, 0);
        } else {
            mHasGetSms = false;
            result.put("sms", false);
            setExtraIcon(mTvSms, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        if (supportList.contains("qq")) {
            result.put("qq", true);
            setExtraIcon(mTvQQ, 0);
        } else {
            result.put("qq", false);
            setExtraIcon(mTvQQ, R.string.talriria_dialback_call_suggest_gain_charge_fee);
        }
        AppStateCleaner.saveShareStates(mContext, result);
    }

    /**
     * Routes a channel key to its view; keys it does not know are ignored. An id of 0 means gained
     * and clears the label. For "sms" only a 0 sets mHasGetSms, and a nonzero id never resets it.
     */
    private void setExtraIconOrText(String key, int id) {
        if ("qzone".equals(key)) {
            setExtraIcon(mTvQzone, id);
        } else if ("wx_circle".equals(key)) {
            setExtraIcon(mTvCircle, id);
        } else if ("renren".equals(key)) {
            setExtraIcon(mTvRenren, id);
        } else if ("weibo".equals(key)) {
            setExtraIcon(mTvWeibo, id);
        } else if ("sms".equals(key)) {
            if (id == 0) {
                mHasGetSms = true;
            }
            setExtraIcon(mTvSms, id);
        } else if ("qq".equals(key)) {
            setExtraIcon(mTvQQ, id);
        } else if ("weixin".equals(key)) {
            setExtraIcon(mTvWeixin, id);
        } else if ("pdata".equals(key)) {
            // The container is shown only for exactly the fee string resource; any other id,
            // including 0, hides it and clears the unread marker.
            if (id == R.string.talriria_dialback_call_suggest_gain_charge_fee) {
                mPdataContainer.setVisibility(View.VISIBLE);
                checkCompleteRate();
            } else {
                mPdataContainer.setVisibility(View.GONE);
                mTvCompleteRateReward.setFeeUnread(false);
            }
            setExtraIcon(mTvCompleteRateReward, id);
        }
    }

    /**
     * A 0 id clears the fee text with null; any other id is taken as a string resource and its
     * text is shown.
     */
    private void setExtraIcon(ShareTextView view, int id) {
        if (id == 0) {
            view.setFee(null);
        } else {
            String extra = AppContext.getContext().getString(id);
            view.setFee(extra);
        }
    }

    private void startInviteUrl(String type) {
        startShare(type, SHARE_URL);
    }

    /**
     * Uses the cached share image when present and the bundled icon otherwise. The "qzone" and
     * "qq" paths take the image URL, which may be empty, while the two web page shares take the
     * bitmap. The numbers passed to createResultListener follow the type codes in its doc comment.
     */
    private void startShare(String type, String url) {
        Bitmap shareBmp = null;
        Bitmap ucBMP = null;

        String imageProtoUrl = ConfigServiceWrapper.getImageUrl();

        if (!TextUtils.isEmpty(imageProtoUrl)) {
            ucBMP = ImageCacheManager.getInstance().imageCache.getBitmap(imageProtoUrl);
        }
        shareBmp = (ucBMP != null) ? ucBMP : BitmapFactory.decodeResource(getResources(), R.drawable.talriria_icon_share);

        final String title = getString(R.string.talriria_share_title);
        final String targetUrl = url;
        final String summary = getString(R.string.talriria_share_content);
        final String imageUrl = imageProtoUrl;
        final String appName = getString(R.string.talriria_app_name);
        if ("qzone".equals(type)) {
            SocialShareHelper.getInstance(this).shareToQZone(this, title, summary, targetUrl, imageUrl, appName,
                    createResultListener(1));
        } else if ("wx_circle".equals(type)) {
            SocialShareHelper.getInstance(this).shareWebpageToTimeline(title, summary, targetUrl, shareBmp,
                    createResultListener(3));
        } else if ("weixin".equals(type)) {
            SocialShareHelper.getInstance(this).shareWebpageToSession(title, summary, targetUrl, shareBmp,
                    createResultListener(2));
        } else if ("qq".equals(type)) {
            SocialShareHelper.getInstance(this).shareToQQ(
                    this, title, summary, targetUrl, imageUrl, appName, createResultListener(0));
        } else if ("sms".equals(type)) {
            final String smsBody = getString(R.string.talriria_wx_share_content_sms);
            // The SMS body is the share text followed by the target URL; the SMS scan in
            // getSmsInvitedFeeWhenYYmeetRecycleBySystem relies on the body containing this same
            // share text.
            P2pCallHelper.sendInviteSms(this, "", smsBody + targetUrl);
            // The time is stored after the SMS app is launched, so the later scan only counts
            // messages dated after this share; apply() writes it in the background.
            mContext.getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE).edit().putLong("INVITE_TIME", System.currentTimeMillis()).apply();
        }
    }

    /**
     * 第三方平台单独分享的回调接口
     *
     * @param type 0:QQ 1:QZone 2:Weixin 3:WXCircle
     */
    private SocialShareHelper.ShareCallback createResultListener(final int type) {
        // A completed share is reported as 200, while an error or cancel is reported as 0; every
        // case hands this activity to ShareResultHandler as the gift fee listener.
        return new SocialShareHelper.ShareCallback() {
            @Override
            public void onComplete2() {
                ShareResultHandler.handleShareResult(ShareToGainChargeActivity.this, type, 200,
                        ShareToGainChargeActivity.this);
            }

            @Override
            public void onError2() {
                ShareResultHandler.handleShareResult(ShareToGainChargeActivity.this, type, 0,
                        ShareToGainChargeActivity.this);
            }

            @Override
            public void onCancel2() {
                ShareResultHandler.handleShareResult(ShareToGainChargeActivity.this, type, 0,
                        ShareToGainChargeActivity.this);
            }
        };
    }

    @Override
    public void onGetAppShareGiftFeeSuccess(final int feeValue, String shareType, byte callBackCode) {
        // The gained type is saved even when the screen has finished, so the next visit starts
        // from it; only the refresh and label update need a live activity.
        AppStateCleaner.saveGainedShareType(mContext, shareType);
        if (!isFinished()) {
            pullAppShareInvite();
            setExtraIconOrText(shareType, 0);
            setResult(RESULT_OK);
        }
        // The reward toast is built with the application context, so it can still appear after
        // this activity has finished.
        new ShareRewardToast(MyApplication.getAppContext(), feeValue, shareType);
    }

    @Override
    public void onGetAppShareGiftFeeFailed(int errorCode, String shareType) {
        // Codes -1 and 1 and any unlisted code each show their own message; code 2 is handled like
        // a success, saving the type and clearing the label without a toast.
        switch (errorCode) {
            case -1:
                ToastUtil.showToast(R.string.talriria_app_share_gift_fee_fail_remote_err, 1);
                break;
            case 1:
                ToastUtil.showToast(R.string.talriria_app_share_gift_fee_fail_nobind, 1);
                break;
            case 2:
                if (!isFinished()) {
                    AppStateCleaner.saveGainedShareType(mContext, shareType);
                    setExtraIconOrText(shareType, 0);
                }
                break;
            default:
                ToastUtil.showToast(R.string.talriria_app_share_gift_fee_fail, 1);
                break;
        }
    }

    private void pullAppShareInvite() {
        try {
            // A new listener is registered on every call; when the service is not bound the
            // exception is only printed and the stored totals stay on screen.
            DialbackHelper.registerEventListener(new AppShareInvitePullListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onPullInviteSuccess(List supportList, int allTotalCoinNum, int allTotalMemersNum) {
                    // Totals are saved before the null and finished checks, so the stored values
                    // are updated even when the screen can no longer show them.
                    AppStateCleaner.saveInviteTotals(MyApplication.getAppContext(), allTotalCoinNum, allTotalMemersNum);
                    if (supportList == null || isFinished())
                        return;
                    mTvInviteTotalCoin.setText(String.valueOf(allTotalCoinNum));
                    mTvInviteTotalMember.setText(String.valueOf(allTotalMemersNum));
                    setExtraIcon(supportList);
                    // The pull time is recorded only after a non-null list has been applied to a
                    // live screen.
                    AppStateCleaner.saveLastPullTime(mContext, System.currentTimeMillis());
                }

                @Override
                public void onPullInviteFail(int mErrorCode) {

                }

            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the second tip is filled. Its text comes from TextConfigManager under
     * "ShareToGainChargetip2", falling back to the string resource, then it is parsed as HTML and
     * its URL spans are replaced. LinkMovementMethod is what makes those links respond to taps.
     */
    private void setHtmlTextView() {
        Spanned tip2 = null;
        String rawTip2 = getString(R.string.talriria_dialback_call_suggest_charge_suggest_03);
        rawTip2 = TextConfigManager.getInstance().getText("ShareToGainChargetip2", rawTip2);
        tip2 = Html.fromHtml(rawTip2);
        SpannableString sp2 = new SpannableString(tip2);
        HtmlURLSpannedUtil.replaceUrlSpans(sp2, this);
        mTvTip2.setText(sp2);
        mTvTip2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows how many invites remain to earn the fee: totalNum 3 with feeForNum 5 gives "+ 2";
     * reaching or passing the target sets an empty string rather than null.
     */
    private void updateSmsInviteGainFee(int totalNum, int feeForNum) {
        if (isFinished())
            return;
        if (totalNum >= feeForNum) {
            mTvSms.setFee("");
        } else {
            int lastNum = feeForNum - totalNum;
            mTvSms.setFee("+ " + lastNum);
        }
    }

    /**
     * Same rule as the SMS version, applied to the "qq" entry: totalNum 4 with feeForNum 4 gives
     * an empty label.
     */
    private void updateQQInviteGainFee(int totalNum, int feeForNum) {
        if (isFinished())
            return;
        if (totalNum >= feeForNum) {
            mTvQQ.setFee("");
        } else {
            int lastNum = feeForNum - totalNum;
            mTvQQ.setFee("+ " + lastNum);
        }
    }

    /**
     * Same rule again for the "weixin" entry: totalNum 0 with feeForNum 3 gives "+ 3".
     */
    private void updateWechatInviteGainFee(int totalNum, int feeForNum) {
        if (isFinished())
            return;
        if (totalNum >= feeForNum) {
            mTvWeixin.setFee("");
        } else {
            int lastNum = feeForNum - totalNum;
            mTvWeixin.setFee("+ " + lastNum);
        }
    }

    /**
     * The unread marker is on only while the per-code first-click flag is still true (its default)
     * and the stored completion value is 0; with an invite code of 0 the marker is left unchanged.
     */
    private void checkCompleteRate() {
        int myInviteCode = ConfigServiceWrapper.getStatus();
        if (myInviteCode != 0) {
            boolean isFirstClick = AppStateCleaner.getFlag(this, "first_click_complete_gain_fee" + myInviteCode, true);
            int userCompleted = AppPreferences.getUserInfoCompleted(this);
            mTvCompleteRateReward.setFeeUnread(isFirstClick && (userCompleted == 0));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
