/*
 * Turns an incoming deep-link URI on the app's custom scheme into navigation to one screen.
 * onCreate parses the URI host into linkActivity, the text after the first '=' into parameter and
 * the key before it into mPparameterName, and creates the RoomEnterManager that onYYCreate,
 * onStart and onDestroy rely on. onYYCreate registers the call listener and runs handleIntent. If
 * the running status does not mark the user as logged in, every link goes to the splash screen.
 * Otherwise the host picks a screen: bad ids lead to the rooms tab plus a tip dialog, and a room
 * link fetches room info before entering. The activity finishes itself on pause.
 */
package sg.bigo.xhalo.iheima;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.calllog.CallLogActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.settings.AccountSaftyActivity;
import sg.bigo.talriria.iheima.settings.DeepLinkTipDialogActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.SettingActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalo.web.webcomponent.WebPageLauncher;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.DeepLinkUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.iheima.util.TalririaLog;

/**
 * 用于处理外部通过协议呼起微会。 通过协议字段帮助定位界面或者进一步发请求。
 */
public class DeepLinkWeihuiActivity extends BaseActivity {

    /** LOG TAG */
    private static final String TAG = DeepLinkWeihuiActivity.class.getSimpleName();

    /**
     * Each constant is compared with the URI host in handleIntent; a host matching none of them
     * while logged in leads to the splash screen.
     */
    private static final String MAIN_ACTIVITY = "main";
    private static final String CALLLOG_ACTIVITY = "calllog";
    private static final String CHATLINE_ACTIVITY = "chatline";
    private static final String ROOMLIST_ACTIVITY = "roomlist";
    private static final String ROOMENTER_ACTIVITY = "roomenter";
    private static final String WEBPAGE_ACTIVITY = "webpage";
    private static final String SETTING_ACTIVITY = "setting";
    private static final String USERINFO_ACTIVITY = "userinfo";
    private static final String MYPROFILE_ACTIVITY = "myprofile";
    private static final String MYCHARGE_ACTIVITY = "mycharge";
    private static final String SHARETOGAIN_ACTIVITY = "sharetogain";
    private static final String DIAL_ACTIVITY = "dial";
    private static final String ACCOUNT_SAFETY_ACTIVITY = "accountSafety";

    /** 需要跳转的activity */
    private String linkActivity;

    /** 页面需要加载内容的标识 */
    private String parameter;

    /** 页面是否需要finish */
    private boolean isNeedFinish = true;

    /**
     * onResume时为false则返回主页面并finish
     */
    private boolean isDeepLinkSkip = true;

    /**
     * Kept so the account-safety branch can forward this same intent, with its action, data and
     * extras, to the next screen.
     */
    private Intent intent;
    /**
     * Action of the launch intent, passed to the splash screen as ExtraDialAction when it is not
     * empty.
     */
    private String action;

    /**
     * Set from the running status in getDeepLinkParameter and true only for status 4; while it is
     * false, handleIntent sends every link to the splash screen.
     */
    private boolean mIsAlreadyLogin = false;

    /**
     * Created in onCreate; onYYCreate, onStart, onDestroy, the call callback and room entry all
     * dereference it.
     */
    public RoomEnterManager mModel = null;
    /**
     * Key of the first pair in the link, e.g. 'id' from '...?id=123'; in this class it only
     * appears in the log line of getDeepLinkParameter.
     */
    private String mPparameterName;

    /**
     * Added to GroupCallManager only on the logged-in path of handleIntent and removed in
     * onDestroy. On a status check, status 0 marks the entry as coming from group chat, mModel
     * handles the chat room login, and this activity finishes whatever the result.
     */
    private final CallEventListenerAdapter mGroupCallCallback = new CallEventListenerAdapter() {
        @Override
        public boolean onStatusChecked(byte status, boolean opened, byte callState, boolean isOpenedByMyself,
                                       byte fromType, byte openType, int isRTLExist) {
            if (status == 0) {
                mModel.fromGroupChat = true;
            }
            boolean result = mModel.onLoginChatRoom(status, opened, callState, isOpenedByMyself, fromType, openType, isRTLExist);
            DeepLinkWeihuiActivity.this.finish();
            return result;
        }
    };

    /**
     * Routing runs here instead of in onCreate; it needs the mModel built in onCreate, and the
     * call listener is registered before any branch can start room entry.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        mModel.registerCallListener();
        handleIntent();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with RoomEnterManager.onStop in onStop.
        RoomEnterManager.onStart();
        mModel.initOwnerUid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed first so linkActivity, parameter and action are set before handleIntent reads
        // them.
        getDeepLinkParameter();
        // Both callbacks are empty, so finishing or cancelling room entry triggers nothing here;
        // the activity closes on pause or from the group call callback instead.
        mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback() {
            @Override
            public void onEnterCompleted() {

            }

            @Override
            public void onEnterCancelled() {

            }});
        // Reads back what onSaveInstanceState stored when the activity is recreated; on a first
        // launch savedInstanceState is null.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);
    }



    private void getDeepLinkParameter() {
        Intent intent1 = getIntent();
        this.intent = intent1;
        String dialAction = intent1.getAction();
        this.action = dialAction;

        // Status 4 counts as logged in and 3 or 0 as logged out; any other value is logged and
        // leaves mIsAlreadyLogin at its default false.
        int runningStatus = AppPreferences.getRunningStatus(this);
        if (runningStatus == 4) {
            mIsAlreadyLogin = true;
        } else if (runningStatus == 3) {
            mIsAlreadyLogin = false;
        } else if (runningStatus == 0) {
            mIsAlreadyLogin = false;
        } else {
            Log.e(TAG, "DeepLinkWeihuiActivity.onCreate() unknown running status:" + runningStatus);
        }

        String param = "";
        Uri packageData = intent1.getData();
        if (packageData != null && "talriria".equals(packageData.getScheme())) {
            param = packageData.getEncodedSchemeSpecificPart();

            // The limit of 2 keeps every later '=' in the value, so '//webpage?url=a?b=c' yields
            // 'a?b=c'. With no '=' the whole scheme-specific part remains the parameter.
            String[] sp = param.split("=", 2);
            if (sp != null && sp.length > 1)
                param = sp[1]; //取=后面的参数值
        }
        if (param == null) {
            param = "";
        }
        this.parameter = param;

        String parameterName = "";
        Uri packageData2 = intent1.getData();
        if (packageData2 != null && "talriria".equals(packageData2.getScheme())) {
            parameterName = packageData2.getEncodedSchemeSpecificPart();
            String[] sp = parameterName.split("=");
            if (sp != null && sp.length > 0 && !TextUtils.isEmpty(sp[0])) {
                // Keeps the text between the first '?' and the first '='. Without a '?', indexOf
                // returns -1 and substring(0) keeps all of sp[0], so '//main' stays '//main'.
                int loc = sp[0].indexOf("?");
                parameterName = sp[0].substring(loc + 1);
            }

        }
        if (parameterName == null) {
            parameterName = "";
        }
        mPparameterName = parameterName;


        String linkActivity = "";
        Uri packageData1 = intent1.getData();
        if (packageData1 != null && "talriria".equals(packageData1.getScheme())) {
            // The host names the target screen; for an opaque URI getHost returns null, which the
            // next check turns into "".
            linkActivity = packageData1.getHost();
        }
        if (linkActivity == null) {
            linkActivity = "";
        }
        this.linkActivity = linkActivity;
        Logger.i(TAG, ("get parameter,linkActivity:" + linkActivity + " parameter:" + parameter + " mPparameterName:" + mPparameterName));

        // Fills the parameters map declared further down; field initialisers run before onCreate,
        // so the map already exists at this point.
        DeepLinkUtils.parseDeepLinkParams(this.parameters, intent1);
    }



    /**
     * Each branch ends in a return, so only the first matching host runs and the tests are
     * order-sensitive. Most bad ids open the rooms tab of FragmentTabs and show a tip dialog
     * naming what was not found.
     */
    private void handleIntent() {
        if (!mIsAlreadyLogin) {
            //未登录
            showHomePage(action);
        } else {
            //当前已登录
            //进入不同页面，需要不同的参数
            //根据skipping linked activity进行解析

            GroupCallManager.getInstance(this.getApplicationContext()).addCallback(mGroupCallCallback);
            //1--main
            if (linkActivity != null && MAIN_ACTIVITY.equals(linkActivity)) {
                // Setting the flag again means the next onResume does not send the user back to
                // the rooms tab, even if an earlier onResume already cleared it.
                isDeepLinkSkip = true;
                Intent intent = new Intent(this, FragmentTabs.class);
                // Tab mapping: 'chat' gives chats, 'contact' gives near, 'setting' gives setting,
                // and 'call', 'circle' or any other value gives rooms.
                String tabString = "rooms";
                if (this.parameter != null) {
                    if (this.parameter.equals("call")) {
                        tabString = "rooms";
                    } else if (this.parameter.equals("chat")) {
                        tabString = "chats";
                    } else if (this.parameter.equals("contact")) {
                        tabString = "near";
                    } else if (this.parameter.equals("circle")) {
                        tabString = "rooms";
                    } else if (this.parameter.equals("setting")) {
                        tabString = "setting";
                    }
                }
                intent.putExtra("tab", tabString);
                startActivity(intent);
                return ;
            }

            //2--dialbackWeb
            if (DIAL_ACTIVITY.equals(linkActivity)) {
                // Hands the parameter to FragmentTabs as a phone number on the rooms tab, with the
                // same extras DialWithWeihuiActivity uses for a dial action.
                Intent profileIntent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                profileIntent.putExtra("phone_number", this.parameter);
                profileIntent.putExtra("tab", "rooms");
                profileIntent.putExtra("from_login", true);
                startActivity(profileIntent);
                return ;
            }

            //3--roomEnter
            if (ROOMENTER_ACTIVITY.equals(linkActivity)) {
                // A room id must parse as a non-zero long. An empty or non-numeric parameter
                // throws NumberFormatException and takes the same error path as 0.
                long roomId = 0;

                try {
                    roomId = Long.parseLong(parameter);
                    //if cant entering room by parameter check it enable skip error dialog.
                    if (roomId == 0) {
                        Intent intent = new Intent(this, FragmentTabs.class);
                        intent.putExtra("tab", "rooms");
                        startActivity(intent);
                        showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_room));
                        return ;
                    }
                } catch (NumberFormatException e) {
                    Intent intent = new Intent(this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_room));
                    return ;
                }
                // If the user is already in the requested room, only the rooms tab is shown and
                // the room is not entered again.
                RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                if (roomInfo != null && roomId == roomInfo.roomId) {
                    Intent intent = new Intent(this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    return ;
                }
                isNeedFinish = false;
                // fetchRoomInfo returns before the server answers; the room is entered later from
                // its listener.
                fetchRoomInfo(roomId);
                return ;
            }

            //4--roomList
            if (ROOMLIST_ACTIVITY.equals(linkActivity)) {
                Intent intent = new Intent(this, FragmentTabs.class);
                intent.putExtra("tab", "rooms");
                startActivity(intent);
                return ;
            }

            //5--CallLog
            if (CALLLOG_ACTIVITY.equals(linkActivity)) {
                // A phone number the normaliser turns into an empty result goes to the splash
                // screen, not to the tip dialog the id branches use.
                String phone = PhoneNumUtil.normalizePhone(this, parameter);
                boolean isRightPhone = !TextUtils.isEmpty(phone);
                if (!isRightPhone) {
                    showHomePage(action);
                    return ;
                }

                Intent intent = new Intent(this, CallLogActivity.class);
                intent.putExtra("extra_phone", phone);
                startActivity(intent);
                return ;
            }

            //6--chatline
            if (CHATLINE_ACTIVITY.equals(linkActivity)) {
                long chatId = 0l;
                try {
                    chatId = Long.parseLong(parameter);
                    //cant find chat by parameter, show error dialog.
                    if (chatId == 0 || !ChatUtils.hasChat(this, chatId)) {
                        Intent intent = new Intent(this, FragmentTabs.class);
                        intent.putExtra("tab", "rooms");
                        startActivity(intent);
                        showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_chatline));
                        return ;
                    }
                } catch (NumberFormatException e) {
                    Intent intent = new Intent(this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_chatline));
                    return ;
                }
                Intent intent = new Intent(this, TimelineActivity.class);
                // EXTRA_PRE_PAGE carries the registered screen name of this class, found by its
                // simple class name, so the next screen knows where it was opened from.
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(DeepLinkWeihuiActivity.class.getSimpleName()));
                intent.putExtra("extra_chat_id", chatId);
                startActivity(intent);
                return ;
            }

            //7--userInfo
            if (USERINFO_ACTIVITY.equals(linkActivity)) {
                int uid = 0;
                try {
                    // Parsed as an int, so a numeric id beyond the int range, such as 3000000000,
                    // also throws NumberFormatException and shows the user-not-found tip; 0 is
                    // rejected separately below.
                    uid = Integer.parseInt(parameter);
                } catch (NumberFormatException e) {
                    Intent intent = new Intent(this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_userinfo_detail));
                    return ;
                }
                //cant entering userInfoDetail by parameter check it enable skip error dialog.
                if (uid == 0) {
                    Intent intent = new Intent(this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showCantFindTipDlg(getApplicationContext(), AppContext.getContext().getString(R.string.talriria_str_cannot_find_userinfo_detail));
                    return ;
                }
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(DeepLinkWeihuiActivity.class.getSimpleName()));
                intent.putExtra("extra_uid", uid);
                intent.putExtra("uid", uid);
                startActivity(intent);
                return ;
            }

            //8--myProfile
            if (MYPROFILE_ACTIVITY.equals(linkActivity)) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("uid", mModel.myUid);
                intent.putExtra("from_other", true);
                intent.putExtra("finish_after_editing", true);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(DeepLinkWeihuiActivity.class.getSimpleName()));
                startActivity(intent);
                return ;
            }

            //9--MyCharge
            if (MYCHARGE_ACTIVITY.equals(linkActivity)) {
                Intent intent = new Intent(this, DialbackChargeInfoActivity.class);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(DeepLinkWeihuiActivity.class.getSimpleName()));
                startActivity(intent);
                return ;
            }

            //10--ShareToGain
            if (SHARETOGAIN_ACTIVITY.equals(linkActivity)) {
                Intent intent = new Intent(this, ShareToGainChargeActivity.class);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(DeepLinkWeihuiActivity.class.getSimpleName()));
                startActivity(intent);
                return ;
            }

            //11--Setting
            if (SETTING_ACTIVITY.equals(linkActivity)) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                return ;
            }

            //12--WEBPAGE
            if (WEBPAGE_ACTIVITY.equals(linkActivity)) {
                // The parameter is used as the page address. It keeps any query after its own '='
                // because of the limit-2 split, and it is still percent-encoded because the
                // encoded scheme-specific part was read.
                WebPageLauncher.launch(this, this.parameter, "", true);
                return ;
            }

            //13--ACCOUNT SAFETY
            if (ACCOUNT_SAFETY_ACTIVITY.equals(linkActivity)) {
                // Reuses the launch intent with a new target class, so its action, URI data and
                // extras are forwarded to the account safety screen.
                intent.setClass(this, AccountSaftyActivity.class);
                startActivity(intent);
                return ;
            }

            // An unknown host while logged in falls back to the splash screen, as in the
            // logged-out case.
            showHomePage(action);
        }
    }

    /**
     * Sends the original action as ExtraDialAction so the splash screen can act on it after
     * startup; a null or empty action adds no extra.
     */
    private void showHomePage(String action) {
        Intent intent1 = new Intent(DeepLinkWeihuiActivity.this, SplashActivity.class);
        if (!TextUtils.isEmpty(action)) {
            intent1.putExtra("ExtraDialAction", action);
        }
        startActivity(intent1);
    }

    /**
     * 对于大部分外部参数传递过来都可以简单的处理成option模式，用一套方案来统一处理掉外部传过来的参数
     */
    @SuppressWarnings("unused")
    private void transferIntentExtra(Intent intent, String[] keys, Class<?>[] cls) {
        // Returns without change when any argument is null or the arrays differ in length, since
        // keys[i] pairs with cls[i]. Each listed string extra is replaced by a value of the named
        // boxed type and other classes are skipped; a missing or non-numeric extra makes the parse
        // throw NumberFormatException.
        if (intent == null || keys == null || cls == null || keys.length != cls.length) {
            return;
        }

        String key;
        for (int i = 0; i < cls.length; ++i) {
            key = keys[i];
            if (cls[i] == Integer.class)
                intent.putExtra(key, Integer.parseInt(intent.getStringExtra(key)));
            else if (cls[i] == Long.class)
                intent.putExtra(key, Long.parseLong(intent.getStringExtra(key)));
            else if (cls[i] == Short.class)
                intent.putExtra(key, Short.parseShort(intent.getStringExtra(key)));
        }
    }

    /**
     * Filled by DeepLinkUtils.parseDeepLinkParams in getDeepLinkParameter during onCreate.
     */
    private Map<String, String> parameters = new HashMap<String, String>();

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation only clears the flag; a later resume with the flag still
        // false returns to the rooms tab and finishes.
        if (!isDeepLinkSkip) {
            FragmentTabs.backToMain(this, "rooms");
            finish();
        }
        isDeepLinkSkip = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause closes this screen as soon as a target screen or dialog covers
        // it, so it does not stay behind the screen it opened.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with RoomEnterManager.onStart in onStart.
        RoomEnterManager.onStop();
    }
    /**
     * 通用deeplink跳转界面
     */
    private void showCantFindTipDlg(Context context, String message) {
        Intent dialIntent = new Intent(context, DeepLinkTipDialogActivity.class);
        // Callers pass the application context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialIntent.putExtra("message", message);
        context.startActivity(dialIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// The saved room entry state is read back by restoreEnteringRoom in onCreate.
    	RoomEnterManager.saveEnteringRoom(outState);
    	super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
    	// Undoes the listener registration from onYYCreate and the callback added in handleIntent,
    	// so GroupCallManager no longer holds this activity through the anonymous callback.
    	mModel.unregisterCallListener();
        GroupCallManager.getInstance(this).removeCallback(mGroupCallCallback);
        super.onDestroy();
    }

    /**
     * Looks up one room by id and enters it when the server answers. With no network, or with the
     * link connection down, it only shows a failure toast; in the second case it also starts a
     * reconnect if the service is bound, but it does not retry the lookup.
     */
    private void fetchRoomInfo(long roomId) {
        TalririaLog.debug(TAG, "fetchRoomInfo(),roomId = " + roomId);
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (!LinkdOutlet.isLinkdConnected()) {
                    ToastUtil.show(R.string.talriria_chat_room_fetch_roominfo_fail, 0);

                    // 当前未连接情况下，重连
                    if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                        LinkdOutlet.connect((LoginResultListener) null);
                    }
                    return ;
                }

                // On success the progress stays up while mModel enters the room; each failure path
                // below hides it.
                showProgress(R.string.talriria_chat_room_entering_room);

                // The one-element array asks for just this room, and onRoomList reads only the
                // first entry.
                ChatRoomOutlet.sendIds(new long[] { roomId }, new IGetRoomListListener() {

                    @Override
                    public void onResult(int res) {
                        // Any error code, not just a timeout, shows the timeout toast.
                        TalririaLog.debug(TAG, "onGetRoomListError(),errorCode: " + res);
                        ToastUtil.show(R.string.talriria_chat_room_pull_info_timeout, 0);
                        hideProgress();
                    }

                    @Override
                    public void onRoomList(List<RoomInfo> roomList, byte selectType, int roomListTotalCount) {
                        TalririaLog.debug(TAG, "onGetRoomListReturn()");
                        if (roomList != null && !roomList.isEmpty()) {
                            RoomInfo info = roomList.get(0);
                            if (info != null) {
                                RoomEnterManager.isEntering = false;
                                mModel.enterGameLiveRoomNotFromList(info, false, 0);
                            } else {
                                hideProgress();
                            }
                        } else {
                            hideProgress();
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } else {
                ToastUtil.show(R.string.talriria_chat_room_fetch_roominfo_fail, 0);
            }
        } catch (YYServiceUnboundException e) {
            // hideProgress is called here even if the exception came before showProgress ran.
            hideProgress();
            ToastUtil.show(R.string.talriria_chat_room_fetch_roominfo_fail, 0);
            e.printStackTrace();
        } 
    }
}
