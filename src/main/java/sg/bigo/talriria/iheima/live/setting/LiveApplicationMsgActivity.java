/*
 * Collects a live-streaming application: real name, ID card number, three ID card photos and a
 * bound account, and submits them to a live-apply server. An auth token comes from the launching
 * intent or from UserOutlet.getAuthToken, and all server calls need it. Existing application data
 * is fetched on a worker thread, stored in fields, and then shown on the main thread through a
 * Handler message. Each photo goes through a picker dialog, then camera or album, then
 * onActivityResult, then an upload with a timeout watchdog. After the upload, handlePhoto stores
 * the URL, and checkCanSubmit enables the submit text only when every part is present. A server
 * code of 999 on fetch or submit asks for a new token and then repeats the same action.
 */
package sg.bigo.talriria.iheima.live.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.RequestParams;

import rx.functions.Action1;
import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.fileprovider.FileProviderHelper;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Serves as the TextWatcher for the ID card field and as the click listener for the photo and
 * account rows.
 */
public class LiveApplicationMsgActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = LiveApplicationMsgActivity.class.getSimpleName();
    /**
     * Server paths appended to a base URL; the GET and bind paths end in "token=", so the token
     * string is concatenated directly after them.
     */
    public static final String APPLYINFOGET = "/LiveApply/getApplyInfo?token=";
    public static final String APPLYINFOPOST = "/LiveApply/updateApplyInfo";
    public static final String APPLYINFOBINDACCOUNT = "/LiveApply/bindAccount?token=";
    /**
     * Request code for the bind-account web page; its result carries the bound account in the
     * "page_back" extra.
     */
    private static final int ACTION_FOR_BIND_ACCOUNT = 1010;
    private static final int ACTION_BIND_ACCOUNT = 1021;
    /**
     * Passed to getToken so that a newly obtained token resumes the right step: re-fetch the
     * application (GET_INFO) or resend the form (POST_INFO).
     */
    private static final int ACTION_GET_INFO = 1020;
    private static final int ACTION_POST_INFO = 1022;
    /**
     * Photo slot codes (1000 to 1002) are mapped to source-specific request codes, so the result
     * code names both slot and source; for example, front plus album gives 1006 and back plus
     * camera gives 1004.
     */
    public static final int ACTION_FOR_IDCARD_FRONT = 1000;
    public static final int ACTION_FOR_IDCARD_BACK = 1001;
    public static final int ACTION_FOR_IDCARD_PEOPLE = 1002;
    public static final int ACTION_TAKE_PHOTO_FOR_IDCARD_FRONT = 1003;
    public static final int ACTION_TAKE_PHOTO_FOR_IDCARD_BACK = 1004;
    public static final int ACTION_TAKE_PHOTO_FOR_IDCARD_PEOPLE = 1005;
    public static final int ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_FRONT = 1006;
    public static final int ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_BACK = 1007;
    public static final int ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_PEOPLE = 1008;
    /**
     * Milliseconds, applied as both connection and socket timeout of the submit POST only; the
     * fetch GET uses a client with no timeouts set here.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Camera output target, created once per activity with a timestamped name, and shared by all
     * three photo slots; onActivityResult uploads whatever the camera last wrote here.
     */
    private File mTempPhotoFile;
    private MutilWidgetRightTopbar mTopbar;
    private TextView mTopbarRightTextView;
    private TextView mTvID;
    private TextView mTvNickName;
    private EditText mEtName;
    private EditText mEtIDCard;
    private TextView mTvIDCardFront;
    private TextView mTvIDCardBack;
    private TextView mTvIDCardPeople;
    private TextView mTvBindAccound;
    private TextView mTvExchangeAccound;
    /**
     * Comes from the "mytoken" extra or from getAuthToken, and is sent with every fetch, bind and
     * submit request.
     */
    private String mToken;
    /**
     * Application fields are written by fetchApplyMsg on the worker thread and read by the
     * main-thread handler; the three URL fields and bindAccount also decide isCompletion.
     */
    private int id = 0;
    private String nickName;
    private String realName;
    private String idCardNo;
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String idCardPeopleUrl;
    private String bindAccount;

    /**
     * Time of the last "Chinese only" toast, used to show that toast at most once every 20
     * seconds.
     */
    private long TipsTime = 0;

    /**
     * Caret position captured before each name edit, so it can be restored after non-Chinese
     * characters are stripped.
     */
    private int nameTvSelectPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_live_application_msg);
        // The token is optional here; without it, the fetch waits for getToken below.
        if (getIntent().hasExtra("mytoken")) {
            mToken = getIntent().getStringExtra("mytoken");
        }
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        mTopbar.setTitle(R.string.talriria_setting_my_live_power);
        // Custom right-hand topbar view acting as the submit button; it starts grey and disabled
        // until isCompletion holds.
        View v = View.inflate(this, R.layout.talriria_topbar_right_textview, null);
        v.setBackgroundResource(R.color.talriria_transparent);
        mTopbarRightTextView = (TextView) v.findViewById(R.id.right_single_txt);
        mTopbarRightTextView.setTextColor(0xFF888888);
        mTopbarRightTextView.setBackgroundResource(R.color.talriria_transparent);
        mTopbarRightTextView.setText("提交");
        mTopbarRightTextView.setEnabled(false);
        mTopbarRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdCardNo();
            }
        });
        mTopbar.addRightView(v, false);
        mTvID = (TextView) findViewById(R.id.tv_id_value);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname_value);
        mEtName = (EditText) findViewById(R.id.tv_name_value);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // Recorded before the change, so it reflects the caret position prior to the
                // keystroke or paste.
                nameTvSelectPos = mEtName.getSelectionStart();
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                String str = mEtName.getText().toString();
                int pos = nameTvSelectPos;
                // only Chinese characters are allowed in the real name
                str = str.replaceAll("[^\u4e00-\u9fa5]", "").trim();
                // The text is only rewritten when filtering removed something; setText re-enters
                // this watcher, but on that second pass the text is already filtered, so the
                // rewrite stops after one round.
                if (!str.equals(mEtName.getText().toString())) {
                    // Clamps the old caret to the shorter filtered text; for example, a caret at 5
                    // with a filtered length of 3 becomes 3.
                    if (pos < 0) {
                        pos = 0;
                    } else if (pos > str.length()) {
                        pos = str.length();
                    }
                    mEtName.setText(str);
                    mEtName.setSelection(pos);
                    // Throttles the warning to one toast per 20000 ms, however many rejected
                    // characters are typed.
                    if (System.currentTimeMillis() - TipsTime > 20000L) {
                        TipsTime = System.currentTimeMillis();
                        ToastUtil.showToast("只允许输入中文", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after any filtering above, so the submit state reflects the cleaned name.
                checkCanSubmit();
            }
        });
        mEtIDCard = (EditText) findViewById(R.id.tv_idcard_value);
        mEtIDCard.addTextChangedListener(this);
        mTvIDCardFront = (TextView) findViewById(R.id.tv_idcard_front_value);
        mTvIDCardBack = (TextView) findViewById(R.id.tv_idcard_back_value);
        mTvIDCardPeople = (TextView) findViewById(R.id.tv_idcard_people_value);
        mTvBindAccound = (TextView) findViewById(R.id.tv_bind_accound_value);
        mTvExchangeAccound = (TextView) findViewById(R.id.tv_exchange_accound_value);
        findViewById(R.id.rl_idcard_front).setOnClickListener(this);
        findViewById(R.id.rl_idcard_back).setOnClickListener(this);
        findViewById(R.id.rl_idcard_people).setOnClickListener(this);
        findViewById(R.id.rl_bind_accound).setOnClickListener(this);
        findViewById(R.id.rl_exchange_accound).setOnClickListener(this);
        mTempPhotoFile = new File(FileUtils.getCacheSubDirectory(this, "image"),
                FileUtils.buildTimestampedMsgName(".jpg"));
        // With no token, fetching is deferred: getToken(ACTION_GET_INFO) calls fetchApplyMsg once
        // a token arrives.
        if (TextUtils.isEmpty(mToken)) {
            getToken(ACTION_GET_INFO);
        } else {
            fetchApplyMsg();
        }
    }

    /**
     * Created on the main thread, so it handles messages there. The codes are: 1 means fetched
     * data is ready to show; 2 means submission failed, with an optional "error_msg" in the data
     * bundle; 4 means the server reported code 999, and arg1 holds the action to retry after
     * getting a new token.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Empty fields leave the view as is. Setting the name text passes through the name
                // watcher, so any non-Chinese characters in the server's real name are stripped.
                if (!TextUtils.isEmpty(realName)) {
                    mEtName.setText(realName);
                    mEtName.setSelection(realName.length());
                }
                if (!TextUtils.isEmpty(idCardNo)) {
                    mEtIDCard.setText(idCardNo);
                    mEtIDCard.setSelection(idCardNo.length());
                }
                // Only a status label is shown; the URLs stay in fields for isCompletion and the
                // submit body.
                if (!TextUtils.isEmpty(idCardFrontUrl)) {
                    mTvIDCardFront.setText("已上传");

                }
                if (!TextUtils.isEmpty(idCardBackUrl)) {

                    mTvIDCardBack.setText("已上传");
                }
                if (!TextUtils.isEmpty(idCardPeopleUrl)) {
                    mTvIDCardPeople.setText("已上传");
                }
                if (!TextUtils.isEmpty(bindAccount)) {
                    mTvBindAccound.setText("已绑定");
                }
                checkCanSubmit();
            } else if (msg.what == 2) {
                String string = msg.getData()
                        .getString("error_msg");

                if (TextUtils.isEmpty(string)) {
                    ToastUtil.showToast("提交失败,请重试", 0);
                } else {
                    ToastUtil.showToast(string, 0);
                }
                // Re-enables the submit text that handleSubmitMsg disabled, so the user can try
                // again.
                mTopbarRightTextView.setEnabled(true);
                mTopbarRightTextView.setTextColor(0xFF0000ff);

            } else if (msg.what == 4) {
                int action = msg.arg1;
                // Shows a retry dialog; retrying calls getToken with the same action, GET_INFO or
                // POST_INFO.
                onGetTokenFail(action);
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Only runs when the service is already bound; otherwise onYYCreate fills the profile once
        // binding completes.
        if (YYGlobals.isBound()) {
            try {
                initMyProfile();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            initMyProfile();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the ID view with ConfigServiceWrapper.getUserLevel() and the nickname view with the
     * service nickname. Both throw YYServiceUnboundException when the service is not bound, which
     * the callers catch.
     */
    private void initMyProfile() throws YYServiceUnboundException {
        id = ConfigServiceWrapper.getUserLevel();
        nickName = YYServiceHelper.getNickName();
        mTvID.setText(String.valueOf(id));
        if (!TextUtils.isEmpty(nickName)) {
            mTvNickName.setText(nickName);
        } else {
            // With no local nickname, syncs the user info first and then reads the nickname from
            // ConfigServiceWrapper; on failure, the nickname view stays as it was.
            UserOutlet.syncMyUserInfo(new ResultListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onSuccess() {
                    nickName = ConfigServiceWrapper.getNickName();
                    mTvNickName.setText(nickName);
                }

                @Override
                public void onFailure(final int reason) {
                }
            });
        }
    }

    private void fetchApplyMsg() {
        // Posted to the work handler because the HTTP call blocks; results go back to the main
        // thread through handler.
        MainHandler.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker thread, because the token may still be unset when
                // this runs.
                if (TextUtils.isEmpty(mToken)) {
                    return;
                }
                HttpGet get;
                if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)) {
                    get = new HttpGet("http://203.0.113.10:8887/LiveApply/getApplyInfo?token=" + mToken);
                } else {
                    // the live-apply server: the setting "sdk.liveapply.url" where given (a server on this machine), else the code's
                    get = new HttpGet(System.getProperty("sdk.liveapply.url", "https://www.live-apply.example") + APPLYINFOGET + mToken);
                }
                try {
                    // A non-200 status, an IOException or a JSONException sends no message, so the
                    // form keeps its current contents.
                    HttpResponse response = new DefaultHttpClient().execute(get);
                    if (response.getStatusLine()
                            .getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        String jsonString = EntityUtils.toString(entity, "UTF-8");
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int result = jsonObject.getInt("code");
                        // Code 1000 carries the full record. getString throws JSONException on a
                        // missing key, which leaves earlier fields assigned and sends no message.
                        if (result == 1000) {
                            JSONObject jsonMsg = jsonObject.getJSONObject("msg");
                            realName = jsonMsg.getString("real_name");
                            idCardNo = jsonMsg.getString("id_card_no");
                            idCardFrontUrl = jsonMsg.getString("id_card_front_url");
                            idCardBackUrl = jsonMsg.getString("id_card_back_url");
                            idCardPeopleUrl = jsonMsg.getString("id_card_man_url");
                            bindAccount = jsonMsg.getString("bind_account");
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);

                        } else if (result == 1004) {
                            bindAccount = jsonObject.getString("msg");
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else if (result == 999) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = ACTION_GET_INFO;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows progress while the token is requested. On success, it stores the token and resumes the
     * step named by action; any other action value only stores the token.
     */
    private void getToken(final int action) {
        showProgress(R.string.talriria_community_loading);
        UserOutlet.getAuthToken(new GetAuthTokenListener() {

            @Override
            public void onFailure(final int resCode) {
                // onGetTokenFail hides the progress and offers retry or leave.
                onGetTokenFail(action);
            }

            @Override
            public void onSuccess(final int arg0, final String arg1, final int arg2) {
                Logger.e(TAG, "getToken" + arg0);
                hideProgress();
                mToken = arg1;
                if (action == ACTION_GET_INFO) {
                    fetchApplyMsg();
                } else if (action == ACTION_POST_INFO) {
                    handleSubmitMsg();
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void onGetTokenFail(final int action) {
        hideProgress();
        // The positive button asks for a token again with the same action; any other button
        // finishes the activity, since the screen cannot work without a token.
        showCommonAlert(0, "加载失败，请重试", R.string.talriria_retry, R.string.talriria_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.btn_positive) {
                    getToken(action);
                } else {
                    finish();
                }
                hideCommonAlert();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            // Each row opens the picker dialog with its photo slot code, which later picks the
            // request code.
            case R.id.rl_idcard_front:
                showSelectPictureOptionDialog(ACTION_FOR_IDCARD_FRONT);
                break;
            case R.id.rl_idcard_back:
                showSelectPictureOptionDialog(ACTION_FOR_IDCARD_BACK);
                break;
            case R.id.rl_idcard_people:
                showSelectPictureOptionDialog(ACTION_FOR_IDCARD_PEOPLE);
                break;
            case R.id.rl_bind_accound:
                gotoBindAccount();
                break;
            default:
                break;
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Handles the ID card field only; the name field has its own watcher that also calls
        // checkCanSubmit.
        checkCanSubmit();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Camera results carry no path; the image was written to mTempPhotoFile, and the
            // request code is passed on so handlePhoto knows the slot.
            case ACTION_TAKE_PHOTO_FOR_IDCARD_FRONT:
            case ACTION_TAKE_PHOTO_FOR_IDCARD_BACK:
            case ACTION_TAKE_PHOTO_FOR_IDCARD_PEOPLE:
                if (resultCode == RESULT_OK) {
                    uploadPhoto(mTempPhotoFile.getAbsolutePath(), requestCode);
                }
                break;
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_FRONT:
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_BACK:
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_PEOPLE:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        // The album browser returns the chosen file path in "key_select_path"; an
                        // empty path shows a "nothing selected" toast and uploads nothing.
                        String filepath = intent.getStringExtra("key_select_path");

                        if (TextUtils.isEmpty(filepath)) {
                            ToastUtil.showToastRes(R.string.talriria_chat_send_pic_unselected, 0);
                            return;
                        }
                        uploadPhoto(filepath, requestCode);
                    }
                }
                break;
            case ACTION_FOR_BIND_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    // Only a non-empty "page_back" value counts as a bound account; the row label
                    // and submit state then update.
                    if (intent.hasExtra("page_back") && !TextUtils.isEmpty(intent.getStringExtra("page_back"))) {
                        bindAccount = intent.getStringExtra("page_back");
                        if (!TextUtils.isEmpty(bindAccount)) {
                            mTvBindAccound.setText("已绑定");
                        }
                        checkCanSubmit();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the bind page in WebPageActivity, with the token in the query, through the test or
     * live base URL; the result comes back under ACTION_FOR_BIND_ACCOUNT.
     */
    private void gotoBindAccount() {
        Intent intent = new Intent(this, WebPageActivity.class);
        if (DeveloperModeManager.getInstance()
                .isUseTestEnv(YYGlobals.enabled)) {
            intent.putExtra("tutorial_url", "http://203.0.113.10:8887/LiveApply/bindAccount?token=" + mToken);
        } else {
            intent.putExtra("tutorial_url", System.getProperty("sdk.liveapply.url", "https://www.live-apply.example") + APPLYINFOBINDACCOUNT + mToken);
        }
        intent.putExtra("extra_web_title", true);
        intent.putExtra("back_to_profile_tab", false);
        startActivityForResult(intent, ACTION_FOR_BIND_ACCOUNT);
    }

    /**
     * The title button from addButton2 takes tag 0, so in the callback, which 1 is the album
     * button and which 2 is the camera button. Front and back photos share one requirements
     * message; the handheld photo gets its own message with the left icon.
     */
    private void showSelectPictureOptionDialog(final int action) {
        final PictureOptionDialog dialog = new PictureOptionDialog(this);
        if (action == ACTION_FOR_IDCARD_FRONT) {
            dialog.addButton2("身份证正面照");
        } else if (action == ACTION_FOR_IDCARD_BACK) {
            dialog.addButton2("身份证反面照");
        } else if (action == ACTION_FOR_IDCARD_PEOPLE) {
            dialog.addButton2("手持身份证照片");
        }
        dialog.addButton("从手机相册选取").addButton("拍照上传").addButtonRes(R.string.talriria_cancel);
        if (action == ACTION_FOR_IDCARD_FRONT || action == ACTION_FOR_IDCARD_BACK) {
            dialog.addMessage("身份证照片的要求：\n  1.身份证照片中的信息清晰；\n  2.身份证照片中内容完整，证件信息不能被遮挡；\n  3.照片没有修改痕迹，或照片拍摄角度诡异；", false);
        } else if (action == ACTION_FOR_IDCARD_PEOPLE) {
            dialog.addMessage("手持身份证照片的要求：\n  1.照片上的头像与身份证照片必须同一个人；\n  2.照片内容要求真实有效，不得做任何修改；\n  3.请手持身份证正面与本人头部合影；", true);
        }
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int which) {
                if (which == 1) {
                    selectPhotoFromAlbumV2(action);
                } else if (which == 2) {
                    // The camera path needs external storage mounted; otherwise a toast is shown
                    // and no camera is started.
                    if (!ExternalStorageUtil.isExternalStorageMounted()) {
                        ToastUtil.showToast(AppContext.getContext().getString(R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT);
                        return;
                    }
                    takePhoto(mTempPhotoFile, action);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        dialog.show();
    }

    private void selectPhotoFromAlbumV2(final int action) {

        // Asks for storage permission before opening the album. If it is denied and no rationale
        // may be shown, an explanation dialog opens; if it is denied but a rationale may still be
        // shown, nothing happens.
        new PermissionRequest(this).request(PermissionUtil.storagePerms).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if ((Boolean) o) {
                    gotoSelectPhotoFromAlbumV2(action);
                } else if (!PermissionUtil.shouldShowRationale(LiveApplicationMsgActivity.this, PermissionUtil.storagePerms)) {
                    showPermissionExplainDialog(PermissionUtil.storageDesc, R.string.dialog_permission_btn_ok, true, null);
                }
            }
        });
    }

    /**
     * Maps the slot to its album request code; an unknown action starts nothing.
     */
    private void gotoSelectPhotoFromAlbumV2(final int action) {
        Intent intent = new Intent(this, AllPicBrowserDisplayActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (action == ACTION_FOR_IDCARD_FRONT) {
            startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_FRONT);

        } else if (action == ACTION_FOR_IDCARD_BACK) {
            startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_BACK);

        } else if (action == ACTION_FOR_IDCARD_PEOPLE) {
            startActivityForResult(intent, ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_PEOPLE);
        }
    }

    private void takePhoto(final File target, final int action) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Uses a FileProvider URI for the temp file when external storage is mounted, and
            // otherwise the internal storage provider's fixed URI.
            Uri fileUri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? FileProviderHelper.getUriForFile(AppContext.getContext(), target)
                    : InternalStorageContentProvider.CONTENT_URI;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("return-data", true);
            if (action == ACTION_FOR_IDCARD_FRONT) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_IDCARD_FRONT);
            } else if (action == ACTION_FOR_IDCARD_BACK) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_IDCARD_BACK);
            } else if (action == ACTION_FOR_IDCARD_PEOPLE) {
                startActivityForResult(intent, ACTION_TAKE_PHOTO_FOR_IDCARD_PEOPLE);
            }
        } catch (ActivityNotFoundException ignored) {
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Uploads one image and passes the returned URL to handlePhoto. The progress maximum starts as
     * the file size in bytes. A null path, no network, an unbound service or unbuildable params
     * all end the upload before any request is sent.
     */
    private void uploadPhoto(final String path, final int action) {
        if (path == null) {
            return;
        }
        if (!checkNetworkStatOrToast()) {
            return;
        }
        showProgress(R.string.talriria_uploading_avatar, (int) new File(path).length(), 0);
        byte[] token = null;
        try {
            token = ConfigServiceWrapper.getToken();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            return;
        }
        final RequestParams params = AsyncHttpUtil.buildFileParams(path);
        if (params == null) {
            hideProgress();
            return;
        }
        // Set once the watchdog fires, so callbacks that arrive later are ignored and do not
        // override the failure dialog.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        // reports a timeout when no upload progress arrives within 10 seconds
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cancelled.set(true);
                onUploadFail(13, path, action);
            }
        };
        // Arms the 10-second watchdog before starting; every callback removes it first.
        mUIHandler.postDelayed(runnable, 1000 * 10);
        AsyncHttpUtil.uploadImageWithRetry(token, this, params, new AsyncHttpUtil.ResponseCallback() {
            @Override
            public void onProgress(final int sentLen, final int totalLen) {
                mUIHandler.removeCallbacks(runnable);
                if (cancelled.get()) {
                    return;
                }
                showProgress(R.string.talriria_uploading_avatar, totalLen, sentLen);
                // The watchdog is re-armed only while bytes remain; for example, 40000 of 100000
                // re-arms it, but 100000 of 100000 does not, so waiting for the server reply is
                // not timed.
                if (sentLen != totalLen) {
                    mUIHandler.postDelayed(runnable, 1000 * 10);
                }
            }

            @Override
            public void onSuccess(final int statusCode, final String content) {
                mUIHandler.removeCallbacks(runnable);
                if (cancelled.get()) {
                    return;
                }
                Pair<String, String> pair = AsyncHttpUtil.parseUrlPair(content);
                // Success needs both parts of the parsed pair; only the first part is stored as
                // the photo URL.
                if (pair == null || TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
                    onUploadFail(9, path, action);
                    return;
                }
                hideProgress();
                handlePhoto(pair.first, action);
            }

            @Override
            public void onFailure(final int statusCode, final String errorResponse, final Throwable e) {
                // Removes the watchdog so no timeout dialog follows this failure.
                mUIHandler.removeCallbacks(runnable);
                if (cancelled.get()) {
                    return;
                }
            }
        }, 0);
    }

    /**
     * Retry calls uploadPhoto again with the same path and request code, so the photo still goes
     * to the same slot; cancel only closes the dialog.
     */
    private void onUploadFail(final int result, final String path, final int action) {
        hideProgress();
        showCommonAlert(0, "上传失败，请检查网络后重试", R.string.talriria_retry, R.string.talriria_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.btn_positive) {
                    uploadPhoto(path, action);
                }
                hideCommonAlert();
            }
        });
    }

    private void handlePhoto(final String fullUrl, final int action) {
        // Camera and album codes of one slot write the same field, so a newer upload replaces the
        // older URL.
        switch (action) {
            case ACTION_TAKE_PHOTO_FOR_IDCARD_FRONT:
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_FRONT:
                idCardFrontUrl = fullUrl;
                mTvIDCardFront.setText("已上传");
                break;
            case ACTION_TAKE_PHOTO_FOR_IDCARD_BACK:
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_BACK:
                idCardBackUrl = fullUrl;
                mTvIDCardBack.setText("已上传");
                break;
            case ACTION_TAKE_PHOTO_FOR_IDCARD_PEOPLE:
            case ACTION_SELECT_FROM_ALBUM_FOR_IDCARD_PEOPLE:
                idCardPeopleUrl = fullUrl;
                mTvIDCardPeople.setText("已上传");

                break;
            default:
                break;
        }
        checkCanSubmit();
    }

    /**
     * Blue and enabled when isCompletion holds, grey and disabled otherwise; this runs after every
     * edit, upload, bind and fetch.
     */
    private void checkCanSubmit() {
        if (isCompletion()) {
            mTopbarRightTextView.setTextColor(0xFF0000ff);
            mTopbarRightTextView.setEnabled(true);
        } else {
            mTopbarRightTextView.setTextColor(0xFF888888);
            mTopbarRightTextView.setEnabled(false);
        }
    }

    private void checkIdCardNo() {
        // Checks only the length of 18 characters; the button in the alert returns focus to the ID
        // card field.
        if (mEtIDCard.getText().length() != 18) {
            showCommonAlert(0, "身份证号不满18位,请重新填写", R.string.talriria_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    if (id == R.id.btn_positive) {
                        mEtIDCard.requestFocus();
                    }
                    hideCommonAlert();
                }
            });
        } else {
            handleSubmitMsg();
        }

    }

    /**
     * Name and ID card are read from the views, while the three URLs and bindAccount come from
     * fields. A name cleared by the Chinese-only filter therefore blocks submission.
     */
    private boolean isCompletion() {
        if (TextUtils.isEmpty(mEtName.getText())) {
            return false;
        } else if (TextUtils.isEmpty(mEtIDCard.getText())) {
            return false;
        } else if (TextUtils.isEmpty(idCardFrontUrl)) {
            return false;
        } else if (TextUtils.isEmpty(idCardBackUrl)) {
            return false;
        } else if (TextUtils.isEmpty(idCardPeopleUrl)) {
            return false;
        } else if (TextUtils.isEmpty(bindAccount)) {
            return false;
        } else {
            return true;
        }
    }

    private void handleSubmitMsg() {
        // Disables submit at once, so a second tap cannot start another POST while this one runs.
        mTopbarRightTextView.setTextColor(0xFF888888);
        mTopbarRightTextView.setEnabled(false);
        showProgress(R.string.talriria_msg_submit);
        MainHandler.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    List<NameValuePair> postBody = new ArrayList<>();
                    // Sends token, nickname, name, ID card number and three photo URLs as form
                    // fields.
                    final NameValuePair value1 = new BasicNameValuePair("token", mToken);
                    final NameValuePair value2 = new BasicNameValuePair("nick_name", nickName);
                    final NameValuePair value3 = new BasicNameValuePair("real_name", mEtName.getText().toString());
                    final NameValuePair value4 = new BasicNameValuePair("id_card_no", mEtIDCard.getText()
                            .toString());
                    final NameValuePair value5 = new BasicNameValuePair("id_card_front_url", idCardFrontUrl);
                    final NameValuePair value6 = new BasicNameValuePair("id_card_back_url", idCardBackUrl);
                    final NameValuePair value7 = new BasicNameValuePair("id_card_man_url", idCardPeopleUrl);
                    postBody.add(value1);
                    postBody.add(value2);
                    postBody.add(value3);
                    postBody.add(value4);
                    postBody.add(value5);
                    postBody.add(value6);
                    postBody.add(value7);

                    // UTF-8 encoding keeps the Chinese real name intact in the form body.
                    final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postBody, "UTF-8");
                    HttpPost post;
                    if (DeveloperModeManager.getInstance().isUseTestEnv(
                            YYGlobals.enabled)) {
                        post = new HttpPost("http://203.0.113.10:8887/LiveApply/updateApplyInfo");
                    } else {
                        post = new HttpPost(System.getProperty("sdk.liveapply.url", "https://www.live-apply.example") + APPLYINFOPOST);
                    }
                    post.setEntity(entity);
                    final HttpClient client = new DefaultHttpClient();
                    client.getParams()
                            .setParameter("http.connection.timeout", TIMEOUT);
                    client.getParams()
                            .setParameter("http.socket.timeout", TIMEOUT);
                    final HttpResponse response = client.execute(post);

                    // Called on the worker thread; onSubmitFail reaches the main thread through
                    // handler.
                    handleResponseResult(response);

                    final StringBuilder buff = new StringBuilder();
                    buff.append("post data to server: ");
                    for (final NameValuePair value : postBody) {
                        buff.append(value.getName())
                                .append(" = ")
                                .append(value.getValue())
                                .append(" ");
                    }
                    buff.append("server address = ")
                            .append(APPLYINFOPOST);
                    Logger.v("TAG", "");
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e2(TAG, "postData error", e);
                    hideProgress();
                    onSubmitFail("");
                }
            }
        });
    }

    /**
     * Hides the progress first. Code 1000 opens the result screen with the token and closes this
     * one. Code 999 triggers a token refresh whose success re-runs handleSubmitMsg. Any other code
     * shows the server's "msg" text.
     */
    private void handleResponseResult(HttpResponse response) {
        hideProgress();
        if (response == null) {
            onSubmitFail("");
            return;
        }
        if (response.getStatusLine()
                .getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            try {
                String jsonString = EntityUtils.toString(entity, "UTF-8");

                JSONObject jsonObject = new JSONObject(jsonString);
                int result = jsonObject.getInt("code");

                if (result == 1000) {
                    Intent intent = new Intent(LiveApplicationMsgActivity.this, LiveApplicationResultActivity.class);
                    intent.putExtra("mytoken", mToken);
                    startActivity(intent);
                    finish();
                } else if (result == 999) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = ACTION_POST_INFO;
                    handler.sendMessage(msg);
                } else {
                    String string = jsonObject.getString("msg");
                    onSubmitFail(string);
                }

            } catch (Exception e) {
                e.printStackTrace();
                onSubmitFail("");
            }

        } else {
            onSubmitFail("");
        }

    }

    /**
     * Posts what 2, so the toast and button reset run on the main thread; an empty string selects
     * the default "submit failed" text.
     */
    private void onSubmitFail(String string) {
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putString("error_msg", string);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * CommonPopupDialog with a non-clickable title row and a message row, both inserted into
     * rootView before its last child.
     */
    final class PictureOptionDialog extends CommonPopupDialog {


        public PictureOptionDialog(Context context) {
            super(context);
        }

        /**
         * 增加一个不可点击的标题按钮
         *
         * @param text 按钮上显示的文字
         */
        public void addButton2(final String text) {
            // As the first row, the title row is 70 dp tall and uses the first-item background.
            // Its tag takes the current buttonCount and advances it, so later buttons are numbered
            // after it.
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.talriria_layout_common_popup_dialog_button, rootView, false);
            final Button button = (Button) v.findViewById(R.id.btn_dialog_normal);
            if (buttonCount == 0) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = ClipboardUtil.dip2px(70);
                button.setLayoutParams(params);
                button.setBackgroundResource(R.drawable.talriria_popup_dialog_first_item_bg);
                v.requestLayout();
            }
            button.setTextColor(0xFF0000FF);
            button.setTag(buttonCount++);
            button.setEnabled(false);
            button.setText(text);
            // Inserting at childCount - 1 keeps the existing last child at the end; with 3
            // children, the new view goes to index 2.
            rootView.addView(v, rootView.getChildCount() - 1);
        }

        /**
         * 增加一个提示信息的view
         *
         * @param message 要显示的提示信息
         */
        public void addMessage(final String message, boolean hasLeftIcon) {
            // Shows the message text and, when hasLeftIcon is true, also the icon view; it is
            // inserted before the last child like the buttons.
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.talriria_layout_common_popup_dialog_message, rootView, false);
            TextView tv = (TextView) v.findViewById(R.id.tv_message);
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
            if (hasLeftIcon) {
                ((ImageView) v.findViewById(R.id.iv_message)).setVisibility(View.VISIBLE);
            }
            rootView.addView(v, rootView.getChildCount() - 1);
        }

    }
}
