/*
 * Runs sign-in for the login screens. A phone/password login and the QQ, YY, Wechat and Weihui
 * logins all enter through doLogin, which passes the credentials to the service layer and sends
 * the result to performLoginFailed or performOnLoginSuccess. After a success the code records
 * statistics and reads the uid. It then either opens the main UI or, for new third-party users,
 * collects a nickname, gender and avatar from the provider. That profile path downloads the
 * avatar, uploads it under a timeout and a retry budget, and pushes basic info to the server with
 * fallbacks for rejected nicknames. It then fetches official users, marks their messages read and
 * opens the main UI. Retry counters, the cached token, the local avatar path and the map of
 * uploaded avatars are fields shared across these async callbacks, so each step relies on earlier
 * steps having set them.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.cache.ImCacheCleaner;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.hiido.HiidoReporter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.location.LocationModel;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSException;
import sg.bigo.xhalo.iheima.login.thirdparty.SNSType;
import sg.bigo.xhalo.iheima.login.thirdparty.ThirdPartyAuthInfo;
import sg.bigo.xhalo.iheima.login.thirdparty.ThirdPartyLoginCallback;
import sg.bigo.xhalo.iheima.login.thirdparty.ThirdPartySdk;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.OAuthHelper;
import sg.bigo.talriria.iheima.contactinfo.ContactRelationCache;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.share.SocialShareHelper;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.iheima.prefs.SessionCounter;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.LoginCallbackStub;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

import com.android.volley.VolleyError;
import sg.bigo.talriria.iheima.login.RegisterReporter;

/** 第三方登录都是调用此接口 */
public class LoginBaseActivity extends BaseActivity {
    private static final String TAG = LoginBaseActivity.class.getSimpleName();

    /**
     * Login type codes. Every success and failure callback carries one of these, and
     * getEnterUserInfoMode maps each to a distinct bit flag for the fill-in screen.
     */
    public static final int TYPE_NORMAL = 0; // 普通登录
    public static final int TYPE_WEIHUI = 1; // 微会登录
    public static final int TYPE_QQ = 2; // qq登录
    public static final int TYPE_YY = 3; // YY登录
    public static final int TYPE_WECHAT = 4; // 微信登录

    /**
     * Extras for EnterUserInfoActivity. Mode, account and password are written by
     * startEnterUserInfoActivity, and the profile fields are added by startEnterUserInfo. The
     * bundle is kept for the life of the activity, so a later attempt overwrites the same keys.
     */
    private Bundle mEnterUserInfoBundle = new Bundle();
    /**
     * Profile being pushed to the server. It is reloaded from the contact provider on each
     * startEnterUserInfoActivity call. Its headIconUrl from the previous attempt is read first so
     * that an avatar already uploaded can be reused.
     */
    private ContactInfoStruct mContactInfoStruct;// 完善资料传入的数据
    /**
     * Set from ConfigServiceWrapper.getStatus on the UI thread once login succeeds. It keys the
     * contact lookup, the hello-id fetch and the nickname fetch. The Weihui path treats 0 as no
     * uid and skips the nickname check.
     */
    private int mUid;
    /**
     * Maps a provider avatar URL to the local file path that was last sent for it. Branches
     * compare mAvatarPath with this entry to decide whether the current file still needs
     * uploading.
     */
    private HashMap<String, String> mHasUploadAvatar = new HashMap<String, String>();
    /**
     * Provider avatar URL currently being downloaded and uploaded. A new headUrl that equals it
     * lets startEnterUserInfoActivity reuse the downloaded file or the uploaded result instead of
     * downloading again.
     */
    private String mLoginHeadUrl;// QQ、微会、YY等显示的头像的url
    /**
     * Fetch budget shared by tryGetMyHelloId and tryUpdateMyNickName. Callers set it to 2 and each
     * fetch decrements it first. Once it is negative no further fetch is made, so a budget of 2
     * allows three hello-id fetches.
     */
    private byte mRetryFetchTimes;
    /**
     * Budget for server profile updates. It is set to 2 in startEnterUserInfoActivity and
     * decremented at the start of each updateUserBasicInfo or initDefaultNickName call. Retries
     * happen only while it is still >= 0, so 2 gives three attempts (2→1, 1→0, 0→-1).
     */
    private int mRetryUpdateTimes;
    /**
     * Upload attempts left. uploadHeadIcon decrements it before sending and onUploadFail retries
     * while it is >= 0. After a reset to 2 this gives three automatic attempts (values 1, 0, -1)
     * before the retry dialog appears.
     */
    private int retryTimes = 2; // 图片上传最大重试次数
    /**
     * Local cache file of the downloaded avatar. It is cleared when the file is missing or empty,
     * when the provider has no avatar, or when a new avatar URL must be downloaded.
     */
    private String mAvatarPath = null;
    /**
     * Upload token read once from ConfigServiceWrapper.getToken and reused by later uploads. If
     * the read fails it stays null, so the next upload asks again.
     */
    private byte[] mTempCookie;// 暂时存储cookie，去掉频繁的ipc调用

    /** QQ用来发出登录请求和回调登录结果 */
    private IUiListener mUiListener;
    /**
     * Counts re-logins made after the QQ profile fetch fails. The first error turns the -128
     * sentinel into 2, and each positive value is decremented before a logout and fresh QQ login.
     * An error seen at 0 opens manual entry. startQQLogin restores -128.
     */
    private byte mRetryFetchQQTimes = -128; // 重试次数，-128表示登录成功后第一次获取qq用户信息的情况
    /**
     * Counts failed official-user fetches in the current chain. updateUserBasicInfo resets it to 0
     * before starting the chain.
     */
    private int mFetchOfficialUserFailTime = 0; // 获取同步消息用户uid的重试次数。
    /**
     * Last hello id known, taken from ConfigServiceWrapper.getUserLevel or from an async fetch. 0
     * means none is known yet. When the provider gives no nickname, this value becomes the
     * fallback nickname.
     */
    private int mHelloId;
    /**
     * Created on the first non-skip call to startEnterUserInfoActivity with that call's login
     * type, then reused. uploadHeadIcon and a successful profile update report through it.
     */
    private RegisterReporter mHiidoReportInFillInfo; // hiido 数据上报，重试完善资料填写时创建

    /**
     * Dispatches by login type. Each branch shapes account and password into the form the service
     * expects. Types outside the five constants are ignored without any callback.
     */
    public void doLogin(int type, String account, String password) {
        switch (type) {
        case TYPE_NORMAL:
            doLoginByNormal(account, password);
            break;
        // For QQ, account carries the openId and password the access token, both from the QQ
        // listener's onComplete.
        case TYPE_QQ:
            // account openId
            doThirdPartyLogin(type, "" + account, password);
            break;
        // YY and Wechat pass their token or code as both account and password. The account
        // argument is not used for these two types.
        case TYPE_YY:
            doThirdPartyLogin(type, "" + password, password);
            break;
        // Weihui keeps the entered account, returning null when it is empty, and encrypts the
        // password the same way the normal login does.
        case TYPE_WEIHUI:
            doThirdPartyLogin(type, getWeihuiLoginAccount(account), NetworkUtil.encryptPassword(password));
            break;
        case TYPE_WECHAT:
            doThirdPartyLogin(type, "" + password, password);
            break;
        default:
            break;
        }
    }

    /** 帐户登录 */
    private void doLoginByNormal(String account, String password) {
        // The account is normalized through getLoginID and the password encrypted before the
        // request. The same encrypted value is later handed to the device-verification screen.
        final String loginId = getLoginID(account);// 对用户输入的帐号（手机号）格式化
        final String encryptedPassword = NetworkUtil.encryptPassword(password);// 对密码进行加密
        showProgress(R.string.talriria_logining);
        // The listener's onSuccess carries the error code and leads to performLoginFailed.
        // onFailure is the success path and passes the normalized loginId on. The progress shown
        // above is hidden by those handlers.
        ContactSyncOutlet.loginWithPassword(
                loginId,
                encryptedPassword,
                new LoginResultListener() {
                    /** 登录失败 */
                    @Override
                    public void onSuccess(int code, String name, int hiidoLoginDuration, int hiidoLoginAllDuration) {
                        Logger.i(TAG, "login with error " + code);
                        performLoginFailed(TYPE_NORMAL, code,
                                name, hiidoLoginDuration, hiidoLoginAllDuration, encryptedPassword);
                    }

                    /** 登录成功 */
                    @Override
                    public void onFailure(String info) {
                        Logger.i(TAG, "loginWithPassword success");
                        performOnLoginSuccess(TYPE_NORMAL, loginId, encryptedPassword);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
        // LoginTotal is counted as soon as the request is issued, whatever the outcome.
        final HiidoController ins = HiidoController.INSTANCE;
        ins.reportTimesEvent(StatConstants.uid, "LoginTotal", null);// 登录总人数
    }

    /**
     * 登录失败后执行的处理方法
     * 
     * @param type
     *            登录方式
     * @param code
     *            登录失败的 错误代码
     * @param name
     * @param hiiHoLoginDuration
     * @param hiidoLoginAllDuration
     * @param password
     *            密码
     */
    private void performLoginFailed(int type, int code, String name, int hiiHoLoginDuration, int hiidoLoginAllDuration, String password) {
        // Shows the error that matches the code and then files failure statistics. Only the
        // device-verification branch leaves before the statistics are sent.
        hideProgress();// 隐藏"正在登录"的提示
        // Device verification: the phone in name gets a leading "+" if it lacks one and is sent
        // with the password to UnreliableDeviceActivity. Third-party logins pass a null password
        // here.
        if (code == 421) {
            if (!TextUtils.isEmpty(name)) {
                String phoneNum = name;
                if (!phoneNum.startsWith("+")) {
                    phoneNum = "+" + phoneNum;
                }
                Intent intent = new Intent(LoginBaseActivity.this, UnreliableDeviceActivity.class);
                intent.putExtra("extra_phone", phoneNum);
                intent.putExtra("extra_password", password);
                startActivity(intent);
                return;
            } else {
                // Without a phone number the verification screen cannot start, so an alert is
                // shown and the failure is still reported below.
                Logger.e(TAG, "login with need device verify, but phone is null ");
                showCommonAlert(0, R.string.talriria_friend_unbound_phone, null);
            }
        } else if (code == 23) {// 用户名或密码错误
            showCommonAlert(0, R.string.talriria_user_or_pwd_err, null);
        } else if (code == 25) {
            // Code 25 is handed to handleUserBlack together with both timing values.
            handleUserBlack(code, hiiHoLoginDuration,
                    hiidoLoginAllDuration);
        } else {
            // Any other code gets its text from CallStatusUtil.getErrorTip.
            showCommonAlert(0,
                    CallStatusUtil.getErrorTip(this, code), null);
        }
        final HiidoController ins = HiidoController.INSTANCE;
        ins.reportTimesEvent(StatConstants.uid, "LoginFail", null);// 登录失败
        final String from = "LoginActivity:loginWithPassword";
        // Code 13 while the network is up counts as a system failure and also triggers a
        // network-statistics broadcast. Every other case goes to LoginFailUser with the code
        // appended, for example code 23 gives "LoginActivity:loginWithPassword:23". The same
        // "from" tag is used for third-party types.
        if (code == 13 && NetworkUtil.isNetworkAvailable(this)) {
            // 网络兼容性引起的登陆失败
            Property yyProperty = new Property();
            yyProperty.putString("LoginFail", from);
            ins.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, yyProperty);
            Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA", from);
            sendBroadcast(intent);
        } else {
            Property yyProperty = new Property();

            yyProperty.putString("LoginFail", from + ":" + code);
            ins.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, yyProperty);
        }
        // 第三方登陆失败，单独上报各客户端登陆失败情况
        String reportKey = "";
        // Per-client failure key. Weihui and unknown types match no case, keep the initial key and
        // are still reported.
        switch (type) {
        case TYPE_NORMAL:
            reportKey = "LoginFailedByDefault";
            break;
        case TYPE_YY:
            reportKey = "LoginFailedByYY";
            break;
        case TYPE_WECHAT:
            reportKey = "LoginFailedByWechat";
            break;
        case TYPE_QQ:
            reportKey = "LoginFailedByQQ";
            break;
        default:
            break;
        }
        ins.reportTimesEvent(StatConstants.uid, reportKey, null);
    }

    // 登录的用户名格式化
    private String getLoginID(String userPhone) {
        // Formats "+86" plus the input. If the formatter returns a value and either the raw input
        // or the formatted value passes a phone check, the result's first character is dropped.
        // Otherwise the input is returned unchanged.
        String user_phone = userPhone;
        String loginID = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), "+86" + user_phone);
        if ((loginID != null) && (PhoneNumUtil.isPhoneNumber(user_phone) || PhoneNumUtil.isValidPhoneNumber(this, loginID))) {
            user_phone = (loginID.substring(1));
        }
        return user_phone;
    }

    /** 登录成功后的处理 */
    private void performOnLoginSuccess(int type, String account, String password) {
        // Overload for logins that have no extra provider info; only Wechat uses the four-argument
        // form with data.
        performOnLoginSuccess(type, account, password, null);
    }

    /** 登录成功后的处理 */
    private void performOnLoginSuccess(final int type, final String account, final String password, final String wechatInfo) {
        try {
            // Clears the stored last-login time and, for Weihui, saves the account as the Weihui
            // name. If the service is unbound, both steps are skipped and the flow carries on.
            ConfigServiceWrapper.setLastLoginTime(getApplicationContext(), 0L);
            if (type == TYPE_WEIHUI) {// 微会登录
                Log.i("mark2", "setWeihuiName,actual name:" + account);
                final ConfigService cService = YYGlobals.getConfigManager();
                if (cService != null) {
                    try {
                        cService.setWeihuiName(account);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // runOnUiThread runs at once when already on the UI thread and posts otherwise. The uid,
        // the login report and the type dispatch all happen inside it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUid = ConfigServiceWrapper.getStatus();
                // The int uid is widened as unsigned, so mUid = -1 becomes 4294967295L rather than
                // -1L.
                StatConstants.uid = mUid & 0xffffffffL;
                final HiidoController ins = HiidoController.INSTANCE;
                ins.reportLogin(StatConstants.uid);// 记录登录
                try {
                    // A registration event is reported only when the service marks the account as
                    // new.
                    if (ConfigServiceWrapper.isNewUser())
                        reportHiidoRegEvent(type, StatConstants.uid);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // Normal login goes straight to the main screen. Each third-party type decides
                // between the main screen and the profile fill-in flow.
                switch (type) {
                case TYPE_NORMAL:
                    doLoginForward();// 直接跳到main activity
                    break;
                case TYPE_QQ:
                    performOnLoginSuccessByQQ(account, password);
                    break;
                case TYPE_WEIHUI:
                    performOnLoginSuccessByWeihui(account, password);
                    break;
                case TYPE_YY:
                    performOnLoginSuccessByYY(account, password);
                    break;
                case TYPE_WECHAT:
                    performOnLoginSuccessByWechat(account, password, wechatInfo);
                    break;
                default:
                    break;

                }
            }
        });
        // Success counters are filed after the UI work is handed off. Weihui again falls to the
        // default key.
        final HiidoController ins = HiidoController.INSTANCE;
        ins.reportTimesEvent(StatConstants.uid, "LoginSucess", null);// 登录成功

        String reportKey = "";
        switch (type) {
        case TYPE_NORMAL:
            reportKey = "LoginSucessByDefault";
            break;
        case TYPE_YY:
            reportKey = "LoginSucessByYY";
            break;
        case TYPE_WECHAT:
            reportKey = "LoginSucessByWechat";
            break;
        case TYPE_QQ:
            reportKey = "LoginSucessByQQ";
            break;
        default:
            break;
        }
        ins.reportTimesEvent(StatConstants.uid, reportKey, null);
    }

    /**
     * Maps the login type to a registration source: QQ and YY get a name and every other type
     * keeps the initial string. It reports the registration, then files the signup on the
     * background handler so it does not run on the caller's thread.
     */
    private void reportHiidoRegEvent(int type, final long uniqId) {
        String regType = "";
        switch (type) {
            case TYPE_QQ:
                regType = "qq";
                break;
            case TYPE_YY:
                regType = "yy";
                break;
            default:
                break;
        }

        final HiidoController ins = HiidoController.INSTANCE;
        ins.reportReg(String.valueOf(uniqId), "", regType, null);
        final Context cxt = this;
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                HiidoReporter.getInstance(cxt).reportSignup(0L);
            }
        });
    }

    /** 跳转到主界面 */
    private void doLoginForward() {
        // The navigator flag is read before hiding progress. If there was no caller to return to,
        // or returning fails, the main UI is started. The activity finishes in every case.
        boolean isFromNav = ComeFromNavigator.hasComeFrom((Context) this);
        hideProgress();
        if (!isFromNav || !ComeFromNavigator.returnToComeFrom(this)) {
            FragmentTabs.startMainUiAfterLogin(this);
        }
        finish();
    }

    /** YY登录 */
    public void startYYLogin() {
        // Sets up YY through ThirdPartySdk. snsType is fixed to SNSYY, so only the YY branch of
        // the scope switch and of the callback's token swap take effect.
        Logger.v("TAG", "");

        final SNSType snsType = SNSType.SNSYY;
        ThirdPartyLoginCallback l = new ThirdPartyLoginCallback() {
            
            @Override
            public void onResult(ThirdPartyAuthInfo info, SNSException e) {
                // For YY the authorization code replaces the access token and openId becomes "0".
                // doLogin then sends the code as both account and password.
                if(e == null){
                    String openId = info.openId;
                    String accessToken = info.accessToken;
                    if (snsType == SNSType.SNSYY) {
                        accessToken = info.authCode;
                        openId = "0";
                    }
                    Logger.v("TAG", "");
                    doLogin(TYPE_YY, openId, accessToken);
                }else{
                    // On error the progress is hidden first. mCode 1 ends here without a message.
                    // Other codes show a no-network toast when offline, or else the
                    // authorization-failure alert.
                    hideProgress();
                    // 控制用户授权 出错弹出提示框
                    if (e.mCode != 1) {
                        if (!OAuthHelper.isNetworkAvailable(LoginBaseActivity.this)) {
                            String msg = AppContext.getContext().getString(R.string.talriria_nonetwork);
                            Logger.i("YY_web_login", "String: " + msg);
                            ToastUtil.show(msg, 0);
                            return;
                        }
                        // 提示用户登录失败
                        LoginBaseActivity.this.showCommonAlert(0, R.string.talriria_user_auth_fail, null);
                    }
                    
                    Logger.v("TAG", "");
                }
            }
        };
        try {
        String appId="";
        String appSecret="";
        String scope="";
            // appid和appSecret需要使用者到第三方平台申请得到
            switch (snsType) {
            case SNSSinaWeibo:
                scope = "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write";
                break;
            case SNSQQ:
                scope = "all";
                break;
            case SNSYY:
                appId = "YOUR_YY_CLIENT_ID";
                scope = "login";
                break;
            case SNSRENREN:
                scope = "publish_feed publish_blog photo_upload";
                break;
            default:
                break;
            }
            // The SDK is initialized right before login. An SNSException from either call is only
            // logged and the callback is not invoked.
            ThirdPartySdk.init(snsType, appId, appSecret, scope);
            ThirdPartySdk.login(this, snsType, l);
        } catch (SNSException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /** 微信登录 */
    public void startWechatLogin() {
        // Installs the auth callback on the shared SocialShareHelper, replacing any earlier one.
        // Only onAuthSuccess continues the login; denial and cancel just log.
        Logger.v("TAG", "");
        final SocialShareHelper shareHelper = SocialShareHelper.getInstance(this);
        shareHelper.authCallback = new SocialShareHelper.AuthCallback() {

            @Override
            public void onAuthSuccess(String code) {
                Logger.v("TAG", "");
                doLogin(LoginBaseActivity.TYPE_WECHAT, "", code);
            }

            @Override
            public void onAuthDenied() {
                Logger.v("TAG", "");
            }

            @Override
            public void onAuthCancel() {
                Logger.v("TAG", "");
            }
        };
        final IWXAPI mWxApi = shareHelper.wxApi;
        // If the Wechat API object is absent no request is sent and the user gets no feedback.
        if (mWxApi != null) {
            // Requests the userinfo scope with a fixed state string. The returned code reaches
            // onAuthSuccess and is passed to doLogin as the Wechat credential.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sg.bigo.xhalo.login";
            mWxApi.sendReq(req);
        }
    }

    /**
     * 根据第三方登录方式获取的登录token做第三方登录（每种方式的账号，密码不同,与bigo账号的登录方式相同）
     */
    private void doThirdPartyLogin(final int type, final String account, final String password) {
        // Sends a third-party credential through the bound client and routes the reply the same
        // way as doLoginByNormal.
        Logger.v("TAG", "");
        showProgress(R.string.talriria_logining);
        // onSuccess carries the error code to performLoginFailed with no password. onFailure is
        // the success path, and its info string becomes wechatInfo for the Wechat branch.
        LoginResultListener l = new LoginResultListener() {
            /** 登录失败 */
            @Override
            public void onSuccess(int code, String name, int hiiHoLoginDuration, int hiidoLoginAllDuration) {
                performLoginFailed(type,
                        code,
                        name, hiiHoLoginDuration, hiidoLoginAllDuration, null);
            }

            /** 登录成功 */
            @Override
            public void onFailure(String info) {
                Logger.v("TAG", "");
                performOnLoginSuccess(type, account, password, info);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };

        // With no bound service, or when the remote call throws, code 9 is dispatched to the same
        // listener on the main thread instead of calling the service.
        final IYYClient client = YYGlobals.getService();
        if (client == null) {
            MainThreadDispatcher.notifyServiceMessage(l, 9, null);
            return;
        }
        try {
            // The client's unsubscribe call carries the credentials, and LoginCallbackStub wraps
            // the listener for the binder callback.
            client.unsubscribe(account, password, new LoginCallbackStub(l));
        } catch (RemoteException e) {
            MainThreadDispatcher.notifyServiceMessage(l, 9, null);
            e.printStackTrace();
            return;
        }
        
    }

    /** QQ登录 account openId password accessToken */
    private void performOnLoginSuccessByQQ(final String account, final String password) {
        // Fetches the QQ profile when the account is new or a re-login retry is in progress, and
        // otherwise goes straight to the main screen.
        boolean hasFillInfo = false;
        try {
            hasFillInfo = ConfigServiceWrapper.isNewUser();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        Logger.v("TAG", "");
        Tencent mTencentApi = SocialShareHelper.getInstance(this).tencentApi;
        // The second condition lets a re-login started by the error path fetch the profile again,
        // even if the service no longer reports a new user.
        if (hasFillInfo || mRetryFetchQQTimes >= 0) {
            // The profile request uses the token and openId that the QQ listener stored on the
            // shared Tencent instance.
            UserInfo info = new UserInfo(this, mTencentApi.getQQToken());
            info.getUserInfo(new IUiListener() {

                @Override
                public void onError(UiError arg0) {
                    String message = "getUserInfo onError";
                    if (arg0 == null) {
                        message += "!";
                    } else {
                        message += "code:" + arg0.errorCode + ",msg:" + arg0.errorMessage + ",detail:" + arg0.errorDetail;
                    }
                    message += ",time:" + mRetryFetchQQTimes;
                    Logger.w(TAG, message);
                    // Error trace from a fresh login: -128 becomes 2 and then 1 with a re-login,
                    // the next error gives 0 with another re-login, and the third error skips to
                    // manual entry. That makes at most three profile fetches.
                    if (mRetryFetchQQTimes < 0) {
                        mRetryFetchQQTimes = 2;
                    }
                    if (mRetryFetchQQTimes > 0) {
                        mRetryFetchQQTimes--;
                        showProgress(R.string.talriria_tip_error_with_query_qq_user_info);
                        // When the link is connected the session is logged out before re-login. If
                        // logout fails, manual entry opens without an avatar.
                        if (LinkdOutlet.isLinkdConnected()) {
                            ContactSyncOutlet.logout(new ResultListener() {

                                @Override
                                public void onSuccess() {
                                    doLogout();
                                }

                                @Override
                                public void onFailure(int code) {
                                    Logger.d(TAG, "logout fail:" + code);
                                    startEnterUserInfoActivity(account, password, null, "", -1, null,
                                            TYPE_QQ, null, true);
                                }

                                @Override
                                public IBinder asBinder() {
                                    return null;
                                }
                            });
                        } else {
                            doLogout();
                        }
                    } else {
                        // Out of retries: manual entry opens with an empty avatar URL and no
                        // nickname, which startEnterUserInfoActivity replaces with a default.
                        startEnterUserInfoActivity(account, password, null, "", -1, null, TYPE_QQ, null,
                                true);
                    }
                }

                @Override
                public void onComplete(Object object) {
                    Logger.i(TAG, "getUserInfo onComplete" + object);
                    // Gender starts at -1. A JSON error resets it to -1, and
                    // startEnterUserInfoActivity turns -1 into 2.
                    JSONObject json = (JSONObject) object;
                    int gender = -1;
                    String nickName = "";
                    String headUrl = "";
                    try {
                        nickName = json.getString("nickname");// 昵称
                        // The figureurl_qq_2 field is used as the avatar URL, so the full avatar
                        // download and upload path runs.
                        headUrl = json.getString("figureurl_qq_2");// 头像的url
                        String qqGender = json.getString("gender");// 性别
                        if (qqGender.equals(""))
                            gender = 0;
                        else if (qqGender.equals(""))
                            gender = 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        gender = -1;
                    }
                    startEnterUserInfoActivity(account, password, nickName, headUrl, gender, null,
                            TYPE_QQ, null);
                }

                @Override
                public void onCancel() {
                    Logger.i(TAG, "getUserInfo onCancel");
                    // Cancel opens a dialog. The positive button sets the counter to 0 and logs in
                    // again, so one more fetch is made and a further error goes straight to manual
                    // entry. The other button opens manual entry without an avatar.
                    showCommonAlert(0, R.string.talriria_tip_cancel_with_query_qq_user_info, R.string.talriria_ok,
                            R.string.talriria_cancel, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.btn_positive) {
                                        mRetryFetchQQTimes = 0;
                                        doLogout();
                                    } else {
                                        startEnterUserInfoActivity(account, password, null, "", -1, null,
                                                TYPE_QQ, null, true);
                                    }
                                    hideCommonAlert();
                                }
                            });
                    // Progress is hidden while the dialog waits for the user.
                    hideProgress();
                }
            });
        } else {
            // An existing QQ user with no retry pending goes to the main screen.
            doLoginForward();
        }

    }

    /** 微会登录 */
    private void performOnLoginSuccessByWeihui(String account, String password) {
        // New Weihui users fill their profile from values the service already holds. Existing
        // users only get a nickname check.
        boolean hasFillInfo = false;
        try {
            hasFillInfo = ConfigServiceWrapper.isNewUser();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (hasFillInfo) {
            String nickName = "";
            String headUrl = "";
            String genderStr = "";
            try {
                // If the service is unbound, nickname, avatar and gender stay empty, and the
                // defaults in startEnterUserInfoActivity apply.
                nickName = ConfigServiceWrapper.getStringB();
                headUrl = ConfigServiceWrapper.getStringE();
                genderStr = ConfigServiceWrapper.getGender();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // A null or non-numeric gender becomes 2, the same fallback used for out-of-range
            // values.
            if (genderStr == null)
                genderStr = "2";
            int gender;
            try {
                gender = Integer.parseInt(genderStr);
            } catch (Exception e) {
                gender = Integer.parseInt("2");
            }
            // The account is also passed as weihuiName, so the first-login report carries it
            // together with the channel.
            startEnterUserInfoActivity(account, password, nickName, headUrl, gender, null,
                    TYPE_WEIHUI, account);
        } else {
            // With a known uid, the budget is set to 2 and the nickname check runs with the Weihui
            // mode flag 4 as the default-name prefix.
            if (mUid != 0) {
                // 获取不到昵称时，多尝试两次。
                mRetryFetchTimes = 2;
                tryUpdateMyNickName(account, getEnterUserInfoMode(TYPE_WEIHUI));
            } else {
                doLoginForward();
            }
        }
    }

    /** YY登录 */
    private void performOnLoginSuccessByYY(String account, String password) {
        // New YY users need the third-party access token from the service. A null token shows the
        // error toast and stops the flow.
        boolean hasFillInfo = false;
        String accessToken = null;
        try {
            hasFillInfo = ConfigServiceWrapper.isNewUser();
            if (hasFillInfo) {
                // second get accessToken.
                accessToken = ConfigServiceWrapper.getThirdPartyAccessToken();
                if (accessToken == null) {
                    Logger.e(TAG, "get access token with yy login return null.");
                    showQueryYYUserInfoError();
                    return;
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (hasFillInfo) {
            // The token replaces the password. Nickname and avatar are null, so a default nickname
            // is built and the no-avatar branch pushes the profile at once.
            startEnterUserInfoActivity(account, accessToken, null, null, Integer.valueOf("2").intValue(),
                    null, TYPE_YY, null);
        } else {
            doLoginForward();
        }
    }

    /** 微信登录 */
    private void performOnLoginSuccessByWechat(String account, String password, String wechatInfo) {
        // New Wechat users take nickname and avatar from the JSON passed up by the login callback.
        // Gender defaults to "2" and stays so if the JSON cannot be parsed.
        boolean hasFillInfo = false;
        try {
            hasFillInfo = ConfigServiceWrapper.isNewUser();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (hasFillInfo) {
            String nickName = null;
            String headUrl = null;
            String gender = "2";
            if (wechatInfo != null) {
                try {
                    JSONObject json = new JSONObject(wechatInfo);
                    nickName = json.optString("nickname");
                    headUrl = json.optString("headimgurl");
                    gender = json.optString("", gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            startEnterUserInfoActivity(account, password, nickName, headUrl,
                    Integer.valueOf(gender).intValue(), null, TYPE_WECHAT, null);
        } else {
            doLoginForward();
        }
    }

    /**
     * Runs the YY profile query on the network handler and, on a result, opens the fill-in flow
     * with its nickname and logo URL and gender 2.
     */
    private void queryYYUserInfoAndEnterFillInfo(final String account, final String accessToken) {
        MainHandler.getNetworkHandler().post(new Runnable() {

            @Override
            public void run() {
                JSONObject userInfo = queryYYUserInfo(accessToken);
                hideProgress();
                if (userInfo != null) {
                    try {
                        String nickName = userInfo.getString("nickname");
                        String headUrl = userInfo.getString("logourl");
                        int gender = Integer.valueOf("2").intValue();
                        startEnterUserInfoActivity(account, accessToken, nickName, headUrl, gender, null,
                                TYPE_YY, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showQueryYYUserInfoError();
                    }
                } else {
                    showQueryYYUserInfoError();
                }
            }

        });
    }

    /**
     * Builds a GET URL as the base plus "access_token=<token>&client_id=<id>" and reads the body
     * as UTF-8 JSON.
     */
    private JSONObject queryYYUserInfo(String accessToken) {

        final String YY_INFO_URL = "";
        final String YY_ACCESSTOKEN_KEY = "access_token";
        final String YY_CLIENT_ID = "client_id";
        final String YY_CLIENT_ID_VAL = "YOUR_YY_CLIENT_ID";// yy sdk分配的CLIENT_ID
        String url = YY_INFO_URL;
        String param = YY_ACCESSTOKEN_KEY + "=" + accessToken + "&";
        url = url + param;
        param = YY_CLIENT_ID + "=" + YY_CLIENT_ID_VAL;
        url = url + param;
        HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse getResponse = new DefaultHttpClient().execute(getRequest);
            int statuCode = getResponse.getStatusLine().getStatusCode();
            // Only status 200 is parsed. Any other status, an I/O error or bad JSON shows the
            // error toast and returns null.
            if (statuCode == 200) {
                HttpEntity entity = getResponse.getEntity();
                String jsonValue = EntityUtils.toString(entity, "UTF-8");
                Logger.v("TAG", "");
                return new JSONObject(jsonValue);
            } else {
                showQueryYYUserInfoError();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showQueryYYUserInfoError();
        } catch (JSONException e) {
            e.printStackTrace();
            showQueryYYUserInfoError();
        }
        return null;
    }

    private void showQueryYYUserInfoError() {
        ToastUtil.show(R.string.talriria_tip_error_with_query_yy_user_info,
                Toast.LENGTH_LONG);
    }

    private void startEnterUserInfoActivity(String account, String password, String nickName, String headUrl,
            int gender, String birthday, int type, String weihuiName) {
        // Default form: the avatar is downloaded and uploaded when a URL is given.
        startEnterUserInfoActivity(account, password, nickName, headUrl, gender, birthday, type,
                weihuiName, false);
    }

    /**
     * Records first-login statistics, fills mContactInfoStruct with nickname, gender and birthday,
     * and sets the bundle. It then opens manual entry (skipAvatar) or picks one of four avatar
     * paths, each ending in a profile update.
     */
    private void startEnterUserInfoActivity(String account, String password, String nickName, String headUrl,
            int gender, String birthday, int type, String weihuiName, boolean skipAvatar) {
        int enterUserInfoMode = getEnterUserInfoMode(type);
        
        Property yyProperty = null;
        // A property is attached only when a Weihui name is given, adding the channel when one is
        // set. The other types report with a null property.
        if(!StringUtils.isEmpty(weihuiName)) {
            yyProperty = new Property();
            yyProperty.putString("account", weihuiName);
            String channel = AppConfig.getChannel(this);
            if (!StringUtils.isEmpty(channel)) {
                yyProperty.putString("channel", channel);
            } 
            Logger.v("TAG", "");
        }
        // One first-login event per third-party type; TYPE_NORMAL reports nothing here.
        switch (type) {
        case TYPE_QQ:
            HiidoController hiidoQQ = HiidoController.INSTANCE;
            hiidoQQ.reportTimesEventWithProperty(StatConstants.uid, "yy_register_FirstLoginWithQQ", null, yyProperty);// 第一次通过QQ登录
            break;
        case TYPE_YY:
            HiidoController hiidoYY = HiidoController.INSTANCE;
            hiidoYY.reportTimesEventWithProperty(StatConstants.uid, "yy_register_FirstLoginWithYY", null, yyProperty);// 第一次通过YY登录
            break;
        case TYPE_WECHAT:
            HiidoController hiidoWechat = HiidoController.INSTANCE;
            hiidoWechat.reportTimesEventWithProperty(StatConstants.uid, "yy_register_FirstLoginWithWechat", null, yyProperty);// 第一次通过Wechat登录
            break;
        case TYPE_WEIHUI:
            HiidoController hiidoWeihui = HiidoController.INSTANCE;
            hiidoWeihui.reportTimesEventWithProperty(StatConstants.uid, "yy_register_FirstLoginWithWeihui", null, yyProperty);// 第一次通过Weihui登录
            break;
        default:
            break;
        }
        mRetryFetchTimes = 2;// 从服务器拉取到昵称时重置拉取次数
        // Empty nickname: the hello id is used if it is known, otherwise the mode flag plus the
        // account. For example QQ (mode 2) with openId "AB12" gives "2AB12".
        if (StringUtils.isEmpty(nickName)) {// 没有获取到，先使用 公用的 服务器端分配的hello ID
            tryGetMyHelloId();
            if (mHelloId != 0) {
                nickName = "" + String.valueOf(mHelloId);
            } else {// 生成默认的 昵称
                nickName = "" + enterUserInfoMode + account;
            }
        }
        // 超出范围的使用默认值
        if (gender < 0 || gender > 2) {
            gender = Integer.valueOf("2").intValue();
        }
        // An eight-digit birthday becomes "year-month-day" without zero padding. Anything else
        // leaves the birthday empty.
        int[] birthdayArray = getDate(birthday);
        String birthdayString = "";
        if (birthdayArray != null) {
            birthdayString = birthdayArray[0] + "-" + birthdayArray[1] + "-" + birthdayArray[2];
        }
        // Keeps the avatar URL that the previous upload stored, before the struct is reloaded, for
        // the "avatar unchanged" branch below.
        String newLoginHeadUrl = mContactInfoStruct == null ? null : mContactInfoStruct.headIconUrl;
        // Reloads the stored contact for mUid, or starts an empty struct, so the nickname, gender
        // and birthday set next override the stored values.
        mContactInfoStruct = ContactInfoUtils.getContactInfo(this, mUid);
        if (mContactInfoStruct == null) {
            mContactInfoStruct = new ContactInfoStruct();
        }
        mContactInfoStruct.name = nickName;
        mContactInfoStruct.gender = String.valueOf(gender);
        mContactInfoStruct.birthday = birthdayString;
        mEnterUserInfoBundle.putInt("enter_user_info_mode", enterUserInfoMode);
        mEnterUserInfoBundle.putString("enter_user_info_account", account);
        mEnterUserInfoBundle.putString("enter_user_info_password", password);
        // Skip mode stores the provider URL as is and opens manual entry without uploading.
        if (skipAvatar) {
            mContactInfoStruct.headIconUrl = headUrl;
            startEnterUserInfo();
        } else {
            if (mHiidoReportInFillInfo == null) {
                mHiidoReportInFillInfo = new RegisterReporter(type);
            }
            // 本地头像文件无效时清除路径
            if (!TextUtils.isEmpty(mAvatarPath)) {
                File oldLocalAvatarFile = new File(mAvatarPath);
                if (!oldLocalAvatarFile.exists() || !oldLocalAvatarFile.isFile() || oldLocalAvatarFile.length() <= 0) {
                    mAvatarPath = null;
                }
            }
            mRetryUpdateTimes = 2;
            // No provider avatar: the local state is cleared and the profile is pushed with an
            // empty avatar URL.
            if (StringUtils.isEmpty(headUrl)) {
                mAvatarPath = null;
                mLoginHeadUrl = null;
                mContactInfoStruct.headIconUrl = "";
                updateUserBasicInfo(mContactInfoStruct);
            } else if (TextUtils.equals(headUrl, mLoginHeadUrl)
                    && !StringUtils.isEmpty(mAvatarPath)
                    && (mHasUploadAvatar.get(mLoginHeadUrl) == null
                    || !TextUtils.equals(mAvatarPath,
                            mHasUploadAvatar.get(mLoginHeadUrl)))) {// 头像已下载但未上传，重新上传
                // Same URL and the local file is not yet recorded as uploaded for it: upload again
                // with a fresh budget.
                retryTimes = 2;
                uploadHeadIcon();
            } else if (TextUtils.equals(headUrl, mLoginHeadUrl)
                    && !StringUtils.isEmpty(mAvatarPath)
                    && !StringUtils.isEmpty(newLoginHeadUrl)
                    && TextUtils.equals(mAvatarPath,
                            mHasUploadAvatar.get(mLoginHeadUrl))) {// 头像没变化，直接使用已上传好的头像
                // Same URL, the same file already uploaded, and an earlier uploaded URL kept:
                // reuse that URL and push the profile.
                mContactInfoStruct.headIconUrl = newLoginHeadUrl;
                updateUserBasicInfo(mContactInfoStruct);
            } else {// 重置本地路径，重新进行下载和上传
                // Otherwise the new URL is remembered and downloaded, and the upload and profile
                // update follow from the download callback.
                mAvatarPath = null;
                mLoginHeadUrl = headUrl;
                onCreateForUserInfo();
            }
        }
    }

    /** QQ 登录 */
    public void startQQLogin() {
        // Starts a fresh QQ authorization. Any valid session is logged out first, and the listener
        // is created once and reused by later re-logins.
        Logger.v("TAG", "");
        // 分别调用使用QQ登录的方法
        Tencent mTencentApi = SocialShareHelper.getInstance(this).tencentApi;
        if (mTencentApi.isSessionValid()) {
            mTencentApi.logout(getApplicationContext());
        }
        if (mUiListener == null) {
            createQQUiListener();
        }
        // Resets the profile-fetch counter so a new login is treated as the first fetch.
        mRetryFetchQQTimes = -128;
        // After the logout above the session is no longer valid, so login runs with the
        // get_userinfo scope.
        if (!mTencentApi.isSessionValid()) {
            // scope 是获取用户权限
            String scope = "get_userinfo";
            mTencentApi.login(this, scope, mUiListener);
        }
    }

    /**
     * Builds the listener that receives the QQ authorization result. Only onComplete moves the
     * flow on; errors and cancels are logged.
     */
    private void createQQUiListener() {
        mUiListener = new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                String message = "onError";
                if (arg0 == null) {
                    message += "!";
                } else {
                    message += "code:" + arg0.errorCode + ",msg:" + arg0.errorMessage + ",detail:" + arg0.errorDetail;
                }
                Logger.w(TAG, message);
            }

            @Override
            public void onComplete(Object object) {
                // Reads openid, access_token and expires_in from the result.
                JSONObject json = (JSONObject) object;
                String openId = "";
                String accessToken = "";

                try {
                    Tencent mTencentApi = SocialShareHelper.getInstance(LoginBaseActivity.this).tencentApi;
                    openId = json.getString("openid");
                    accessToken = json.getString("access_token");
                    String expires = json.getString("expires_in");
                    // The token and openId are stored on the shared Tencent instance only when all
                    // three values are present; the profile fetch later uses them.
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)) {
                        mTencentApi.setAccessToken(accessToken, expires);
                        mTencentApi.setOpenId(openId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // doLogin runs even when parsing failed, in which case it gets whatever values
                // were read before the error.
                doLogin(TYPE_QQ, openId, accessToken);
                Logger.i(TAG, "onComplete");
            }

            @Override
            public void onCancel() {
                Logger.i(TAG, "onCancel");
            }

        };
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("TAG", "");
        // Only these two request codes are passed to the Tencent SDK, which delivers the result to
        // mUiListener.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode,
                    resultCode, data, mUiListener);
        }
    }

    // 微会登录的登录名
    private String getWeihuiLoginAccount(String account) {
        // Returns null for an empty account, otherwise the account as entered. The formatted
        // number only feeds the phone-number check, and both branches return the same value.
        String inputAccount = account;
        String loginID = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), "+86"
                + inputAccount);
        if (TextUtils.isEmpty(inputAccount)) {
            return null;
        }
        if ((PhoneNumUtil.isPhoneNumber(inputAccount) || PhoneNumUtil
                .isValidPhoneNumber(this, loginID))) {
            return "" + inputAccount;
        } else {
            return "" + inputAccount;
        }
    }

    /**
     * A null account is never a third-party account; otherwise the answer depends on the prefixes
     * listed.
     */
    protected boolean isThirdPartyAccount(String account) {
        return (account != null)
                && (account.startsWith("") || account.startsWith("qq")
                        || account.startsWith("yy") || account
                            .startsWith(""));
    }

    /**
     * Parses an eight-character yyyyMMdd string: "19900512" gives {1990, 5, 12}. Any other length
     * or a non-numeric part gives null.
     */
    private int[] getDate(String birthday) {
        if (StringUtils.isEmpty(birthday))
            return null;
        if (birthday.length() == 8) {
            try {
                int year = Integer.parseInt(birthday.substring(0, 4));
                int month = Integer.parseInt(birthday.substring(4, 6));
                int day = Integer.parseInt(birthday.substring(6, 8));
                return new int[] {
                        year, month, day
                };
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Posts the download to the UI handler. With no login avatar URL it does nothing.
     */
    private void onCreateForUserInfo() {
        if (!TextUtils.isEmpty(mLoginHeadUrl)) {
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The Volley ImageLoader can call onResponse with a null bitmap for an
                    // immediate cache miss before the real image arrives, so only a non-empty
                    // bitmap is saved.
                    ImageCacheManager.getInstance().imageLoader.get(mLoginHeadUrl,
                            new com.android.volley.toolbox.ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                                    Bitmap bitmap = response.getBitmap();
                                    if (bitmap != null && bitmap.getWidth() > 0
                                            && bitmap.getHeight() > 0) {
                                        // Saves to a cache file named "head_" plus a timestamp,
                                        // then uploads with a fresh budget of 2.
                                        final String cachePrefix = "head_";
                                        final String filename = cachePrefix
                                                + TimeFormatUtil.formatNowForFileName();
                                        try {
                                            mAvatarPath = ImageUtil.saveBitmapToCache(getApplicationContext(),
                                                    bitmap, filename);
                                            retryTimes = 2;
                                            uploadHeadIcon();
                                        } catch (Exception e) {
                                            Logger.i(TAG, "save head icon path error", e);
                                            // A save failure goes through the error handler, so
                                            // the user sees the failure toast and the progress is
                                            // hidden. The path log below still runs.
                                            onErrorResponse(new VolleyError("local path:" + e.getMessage()));
                                        }
                                        Logger.i(TAG, "save head icon path: " + mAvatarPath);
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtil.show("加载头像失败", Toast.LENGTH_LONG);
                                    hideProgress();
                                }

                            });
                }
            });
        }
    }

    /**
     * Uploads mAvatarPath. It needs the token, a network connection and valid file params; if any
     * is missing it hides progress and stops without a retry.
     */
    private void uploadHeadIcon() {
        showProgress(R.string.talriria_enter_user_info_tips);
        // The budget is spent before any check, so an early return still uses up an attempt.
        retryTimes--;
        mHiidoReportInFillInfo.reportUploadAvatar();
        if (mTempCookie == null) {
            try {
                mTempCookie = ConfigServiceWrapper.getToken();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                return;
            }
        }
        if (mTempCookie == null || !checkNetworkStatOrToast()) {
            hideProgress();
            return;
        }
        final RequestParams params = AsyncHttpUtil.buildFileParams(mAvatarPath);
        if (params == null) {
            hideProgress();
            return;
        }

        // The flag marks that the 10 s timer has fired. After that, any late callback only clears
        // the timer and returns, so no second failure or success is handled.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final Runnable timeoutRunnable = new Runnable() {

            @Override
            public void run() {
                cancelled.set(true);
                onUploadFail(13);
            };
        };
        // The timeout counts inactivity: onProgress restarts it on each chunk and stops it once
        // current equals total.
        mUIHandler.postDelayed(timeoutRunnable, 10000L);

        AsyncHttpUtil.uploadImage(mTempCookie, this, params,
                new AsyncHttpUtil.ResponseCallback() {
                    @Override
                    public void onSuccess(int status, String res) {
                        Log.e("mark", "upload headicon res:" + status
                                + ", result:" + res);
                        // The file is recorded as uploaded for its URL before the cancel check, so
                        // even a late success stops the next pass from uploading it again.
                        mHasUploadAvatar.put(mLoginHeadUrl, mAvatarPath);
                        mUIHandler.removeCallbacks(timeoutRunnable);
                        if (cancelled.get()) {
                            return;
                        }
                        // The response must parse to a pair with both parts set; otherwise it
                        // counts as a failed upload with status 8.
                        Pair pair = AsyncHttpUtil.parseUrlPair(res);
                        if (pair == null || pair.first == null
                                || pair.second == null) {
                            onUploadFail(8);
                            return;
                        }
                        // The second part of the pair is the stored avatar URL. It is saved
                        // locally and becomes the profile's headIconUrl, which is why the next
                        // startEnterUserInfoActivity can reuse it.
                        AvatarSaver.save(LoginBaseActivity.this, (String) pair.second);
                        mContactInfoStruct.headIconUrl = (String) pair.second;

                        toDoFinish();
                        StatOutlet.reportStat("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");
                    }

                    @Override
                    public void onFailure(int status, String res,
                            Throwable arg2) {
                        Log.e("mark", "upload headicon error:" + status
                                + ", result:" + res + "" + arg2);
                        mUIHandler.removeCallbacks(timeoutRunnable);
                        if (cancelled.get()) {
                            return;
                        }
                        // Failures and timeouts both end in onUploadFail, which retries or asks
                        // the user.
                        onUploadFail(status);
                    }

                    @Override
                    public void onProgress(int current, int total) {
                        mUIHandler.removeCallbacks(timeoutRunnable);
                        if (cancelled.get()) {
                            return;
                        }
                        if (current != total) {
                            mUIHandler.postDelayed(timeoutRunnable, 10000L);
                        }
                    }
                });
    }

    /**
     * Retries at once while the budget allows. Once it is used up, the final status is reported
     * and a retry/cancel dialog is shown, unless the activity has finished.
     */
    private void onUploadFail(int status) {
        hideProgress();
        if (retryTimes >= 0) {
            uploadHeadIcon();
        } else {
            // 头像上传失败
            StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", status);
            if (isFinished()) {
                return;
            }
            final ConfirmDialog dialog = new ConfirmDialog(this);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry from the dialog uploads again with the budget already negative, so a
                    // further failure brings the dialog straight back.
                    if (v.getId() == R.id.btn_positive) {
                        dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
                        uploadHeadIcon();
                    }
                    hideCommonAlert();
                }
            };
            dialog.setMessage(AppContext.getContext().getString(
                    R.string.talriria_uploading_avatar_failure));
            String positiveBtnText = AppContext.getContext().getString(
                    R.string.talriria_retry);
            dialog.setPositiveButton(positiveBtnText, l);
            String negativeBtnText = AppContext.getContext().getString(
                    R.string.talriria_cancel);
            dialog.setNegativeButton(negativeBtnText, l);
            dialog.show();
        }
    }

    /** 更新到服务器 */
    private void toDoFinish() {
        // Decides the step after an upload. A missing file with a known URL means download again.
        // A file not recorded as uploaded means upload again. Otherwise the profile is pushed.
        if (TextUtils.isEmpty(mAvatarPath) && !TextUtils.isEmpty(mLoginHeadUrl)) {
            // 头像信息拉取失败，重新拉取
            onCreateForUserInfo();
        } else if (!TextUtils.isEmpty(mAvatarPath)
                && (mHasUploadAvatar.get(mLoginHeadUrl) == null
                        || !TextUtils.equals(mAvatarPath,
                                mHasUploadAvatar.get(mLoginHeadUrl)))) {// 如果头像已经更新，重新进行上传
            retryTimes = 2;
            uploadHeadIcon();
        } else {
            updateUserBasicInfo(mContactInfoStruct);
        }
    }

    /** 完善资料失败，启动完善资料界面手动修改 */
    private void startEnterUserInfo() {
        // Fallback to manual entry: copies the current nickname, avatar URL, gender and birthday
        // into the shared bundle and opens EnterUserInfoActivity. This activity stays open.
        hideProgress();
        Intent intent = new Intent(this, EnterUserInfoActivity.class);
        mEnterUserInfoBundle.putString("enter_user_info_nick_name", mContactInfoStruct.name);
        mEnterUserInfoBundle.putString("enter_user_info_head_url", mContactInfoStruct.headIconUrl);
        mEnterUserInfoBundle.putString("enter_user_info_gender", mContactInfoStruct.gender);
        mEnterUserInfoBundle.putString("enter_user_info_birthday", mContactInfoStruct.birthday);
        intent.putExtras(mEnterUserInfoBundle);
        startActivity(intent);
    }

    /**
     * Sends the nickname, the JSON basic info and, when present, the avatar URL. On success it
     * mirrors them locally and moves on to the official-user fetch. On failure it may retry with a
     * changed nickname or fall back to manual entry.
     */
    private void updateUserBasicInfo(final ContactInfoStruct contactInfo) {
        String jsonStr = ContactJsonUtils.composeRegisterBasicInfo(contactInfo);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nick_name", contactInfo.name);
        map.put("data2", jsonStr);
        if (!TextUtils.isEmpty(contactInfo.headIconUrl)) {
            map.put("data1", contactInfo.headIconUrl);
        }
        Logger.i(TAG, "update user name:" + contactInfo.name);
        Logger.i(TAG, "update user basic info:" + jsonStr);
        // Each call uses one unit of the budget set in startEnterUserInfoActivity, which bounds
        // the recursive retries below.
        mRetryUpdateTimes--;
        try {
            UserOutlet.updateUserInfo(map,
                    new ResultListener() {
                        @Override
                        public void onSuccess() {
                            // On success the change is written to the contacts row for this uid
                            // and to the config service, and observers of the changes URI are
                            // notified. A fresh fetch chain then starts.
                            Logger.i(TAG,
                                    "updateUserBasicInfo success!");
                            mHiidoReportInFillInfo.reportFinish();
                            // 同步到本地数据库、sp。
                            ContentValues values = new ContentValues();
                            values.put("name", contactInfo.name);
                            values.put("gender", contactInfo.gender);
                            values.put("birthday", contactInfo.birthday);
                            values.put("head_icon_url", contactInfo.headIconUrl);
                            getContentResolver().update(ContactProvider.ContactUris.CONTACTS, values, "uid=\"" + contactInfo.uid + "\"", null);
                            try {
                                ConfigServiceWrapper.setStringB(contactInfo.name);
                                ConfigServiceWrapper.setGender(contactInfo.gender);
                                ConfigServiceWrapper.setStringE(contactInfo.headIconUrl);
                                getContentResolver().notifyChange(ContactProvider.ContactUris.CHANGES, null);
                            } catch (YYServiceUnboundException e) {
                                e.printStackTrace();
                            }
                            mFetchOfficialUserFailTime = 0;
                            fetchOfficialUserToSyncMsgThenLogin();
                        }

                        @Override
                        public void onFailure(int res) {
                            Logger.e(
                                    TAG,
                                    "updateUserBasicInfo failed, error:" + res);
                            // Code 31 (name taken): with budget left, the nickname is replaced by
                            // the hello id; with none, a toast is shown and manual entry opens.
                            if (res == 31) {
                                // 如果完善资料的时候，昵称已经存在,自动给自己分配一个hello Id 作为昵称
                                if (mRetryUpdateTimes < 0) {
                                    ToastUtil.show(R.string.talriria_setting_name_has_been_used,
                                            Toast.LENGTH_SHORT);
                                    startEnterUserInfo();
                                } else {
                                    tryGetMyHelloId();
                                    String helloId = "" + String.valueOf(mHelloId);
                                    ContactInfoStruct contactInfoStruct = new ContactInfoStruct();
                                    contactInfoStruct.copyFrom(mContactInfoStruct);
                                    // 如果昵称和助记号相同，在助记号后面随机生成一个0~9之间的整数
                                    if (TextUtils.equals(contactInfo.name, helloId)) {
                                        // If the taken name was already the hello id, one random
                                        // digit is appended, e.g. "12345" becomes "123457".
                                        contactInfoStruct.name = helloId + new Random().nextInt(10);
                                    } else {
                                        contactInfoStruct.name = helloId;
                                    }
                                    updateUserBasicInfo(contactInfoStruct);
                                }
                            } else if (res == 32
                                    && mRetryUpdateTimes >= 0
                                    && !TextUtils.isEmpty(contactInfo.name)
                                    && contactInfo.name.startsWith("")
                                    && !TextUtils.equals(mContactInfoStruct.name, contactInfo.name)) {
                                // 昵称非法时在后面加一个0~59之间的随机数重试
                                ContactInfoStruct contactInfoStruct = new ContactInfoStruct();
                                contactInfoStruct.copyFrom(mContactInfoStruct);
                                // The 32 branch runs only for a name that differs from
                                // mContactInfoStruct's, i.e. a replaced one. The retry appends
                                // 0..59 to the original nickname, e.g. "Tom" becomes "Tom37".
                                contactInfoStruct.name = contactInfoStruct.name + new Random().nextInt(60);
                                updateUserBasicInfo(contactInfoStruct);
                            } else if (res == 13 && mRetryUpdateTimes >= 0) {
                                // Code 13 retries the same data while budget remains; any other
                                // outcome opens manual entry.
                                updateUserBasicInfo(contactInfo);
                            } else {
                                startEnterUserInfo();
                            }
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
        } catch (YYServiceUnboundException e) {
            Logger.i(TAG,
                    "updateUserBasicInfo error", e);
        }
    }

    /** 拉取官方用户信息到数据库，然后同步消息并进入主界面 */
    private void fetchOfficialUserToSyncMsgThenLogin() {
        // Fetches official users and then marks their messages read and opens the main screen,
        // whether the fetch succeeds or fails.
        Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin.");
        ContactSyncOutlet.fetchOfficialUsers(true, new ResultListener() {
            @Override
            public void onSuccess() {
                Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpSuccess.");
                syncOfficialMsg();
                loginToMainUI();
            }

            @Override
            public void onFailure(int res) {
                Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpFailed.");
                // The counter grows after the retry is issued. Failures seen at 0 and 1 retry and
                // the one seen at 2 proceeds, so there are up to three fetches.
                if (mFetchOfficialUserFailTime < 2) {
                    fetchOfficialUserToSyncMsgThenLogin();
                } else {
                    syncOfficialMsg();
                    loginToMainUI();
                }
                mFetchOfficialUserFailTime++;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Marks all messages from the contacts returned by getUidsOfType1 as read. With none found it
     * only logs.
     */
    private void syncOfficialMsg() {
        List<Integer> uids = ContactInfoUtils.getUidsOfType1(this);
        if (uids.size() > 0) {
            int[] uidArray = new int[uids.size()];
            for (int i = 0; i < uids.size(); i++) {
                uidArray[i] = uids.get(i).intValue();
            }
            try {
                ChatMessageOutlet.markMessagesRead(uidArray);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("talriria-app", "LoginBaseActivity# syncOfficialMsg. loadOfficialUserUids return size 0");
        }
    }

    /**
     * Sets only the nickname for an existing user who has none, then goes to the main screen.
     * Every failure also ends there, so a rejected nickname never blocks login.
     */
    private void initDefaultNickName(final String account, final int uid, String nickName, final int type) {
        if (StringUtils.isEmpty(nickName)) {// 没有获取到，先使用 公用的 服务器端分配的hello ID
            tryGetMyHelloId();
            if (mHelloId != 0) {
                nickName = "" + String.valueOf(mHelloId);
            } else {// 生成默认的 昵称
                // Without a hello id the default is the mode flag plus the account, e.g. Weihui
                // mode 4 and account "abc" gives "4abc".
                nickName = "" + type + account;
            }
        }
        final String finalNickName = nickName;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nick_name", finalNickName);
        Logger.i(TAG, "newNickName:" + finalNickName);
        // Shares mRetryUpdateTimes with updateUserBasicInfo. This path does not reset it, so the
        // retries left depend on earlier calls.
        mRetryUpdateTimes--;
        try {
            UserOutlet.updateUserInfo(map, new ResultListener() {
                @Override
                public void onSuccess() {
                    // Writes the nickname to the contacts row and the config service, notifies
                    // observers, and opens the main screen.
                    Logger.i(TAG, "initDefaultNickName success!");
                    // 同步到本地数据库、sp。
                    ContentValues values = new ContentValues();
                    values.put("name", finalNickName);
                    getContentResolver().update(ContactProvider.ContactUris.CONTACTS, values,
                            "uid=\"" + uid + "\"", null);
                    try {
                        ConfigServiceWrapper.setStringB(finalNickName);
                        getContentResolver().notifyChange(ContactProvider.ContactUris.CHANGES, null);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    doLoginForward();
                }

                @Override
                public void onFailure(int res) {
                    Logger.e(TAG, "initDefaultNickName failed, error:" + res);
                    // Code 31 retries with the hello id, adding a random digit when it equals the
                    // rejected name. With no budget left it goes straight to the main screen.
                    if (res == 31) {
                        // 如果昵称已经存在,自动给自己分配一个hello Id 作为昵称
                        if (mRetryUpdateTimes < 0) {
                            doLoginForward();
                        } else {
                            tryGetMyHelloId();
                            String helloId = "" + String.valueOf(mHelloId);
                            // 如果昵称和助记号相同，在助记号后面随机生成一个0~9之间的整数
                            if (TextUtils.equals(finalNickName, helloId)) {
                                helloId = helloId + new Random().nextInt(10);
                            }
                            initDefaultNickName(account, uid, helloId, type);
                        }
                    } else if (res == 13 && mRetryUpdateTimes >= 0) {
                        // Code 13 retries the same nickname while budget remains.
                        initDefaultNickName(account, uid, finalNickName, type);
                    } else {
                        doLoginForward();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service skips the update and continues to the main screen.
            Logger.e(TAG, "initDefaultNickName error" + e.getMessage());
            doLoginForward();
        }
    }

    /**
     * Reports the first-login event and opens the main UI for a first login. The group service is
     * reset on the background handler after finish().
     */
    private void loginToMainUI() {
        Map<String, String> mapStatis = new HashMap<String, String>();
        mapStatis.put("action", "50");
        BLiveStatisSDK.getInstance().reportGeneralEvent("", mapStatis);
        hideProgress();
        FragmentTabs.startMainUiAfterFirstLogin(this);
        finish();
        MainHandler.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupOutlet.resetService();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                
            }
        });
    }

    /**
     * 切换帐号重新登录
     */
    private void doLogout() {
        // Ends the QQ session and clears local login state, preferences and caches, then starts a
        // new QQ authorization. Its result comes back through mUiListener and restarts the QQ
        // profile path.
        Tencent mTencentApi = SocialShareHelper.getInstance(this).tencentApi;
        if (mTencentApi != null && mTencentApi.isSessionValid()) {
            mTencentApi.logout(getApplicationContext());
        }
        AppPreferences.setRunningStatus(this, 3);
        AppPreferences.setLiveStatus(this, -2);
        try {
            ConfigServiceWrapper.clearLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LocationModel.clearLocationCache(this);
        getApplicationContext();
        ContactSyncOutlet.clearCache();
        ContactManager.release();
        CallLogManager.getInstance().stop();
        DraftPreferences.clear(getApplicationContext());
        ContactRelationCache.clearRelationCache(getApplicationContext());
        getApplicationContext();
        SessionCounter.resetCounter();
        AppStateCleaner.clear(getApplicationContext());
        LogoutClearPrefs.clearLogoutPrefs(getApplicationContext());
        ImCacheCleaner.clearCache();
        hideProgress();
        if (mTencentApi != null) {
            // The new authorization asks for the get_simple_userinfo scope.
            mTencentApi.login(this, "get_simple_userinfo", mUiListener);
        }
    }

    /**
     * Reads the hello id from getUserLevel first. If that gives 0, an async fetch is started
     * instead, so a caller reading mHelloId right away sees the value set earlier.
     */
    private void tryGetMyHelloId() {
        try {
            int myHelloId = ConfigServiceWrapper.getUserLevel();
            if (myHelloId != 0) {
                mHelloId = myHelloId;
                return;
            }
        } catch (YYServiceUnboundException e1) {
            Logger.d(TAG,
                    "getMyHelloId:" + e1.getMessage());
            // If the service is unbound and the budget is spent, it is reset to 0 so one more
            // fetch can be tried.
            if (mRetryFetchTimes < 0) {
                mRetryFetchTimes = 0;
            }
        }
        try {
            // A negative budget means no more fetches.
            if (mRetryFetchTimes < 0) {
                return;
            }
            mRetryFetchTimes--;
            List<String> fields = new ArrayList<String>(1);
            fields.add("");
            UserOutlet.fetchUserInfosNoDB(new int[] {
                mUid
            }, fields, new AppUserInfoListener() {

                @Override
                public void onFetchFailed(int res) {
                    Logger.v("TAG", "");
                    // A failed fetch tries again while budget remains and the activity is still
                    // running.
                    if (mRetryFetchTimes >= 0 && !isFinishing()
                            && !isFinished()) {
                        tryGetMyHelloId();
                    }
                }

                @Override
                public void onFetchSucceed(int[] uids, AppUserInfoMap[] maps) {
                    Logger.v("TAG", "");
                    // Only the first entry of the reply is read, and a zero hello id leaves
                    // mHelloId unchanged.
                    if (uids != null && uids.length > 0 && maps != null && maps.length > 0) {
                        getApplicationContext();
                        ContactInfoStruct contactInfo = ContactJsonUtils.toContactInfoStruct(
                                uids[0], maps[0]);
                        long helloId = 0;
                        if (contactInfo != null) {
                            helloId = contactInfo.helloId;
                            Logger.i(TAG, "getMyHelloId:" + helloId);
                        }
                        if (helloId != 0) {
                            mHelloId = (int) helloId;
                        }
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            Logger.d(TAG,
                   "getMyHelloId:" + e.getMessage());
        }
    }

    /**
     * Goes to the main screen if a nickname is already stored. Otherwise it fetches the nickname
     * and, if that is empty too, sets a default through initDefaultNickName.
     */
    private void tryUpdateMyNickName(final String account, final int type) {
        String nickName = ConfigServiceWrapper.getStringB();
        if (!StringUtils.isEmpty(nickName)) {
            doLoginForward();
            return;
        }
        // With no budget left it goes straight to the main screen; otherwise one unit is used for
        // this fetch.
        if (mRetryFetchTimes < 0) {
            doLoginForward();
            return;
        } else {
            mRetryFetchTimes--;
        }
        List<String> fields = new ArrayList<String>(1);
        fields.add("nick_name");
        try {
            UserOutlet.fetchUserInfosNoDB(new int[] {
                mUid
            }, fields, new AppUserInfoListener() {

                @Override
                public void onFetchFailed(int res) {
                    Logger.v("TAG", "");
                    // A failed fetch does not retry here; it goes to the main screen.
                    doLoginForward();
                }

                @Override
                public void onFetchSucceed(int[] uids, AppUserInfoMap[] maps) {
                    Logger.v("TAG", "");
                    // An empty reply or a failed conversion takes no further step in this
                    // callback.
                    if (uids != null && uids.length > 0 && maps != null && maps.length > 0) {
                        getApplicationContext();
                        ContactInfoStruct contactInfo = ContactJsonUtils.toContactInfoStruct(
                                uids[0], maps[0]);
                        if (contactInfo != null) {
                            String nickName = contactInfo.name;
                            Logger.i(
                                    TAG,
                                    "getMyNickName:" + nickName + ",for=" + type);
                            // A non-empty remote nickname needs no default, so the main screen
                            // opens.
                            if (!StringUtils.isEmpty(nickName)) {
                                doLoginForward();
                                return;
                            }
                            // 使用默认规则生成昵称
                            initDefaultNickName(account, mUid, nickName, type);
                        }
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            Logger.d(
                    TAG, "tryUpdateMyNickName fetch:" + e.getMessage());
            doLoginForward();
        }
    }

    /*
     * 完善资料模式，按位区分登录方式。
     */
    private int getEnterUserInfoMode(int type) {
        // Maps login types to single-bit flags (normal 1, QQ 2, Weihui 4, YY 8, Wechat 16);
        // unknown types give 0. The flag also prefixes default nicknames.
        int type_normal = 1;
        int type_wh = 4;
        int type_qq = 2;
        int type_yy = 8;
        int type_wx = 16;
        switch (type) {
        case TYPE_NORMAL:
            return type_normal;
        case TYPE_WEIHUI:
            return type_wh;
        case TYPE_QQ:
            return type_qq;
        case TYPE_YY:
            return type_yy;
        case TYPE_WECHAT:
            return type_wx;
        default:
            return 0;
        }
    }
}
