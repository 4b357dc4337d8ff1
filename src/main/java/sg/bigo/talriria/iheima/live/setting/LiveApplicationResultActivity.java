/*
 * Shows the user's live-streaming permission state and lets them apply, reapply or open their
 * room. On each resume it gets an auth token if none came in the intent, then fetches the
 * application status over HTTP, retrying the token after expiry. Background callbacks talk to the
 * UI only through mHandler messages (0 failure, 1 status ready, 2 room failure, 3 live times
 * ready, 4 token expired). The static mProcess and processMessage hold the last status for the
 * view and the button. An accepted status triggers a live-time fetch, and the button then joins or
 * creates the user's own room.
 */
package sg.bigo.talriria.iheima.live.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.MyRoomsStore;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionClient;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Click handling for the single action button lives here, with the button text and action both
 * driven by mProcess.
 */
public class LiveApplicationResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LiveApplicationResultActivity.class.getSimpleName();
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTvApplyTips;
    private ImageView mIvProcess;
    private LinearLayout mRlProcess;
    private LinearLayout mLlFailView;
    private LinearLayout mLlLiveTime;
    private TextView mTvProcessMessage;
    private TextView mTvLastLiveTime;
    private TextView mTvMonthLiveTime;
    private TextView mTvTotalLiveTime;
    private Button mBtnStartLive;
    public static final String HTTPGETLIVESTATUS = "/LiveApply/getStatus?token=";
    /**
     * Full status URL prefix, chosen in onCreate; the token is appended per request, so onCreate
     * must run before getLiveStatus.
     */
    private static String MYHTTPGETLIVESTATUS;
    /**
     * Milliseconds before mTimeoutRunnable reports a status-fetch failure.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Type codes passed to onGetFail to pick which fetch the retry button repeats; GETTIME also
     * doubles as the live-times message code.
     */
    private static final int GETLIVESTATUS = 1;
    private static final int GETTOKEN = 2;
    private static final int GETTIME = 3;
    /**
     * Static, so the last server message and status survive across instances of this activity;
     * mProcess is -1 rejected, 0 not applied, 1 accepted, 2 under review.
     */
    private static String processMessage = "直播权限申请";
    private static int mProcess = 0;
    private String mToken;
    private List<RoomInfo> mMyRooms;
    private int lastLiveTime = 0;
    private int totalLiveTime = 0;
    private int monthLiveTime = 0;

    public RoomEnterManager mModel = null;
    /**
     * Main-thread handler used only to schedule and cancel the status timeout.
     */
    protected static Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts consecutive expired-token answers; reset to 0 once the limit is hit.
     */
    private int reGetTokenTimes = 0;
    /**
     * Every background result is funnelled through here so view updates and dialogs run where this
     * handler's looper is; each message first dismisses the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgress();
            if (msg.what == 1) {
                if(mTvProcessMessage != null){
                    mTvProcessMessage.setText(processMessage);
                }
                // Any mProcess value outside -1..2 leaves the views unchanged.
                if(mProcess == -1){
                    verifyFail();
                }else if(mProcess == 0){
                    handleNoneApply();
                }else if(mProcess == 1){
                    verifyAccept();
                }else if(mProcess == 2){
                    verifyProcess();
                }

            } else if (msg.what == 0) {

                // Reached both from a non-200 or failed request and from the timeout firing.
                onGetFail(GETLIVESTATUS);
            } else if (msg.what == 2) {

                // Room lookup returned nothing or failed, so no room can be entered.
                ToastUtil.showToast("创建房间失败", Toast.LENGTH_LONG);
            } else if (msg.what == 3) {
                if(mLlLiveTime != null){
                    mLlLiveTime.setVisibility(View.VISIBLE);
                }
                if(mTvLastLiveTime != null){
                    mTvLastLiveTime.setText(ComputeLiveTime(lastLiveTime));
                }
                if(mTvTotalLiveTime != null){
                    mTvTotalLiveTime.setText(ComputeLiveTime(totalLiveTime));
                }
                if(mTvMonthLiveTime != null){
                    mTvMonthLiveTime.setText(ComputeLiveTime(monthLiveTime));
                }

            }else if (msg.what == 4) {
                if (reGetTokenTimes < 3) {
                    reGetTokenTimes ++;
                    getToken();
                } else {
                    reGetTokenTimes = 0;
                    onGetFail(GETTOKEN);
                }
            }
        }
    };

    /**
     * Posted by getLiveStatus with a TIMEOUT delay; if the request has not answered by then it
     * reports failure as message 0.
     */
    final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

        }
    };

    /**
     * Performs the blocking status request on the handler returned by MainHandler.getHandler() and
     * maps the JSON "code" to mProcess.
     */
    final Runnable mGetLiveStatusRunnable = new Runnable() {
        @Override
        public void run() {
            HttpClient client = null;
            try{
                // Without a token there is nothing to query, so the runnable returns and only the
                // timeout can report back.
                if(TextUtils.isEmpty(mToken)){
                    return;
                }
                String myUrl = MYHTTPGETLIVESTATUS + mToken;
                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append(myUrl);

                HttpGet get = new HttpGet(strBuffer.toString());
                Logger.v("TAG","");
                client = new DefaultHttpClient();

                HttpResponse httpResponse = client.execute(get);
                // Any response cancels the pending timeout so a late failure alert is not shown
                // over the result.
                mUIHandler.removeCallbacks(mTimeoutRunnable);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String retSrc = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    JSONObject result = new JSONObject(retSrc);

                    int code = result.getInt("code");

                    processMessage = result.getString("msg");

                    // A code outside the five handled ones leaves mProcess at its previous value
                    // but still posts message 1 with the new "msg" text.
                    if(code == 1000){
                        mProcess = 1;// accepted
                    }else if(code == 1001){
                        mProcess = -1;//-1 fail
                    }else if(code == 1002){
                        mProcess = 2;// under review
                    }else if(code == 1003){
                        mProcess = 0;// none apply
                    }else if(code == 999){//token失效，重新获取token再进行一次查询
                        Message msg = new Message();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                        return;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }catch (IOException e){
                mUIHandler.removeCallbacks(mTimeoutRunnable);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);

                e.printStackTrace();
            }catch (JSONException e1){
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                e1.printStackTrace();
            }finally{
                // The client is created per request, so its connection manager is shut down every
                // time, success or not.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }

        }
    };

    /**
     * Registered with GroupCallManager for this activity's lifetime; a room status of 0 continues
     * into loadMyRoom, any other status shows a login-failure toast.
     */
    private CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {

        @Override
        public void onRoomStatusCoded(long callid, byte status, int statusCode) {
            hideProgress();
            if(status != 0){
                ToastUtil.showToast(R.string.talriria_room_login_failed, Toast.LENGTH_LONG);
                return;
            }
            loadMyRoom();
        }


    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_live_application_result);
        // A token passed in by the caller skips the token fetch in onResume.
        if(getIntent().hasExtra("mytoken")){
            mToken = getIntent().getStringExtra("mytoken");
        }
        mTopbar = (MutilWidgetRightTopbar)findViewById(R.id.topbar);
        mTopbar.setTitle(R.string.talriria_setting_my_live_power);

        mTvApplyTips = (TextView)findViewById(R.id.tv_apply_live_tips);
        mIvProcess = (ImageView)findViewById(R.id.iv_process);
        mRlProcess = (LinearLayout)findViewById(R.id.rl_process);
        mLlFailView = (LinearLayout)findViewById(R.id.ll_fail_view);
        mLlLiveTime = (LinearLayout)findViewById(R.id.ll_last_live_time);
        mTvProcessMessage = (TextView)findViewById(R.id.tv_process_message);
        mTvLastLiveTime = (TextView)findViewById(R.id.tv_last_live_time);
        mTvMonthLiveTime = (TextView)findViewById(R.id.tv_month_live_time);
        mTvTotalLiveTime = (TextView)findViewById(R.id.tv_total_live_time);

        mBtnStartLive = (Button)findViewById(R.id.btn_start_live);
        mBtnStartLive.setOnClickListener(this);
        // Developer mode points status queries at a fixed test server.
        if (DeveloperModeManager.getInstance().isEnabled()) {
            MYHTTPGETLIVESTATUS = "http://203.0.113.10:8887" + HTTPGETLIVESTATUS;
        }else{
            // the live-apply server: the setting "sdk.liveapply.url" where given (a server on this machine), else the code's
            MYHTTPGETLIVESTATUS = System.getProperty("sdk.liveapply.url", "https://www.livestream.example") + HTTPGETLIVESTATUS;
        }

        // Enter callbacks are empty; room entry is handled entirely by RoomEnterManager.
        mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback() {
            @Override
            public void onEnterCompleted() {

            }

            @Override
            public void onEnterCancelled() {

            }
        });

        // Restores any room entry that was in progress when the activity was recreated.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);
        GroupCallManager.getInstance(this).addCallback(mCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        mModel.initOwnerUid();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels any room entry still pending before refreshing the status.
        mModel.cancelEntering();

        // Status is refetched on every resume, so returning from the contract screen shows the new
        // state.
        if(TextUtils.isEmpty(mToken)){
            getToken();
        }else{
            showProgress(R.string.talriria_community_loading);
            getLiveStatus();
        }

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

        mModel.registerCallListener();

    }

    @Override
    public void onDestroy() {
        Logger.v("TAG","");
        super.onDestroy();
        mModel.unregisterCallListener();

        GroupCallManager.getInstance(this).removeCallback(mCallback);

        // Drops a pending timeout so it cannot post a failure message after the activity is gone.
        mUIHandler.removeCallbacks(mTimeoutRunnable);
    }

    @Override
    public void onStop() {
        Logger.v("TAG","");
        super.onStop();

        RoomEnterManager.onStop();
    }

    @Override
    public void onPause() {
        Logger.v("TAG","");
        super.onPause();

        RoomEnterManager.onStart();
    }

    /**
     * Not-applied state: shows the application tips, hides the process message and live times, and
     * the button offers to apply.
     */
    private void handleNoneApply(){
        if(mIvProcess != null){
            mIvProcess.setVisibility(View.VISIBLE);
        }

        if(mRlProcess != null){
            mRlProcess.setVisibility(View.VISIBLE);
        }

        if(mLlFailView != null){
            mLlFailView.setVisibility(View.GONE);
        }
        if(mBtnStartLive != null){
            mBtnStartLive.setText("申请权限");
        }
        if(mLlLiveTime != null){
            mLlLiveTime.setVisibility(View.GONE);
        }
        if(mTvProcessMessage != null){
            mTvProcessMessage.setVisibility(View.GONE);
        }
        if(mTvApplyTips != null){
            mTvApplyTips.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Under-review state: second progress image, no failure view or live times.
     */
    private void verifyProcess(){
        if(mIvProcess != null){
            mIvProcess.setImageResource(R.drawable.talriria_apply_process_02);
            mIvProcess.setVisibility(View.VISIBLE);
        }

        if(mRlProcess != null){
            mRlProcess.setVisibility(View.VISIBLE);
        }

        if(mLlFailView != null){
            mLlFailView.setVisibility(View.GONE);
        }
        if(mBtnStartLive != null){
            mBtnStartLive.setText("审核中");
        }

        showLiveTime(false);


    }
    /**
     * Rejected state: hides the progress strip and shows the failure view; the button offers to
     * reapply.
     */
    private void verifyFail(){
        if(mIvProcess != null){
            mIvProcess.setVisibility(View.GONE);
        }
        if(mRlProcess != null){
            mRlProcess.setVisibility(View.GONE);
        }
        if(mLlFailView != null){
            mLlFailView.setVisibility(View.VISIBLE);
        }

        if(mBtnStartLive != null){
            mBtnStartLive.setText("重新申请");
        }

        showLiveTime(false);


    }
    private void verifyAccept(){
        // Starts the async live-time fetch first; message 3 later overwrites the values
        // showLiveTime(true) shows below.
        getLiveTime();

        if(mIvProcess != null){
            mIvProcess.setImageResource(R.drawable.talriria_apply_process_03);
            mIvProcess.setVisibility(View.VISIBLE);
        }
        if(mRlProcess != null){
            mRlProcess.setVisibility(View.VISIBLE);
        }


        if(mLlFailView != null){
            mLlFailView.setVisibility(View.GONE);
        }
        if(mBtnStartLive != null){
            mBtnStartLive.setText("开启直播");
        }

        showLiveTime(true);

    }

    /**
     * Formats the three stored durations into their labels when shown; hiding only collapses the
     * container.
     */
    private void showLiveTime(boolean show){
        if(show){
            if(mLlLiveTime != null){
                mLlLiveTime.setVisibility(View.VISIBLE);
            }
            if(mTvLastLiveTime != null){
                mTvLastLiveTime.setText(ComputeLiveTime(lastLiveTime));
            }
            if(mTvTotalLiveTime != null){
                mTvTotalLiveTime.setText(ComputeLiveTime(totalLiveTime));
            }
            if(mTvMonthLiveTime != null){
                mTvMonthLiveTime.setText(ComputeLiveTime(monthLiveTime));
            }
        }else{
            if(mLlLiveTime != null){
                mLlLiveTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the live session service for the auth info array: index 1 is the last live time, 2 the
     * total, 3 the month; index 0 is not read.
     */
    private void getLiveTime(){
        showProgress(R.string.talriria_community_loading);
        LiveSessionClient.fetchLiveAuthInfo(0L, new IntArrayResultListener() {

            @Override
            public void onIntArrayResult(int[] result) {
                Logger.i(TAG, "fetchLiveAuthInfo succeed:" + Arrays.toString(result));
                hideProgress();
                // Fewer than two entries means no last live time, which is treated as a load
                // failure.
                if (result == null || result.length < 2) {
                    onGetFail(GETTIME);
                }else{
                    Message msg = new Message();
                    msg.what = GETTIME;
                    lastLiveTime = result[1];
                    // Shorter arrays leave total and month at their previous values, initially 0;
                    // e.g. a two-element result only updates lastLiveTime.
                    if(result.length > 2){
                        totalLiveTime = result[2];
                    }
                    if(result.length > 3){
                        monthLiveTime = result[3];
                    }
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int errCode) {
                Logger.e(TAG, "fetchLiveAuthInfo failed:" + errCode);
                hideProgress();
                onGetFail(GETTIME);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Arms the timeout before posting the request so a request that never answers still ends in a
     * failure dialog.
     */
    public void getLiveStatus(){

        mUIHandler.postDelayed(mTimeoutRunnable,TIMEOUT);
        MainHandler.getHandler().post(mGetLiveStatusRunnable);

    }

    /**
     * Requests a fresh auth token; on success it stores it and goes straight into the status
     * fetch.
     */
    private void getToken(){
        showProgress(R.string.talriria_community_loading);
        GetAuthTokenListener listener = new GetAuthTokenListener() {
            @Override
            public void onSuccess(int result, String wmsToken, int time) {
                Logger.e(TAG, "getToken" + result);
                hideProgress();
                // Replacing mToken here means later resumes reuse this token instead of fetching
                // another.
                mToken = wmsToken;
                showProgress(R.string.talriria_community_loading);
                getLiveStatus();
            }

            @Override
            public void onFailure(int errCode) {
                // The progress dialog is dismissed by onGetFail since the type is GETTOKEN.
                onGetFail(GETTOKEN);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };

        UserOutlet.getAuthToken(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnStartLive) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("action", "15");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", data);
            // Rejected or not applied opens the contract screen, accepted enters the user's room,
            // under review just closes this screen.
            if(mProcess == -1 || mProcess == 0){
                ReApply();
            }else if(mProcess == 1){
                EnterMyRoom();
            }else if(mProcess == 2){
                finish();
            }
        }
    }

    /**
     * Shows a retry dialog for the failed step; the positive button repeats that exact fetch, the
     * other button closes the activity, and the dialog is dismissed either way.
     */
    private void onGetFail(final int type) {
        // Only the token path dismisses progress here; the other paths already did so in the
        // handler or listener.
        if (type == GETTOKEN) {
            hideProgress();
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_positive) {
                    if (type == GETLIVESTATUS) {
                        showProgress(R.string.talriria_community_loading);
                        getLiveStatus();
                    } else if (type == GETTOKEN) {
                        getToken();
                    }else if (type == GETTIME) {
                        getLiveTime();
                    }
                } else {
                    finish();
                }
                hideCommonAlert();
            }
        };
        // Token failures get a user-info message, status and live-time failures a generic load
        // message.
        if (type == GETTOKEN) {
            showCommonAlert(0, "获取用户信息失败，请重试",
                    R.string.talriria_retry, R.string.talriria_cancel, listener);
        } else {
            showCommonAlert(0, "加载失败，请重试",
                    R.string.talriria_retry, R.string.talriria_cancel, listener);
        }
    }

    /**
     * Opens the contract screen, tagging it with this screen's registered name as the previous
     * page, and closes this one so the status is re-read on return.
     */
    private void ReApply(){
        Intent i = new Intent(this, LiveContractActivity.class);
        i.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(
                LiveApplicationResultActivity.class.getSimpleName()));
        startActivity(i);
        finish();
    }

    /**
     * Guards against issuing a second room-list request while one is outstanding.
     */
    private boolean mIsLoaddingMyRoom = false;

    /**
     * Enters the first of the user's rooms, preferring the locally stored list on first call,
     * otherwise asking the room service and caching its answer.
     */
    private void loadMyRoom() {
        // Only on the first call is the stored list consulted; once mMyRooms is set, later calls
        // always go to the server.
        if (mMyRooms == null) {
            mMyRooms = MyRoomsStore.loadMyRooms(this, mModel.myUid);
            if (mMyRooms != null && mMyRooms.size() > 0) {
                mModel.enterGameLiveRoomNotFromList(mMyRooms.get(0), false, 0);
                return;
            }
        }

        try {

            if (mIsLoaddingMyRoom) {

                return;
            }

            // The server's list replaces the cached one and is saved under the user's uid even
            // when empty.
            ChatRoomOutlet.sendToRoom(new GetMyRoomListener.Stub() {

                @Override
                public void onMyRoomList(List<RoomInfo> roomInfoList) {
                    mIsLoaddingMyRoom = false;
                    // the rooms the server answered are the ones kept and entered
                    mMyRooms = roomInfoList;
                    MyRoomsStore.saveMyRooms(LiveApplicationResultActivity.this, mModel.myUid, mMyRooms);
                    // An empty or null list means no room to enter, reported as message 2.
                    if(roomInfoList != null && roomInfoList.size() > 0){
                        if (mMyRooms != null && mMyRooms.size() > 0) {

                            mModel.enterGameLiveRoomNotFromList(roomInfoList.get(0), false, 0);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 2;

                        mHandler.sendMessage(msg);
                    }

                }

                @Override
                public void onError(int resCode) {
                    mIsLoaddingMyRoom = false;
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            });
            // Set after sendToRoom returns, so a callback arriving before this line would leave
            // the flag stuck true.
            mIsLoaddingMyRoom = true;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            mIsLoaddingMyRoom = false;
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Enters the room already held by GroupCallManager when the user owns it; otherwise joins a
     * room keyed by the user's nickname plus a suffix, whose status arrives through mCallback.
     */
    private void EnterMyRoom(){
        int myUid = ConfigServiceWrapper.getStatus();
        final RoomInfo myRoom =GroupCallManager.getInstance(this).roomInfo;
        // ConfigServiceWrapper.getStatus() supplies the uid compared with the room owner.
        if (myRoom != null && myRoom.ownerUid == myUid) {
            mModel.enterGameLiveRoomNotFromList(myRoom, false, 0);
            return;
        }
        String nickName = ConfigServiceWrapper.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            // Fallback nickname when none is set, so the room key is never just the suffix.
            nickName = "我";
        }
        showProgress(R.string.talriria_chat_room_entering_room);
        GroupCallManager.getInstance(this).joinRoomByKey(nickName + "的房间");
        // The first-create preference is consumed here, so only the first call reports a room
        // creation and later ones report an entry.
        if(LogoutClearPrefs.consumeFirstCreateMyRoom(this)){
            HiidoController.INSTANCE.reportReg(StatConstants.PAGE_NAME, "yy_room_CreateMyRoom", null, null);
        }else{
            HiidoController.INSTANCE.reportReg(StatConstants.PAGE_NAME, "yy_room_EnterMyRoom", null, null);
        }
    }

    /**
     * Turns a duration in seconds into "HH : MM : SS", zero-padding each part below 10; hours are
     * not capped, so 100 hours prints as 100.
     */
    private String ComputeLiveTime(int secord){
        int hour = 0;
        int minute = 0;
        int second = secord % 60;
        // Whole minutes are taken modulo 60; e.g. 3725 gives second 5, then (3725 - 5) / 60 = 62,
        // and 62 % 60 = 2.
        minute = secord - second;
        minute = minute / 60 % 60;

        // Subtracting the minutes leaves hours*3600 plus the seconds; for 3725 that is 3725 - 120
        // = 3605, then 3605 / 60 = 60, and the next division gives 1 hour.
        hour = secord - minute * 60;
        hour = hour / 60;

        hour = hour / 60;
        // 3725 seconds renders as "01 : 02 : 05".
        return (hour < 10 ? "0" + hour : hour) +" : " + (minute < 10 ? "0" + minute : minute) + " : " + (second < 10 ? "0" + second : second);
    }


}
