/*
 * Receives a deep link intent and forwards the user to the screen it names. onCreate parses the
 * intent into target, parameter and running-status fields, then creates a ChatRoomEnterHelper that
 * receives the same lifecycle calls as this activity. Routing waits for onYYCreate. When the app
 * is marked running, the target picks a FragmentTabs tab or a detail activity, and a bad id falls
 * back to the rooms tab plus a tip dialog. Otherwise every link goes through SplashActivity. Room
 * links may leave the current room and fetch room info over the network before entering, and the
 * activity finishes on its first pause.
 */
package sg.bigo.talriria.iheima;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.calllog.CallLogActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.talriria.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.settings.DeepLinkTipDialogActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.SettingActivity;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.DeepLinkUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class DeepLinkWeihuiActivity extends BaseActivity {
    /** Argument 打开主界面，参数指定显示的tab */
    private static final String TARGET_MAIN = "main";
    /** Argument 打开拨号tab，带上电话号码 */
    private static final String TARGET_DIAL = "dial";
    /** Argument 进入房间大厅 */
    private static final String TARGET_ROOM_LIST = "roomlist";
    /** Argument 进入指定的聊天室房间 */
    private static final String TARGET_ROOM_ENTER = "roomenter";
    /** Argument 打开对应号码的通话记录 */
    private static final String TARGET_CALL_LOG = "calllog";
    /** Argument 打开对应的聊天界面 */
    private static final String TARGET_CHAT_LINE = "chatline";
    /** Argument 显示对应uid的用户资料 */
    private static final String TARGET_USER_INFO = "userinfo";
    /** Argument 显示自己的资料 */
    private static final String TARGET_MY_PROFILE = "myprofile";
    /** Argument 打开我的余额页面 */
    private static final String TARGET_MY_CHARGE = "mycharge";
    /** Argument 打开分享获取话费页面 */
    private static final String TARGET_SHARE_TO_GAIN = "sharetogain";
    /** Argument 打开设置页面 */
    private static final String TARGET_SETTING = "setting";
    /** Argument 在应用内浏览器打开网页 */
    private static final String TARGET_WEB_PAGE = "webpage";
    static final String TAG = DeepLinkWeihuiActivity.class.getSimpleName();

    /**
     * Raw parameter string from the link; depending on linkTarget it is read as a tab key, phone
     * number, room id, chat id or uid, and may be null.
     */
    private String parameterValue;
    private String parameterName;
    /**
     * Compared with literal strings equal to the TARGET_ constants; a null or unknown target falls
     * through to SplashActivity.
     */
    private String linkTarget;
    /**
     * The launching intent itself; the webpage branch retargets this same object, so its data and
     * extras reach WebPageActivity.
     */
    private Intent intent;
    /**
     * Passed on to SplashActivity as ExtraDialAction on both fallback paths.
     */
    private String action;
    /**
     * Set only by registerGroupListener; onDestroy removes it only when it is non-null.
     */
    private GroupControllerListener groupListener;
    /**
     * Starts true and is cleared just before each enterRoom call from the roomenter branch.
     */
    private boolean skipRoomFetch = true;
    /**
     * 启动另外一个Activity中间不关掉Activity
     */
    private boolean keepActivityOpen = true;

    /**
     * True only when the stored running status is 4; status 3 or 0 set false, and any other value
     * keeps the default false and logs an error.
     */
    private boolean appRunning = false;
    private Map<String, String> parameters = new HashMap<String, String>();

    /**
     * Added to CallManager2 only on the running-app path, but onDestroy removes it whichever path
     * ran.
     */
    private final CallEventAdapter callListener = new DeepLinkCallListener(this);

    /**
     * Created in onCreate, so it is non-null in every later lifecycle callback that forwards to
     * it.
     */
    public ChatRoomEnterHelper roomController = null;

    /**
     * Routing starts here rather than in onCreate, and the helper receives its own onYYCreate
     * before any branch runs.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        roomController.onYYCreate();
        routeDeepLink();
    }

    @Override
    protected void onStart() {
        super.onStart();
        roomController.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before routing, which reads every field this fills; it also runs before the
        // helper is built.
        parseIntent();
        // 新建controller
        roomController = new ChatRoomEnterHelper(this, new DeepLinkRoomCallback(this));
        roomController.onCreate(savedInstanceState);
    }

    /**
     * Reads the launching intent once and caches action, target and parameters. For example,
     * running status 3 leaves appRunning false, so routeDeepLink sends any link through
     * SplashActivity.
     */
    private void parseIntent() {
        intent = getIntent();
        action = intent.getAction();
        int runningStatus = AppPreferences.getRunningStatus(this);

        if (runningStatus == 4) {
            appRunning = true;
        } else if (runningStatus == 3) {
            appRunning = false;
        } else if (runningStatus == 0) {
            appRunning = false;
        } else {
            Log.e(TAG, "DeepLinkWeihuiActivity.onCreate() unknown running status:" + runningStatus);
        }
        // A null value here makes every Long.parseLong or Integer.parseInt below throw
        // NumberFormatException, which lands in that branch's fallback.
        parameterValue = DeepLinkUtil.getParameter(intent);
        parameterName = DeepLinkUtil.getParameterName(intent);
        linkTarget = DeepLinkUtil.getLinkActivity(intent);
        LogUtil.debug(TAG, "get parameter,linkActivity:" + linkTarget + " parameter:" + parameterValue + " mPparameterName:" + parameterName);
        DeepLinkUtil.fillParameters(parameters, intent);
    }

    /**
     * Starts exactly one target activity per call. Numeric targets treat 0, null and non-numeric
     * values alike: they open the rooms tab and a tip dialog with a target-specific message.
     */
    private void routeDeepLink() {
        if (appRunning) {
            // Registered before any branch runs, so the listener is already in place when a room
            // is being entered.
            CallManager2.getInstance(getApplicationContext()).addListener(callListener);
            if (linkTarget != null && "main".equals(linkTarget)) {
                // Keeps the next onResume from sending the user back to the main rooms tab.
                keepActivityOpen = true;
                Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                // Example: value chat selects chats, contact selects near and setting selects
                // setting; call, circle, null or any other value keep rooms.
                String tabName = "rooms";
                if (parameterValue != null) {
                    if (parameterValue.equals("call")) {
                        tabName = "rooms";
                    } else if (parameterValue.equals("chat")) {
                        tabName = "chats";
                    } else if (parameterValue.equals("contact")) {
                        tabName = "near";
                    } else if (parameterValue.equals("circle")) {
                        tabName = "rooms";
                    } else if (parameterValue.equals("setting")) {
                        tabName = "setting";
                    }
                }
                intent.putExtra("tab", tabName);
                startActivity(intent);
            } else if ("dial".equals(linkTarget)) {
                Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                // The value is passed on as the phone number without any parsing.
                intent.putExtra("phone_number", parameterValue);
                intent.putExtra("tab", "rooms");
                intent.putExtra("from_login", true);
                startActivity(intent);
            } else if ("roomenter".equals(linkTarget)) {
                try {
                    long roomid = Long.parseLong(parameterValue);
                    // Room id 0 is treated as no room at all.
                    if (roomid == 0) {
                        Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                        intent.putExtra("tab", "rooms");
                        startActivity(intent);
                        showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_room));
                    } else {
                        RoomInfo roomInfo = CallManager2.getInstance(MyApplication.getAppContext()).getCurrentRoom();
                        if (roomInfo != null) {
                            if (roomid != roomInfo.roomId) {
                                // 如果已经在房间里 要先退出房间
                                CallManager2.getInstance(MyApplication.getAppContext()).leaveRoom(roomInfo.roomId);
                                // Clearing the flag and entering happens after the leave call,
                                // only when the current room differs from the requested one.
                                skipRoomFetch = false;
                                enterRoom(roomid);
                            } else {
                                // Already in the requested room: nothing to enter, so only the
                                // rooms tab opens.
                                Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                                intent.putExtra("tab", "rooms");
                                startActivity(intent);
                            }
                        } else {
                            skipRoomFetch = false;
                            enterRoom(roomid);
                        }
                    }

                } catch (NumberFormatException e) {
                    // A non-numeric, null or out-of-range value gets the same fallback as id 0.
                    Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_room));
                }
            } else if ("roomlist".equals(linkTarget)) {
                Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                intent.putExtra("tab", "rooms");
                startActivity(intent);
            } else if ("calllog".equals(linkTarget)) {
                Intent calllogIntent = new Intent(DeepLinkWeihuiActivity.this, CallLogActivity.class);
                // The raw value is converted to a standard phone number before it is passed on.
                calllogIntent.putExtra("extra_phone", PhoneNumUtil.toStandardNumber(this, parameterValue));
                startActivity(calllogIntent);
            } else if ("chatline".equals(linkTarget)) {
                try {
                    long roomid = Long.parseLong(parameterValue);
                    // A chat id must be non-zero and known to ChatIdUtil.hasChat; either check
                    // failing gives the rooms tab with the cannot-find-chatline tip.
                    if (roomid == 0 || !ChatIdUtil.hasChat(this, roomid)) {
                        Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                        intent.putExtra("tab", "rooms");
                        startActivity(intent);
                        showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_chatline));
                    } else {
                        Intent intent = new Intent(DeepLinkWeihuiActivity.this, TimelineActivity.class);
                        intent.putExtra("extra_chat_id", roomid);
                        startActivity(intent);
                    }
                } catch (NumberFormatException e) {
                    Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_chatline));
                }
            } else if ("userinfo".equals(linkTarget)) {
                try {
                    // Parsed as int, so a value such as 3000000000 exceeds the int range and goes
                    // to the catch fallback.
                    int uid = Integer.parseInt(parameterValue);
                    if (uid == 0) {
                        Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                        intent.putExtra("tab", "rooms");
                        startActivity(intent);
                        showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_userinfo_detail));
                    } else {
                        Intent intent = new Intent(DeepLinkWeihuiActivity.this, ContactActivity.class);
                        intent.putExtra("extra_uid", uid);
                        startActivity(intent);
                    }
                } catch (NumberFormatException e) {
                    Intent intent = new Intent(DeepLinkWeihuiActivity.this, FragmentTabs.class);
                    intent.putExtra("tab", "rooms");
                    startActivity(intent);
                    showTipDialog(getApplicationContext(), getString(R.string.talriria_str_cannot_find_userinfo_detail));
                }
            } else if ("myprofile".equals(linkTarget)) {
                Intent contactIntent = new Intent(DeepLinkWeihuiActivity.this, ContactActivity.class);
                // Uses the helper's myUid rather than the link parameter, so the link value plays
                // no part here.
                contactIntent.putExtra("uid", roomController.myUid);
                contactIntent.putExtra("from_other", true);
                contactIntent.putExtra("finish_after_editing",true);
                startActivity(contactIntent);
            } else if ("mycharge".equals(linkTarget)) {
                startActivity(new Intent(DeepLinkWeihuiActivity.this, DialbackChargeInfoActivity.class));
            } else if ("sharetogain".equals(linkTarget)) {
                startActivity(new Intent(DeepLinkWeihuiActivity.this, ShareToGainChargeActivity.class));
            } else if ("setting".equals(linkTarget)) {
                startActivity(new Intent(DeepLinkWeihuiActivity.this, SettingActivity.class));
            } else if ("webpage".equals(linkTarget)) {
                // Changing the class on the received intent keeps its data and extras, unlike the
                // fresh intents used elsewhere.
                intent.setClass(DeepLinkWeihuiActivity.this, WebPageActivity.class);
                startActivity(intent);
            } else {
                // A null or unknown target while running gets the same Splash fallback as a
                // non-running app.
                Intent mainIntent = new Intent(DeepLinkWeihuiActivity.this, SplashActivity.class);
                mainIntent.putExtra("ExtraDialAction", action);
                startActivity(mainIntent);
            }
        } else {
            // App not running: the link is not routed here, and the original action goes to
            // SplashActivity instead.
            Intent mainIntent = new Intent(DeepLinkWeihuiActivity.this, SplashActivity.class);
            mainIntent.putExtra("ExtraDialAction", action);
            startActivity(mainIntent);
        }
    }

    /**
     * Replaces named string extras in place with Integer, Long or Short values. For example, name
     * uid with Integer.class turns the extra "42" into int 42. Other types stay strings. Nothing
     * happens if any argument is null or the arrays differ in length; a missing or non-numeric
     * extra throws NumberFormatException.
     */
    private void putTypedExtras(Intent intent, String[] parameterName, Class<?>[] parameterType) {
        if (intent != null && parameterName != null && parameterType != null && parameterName.length == parameterType.length) {
            for (int i = 0; i < parameterType.length; i++) {
                Class<?> clazz = parameterType[i];
                String name = parameterName[i];
                if (clazz == Integer.class) {
                    intent.putExtra(name, Integer.parseInt(intent.getStringExtra(name)));
                } else if (clazz == Long.class) {
                    intent.putExtra(name, Long.parseLong(intent.getStringExtra(name)));
                } else if (clazz == Short.class) {
                    intent.putExtra(name, Short.parseShort(intent.getStringExtra(name)));
                }
            }
        }
    }

    /**
     * Keeps the listener in a field so onDestroy can remove it.
     */
    private void registerGroupListener() {
        groupListener = new DeepLinkGroupListener(this);
        GroupController.getInstance(this).addListener(groupListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!keepActivityOpen) {
            FragmentTabs.backToMain(this, "rooms");
            finish();
        }
        keepActivityOpen = false;
    }

    /**
     * Finishes on every pause, so the activity lives only until the launched target covers it; the
     * helper is paused first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        roomController.onPause();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        roomController.onStop();
    }

    /**
     * NEW_TASK is needed because routeDeepLink passes the application context, which is not an
     * activity.
     */
    final void showTipDialog(Context context, String message) {
        Intent dialogIntent = new Intent(context, DeepLinkTipDialogActivity.class);
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra("message", message);
        context.startActivity(dialogIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the same bundle before the superclass saves.
        roomController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The call listener is removed even when routing never added it; the group listener is
        // removed only if it was registered.
        roomController.onDestroy();
        CallManager2.getInstance(this).removeListener(callListener);
        if (groupListener != null) {
            GroupController.getInstance(this).removeListener(groupListener);
        }
        super.onDestroy();
    }

    /**
     * With no network or no linkd connection, shows a failure toast, asks for a reconnect if the
     * service is bound and the network is up, and returns without showing progress. Otherwise it
     * shows progress and requests info for the single room id, with the reply going to
     * DeepLinkRoomInfoCallback.
     */
    private void enterRoom(long roomId) {
        Logger.info(TAG, "fetchRoomInfo(),roomId = " + roomId);
        try {
            if (!NetworkUtil.isNetworkAvailable(this) || !LinkdOutlet.isLinkdConnected()) {
                Toast.makeText(this, R.string.talriria_chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
                // Reconnecting makes sense only with the network up, where the linkd connection
                // was the missing part.
                if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                    ConnectionOutlet.connect((LoginResultListener) null);
                }
                return;
            }

            showProgress(R.string.talriria_chat_room_entering_room);
            RoomOutlet.getRoomInfos2(new long[] { roomId }, new DeepLinkRoomInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            // The service was unbound: hide any progress already shown and report the same failure
            // as the offline case.
            hideProgress();
            Toast.makeText(this, R.string.talriria_chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
