/*
 * Shows a user's level and title details. onCreate binds the views with placeholder values and
 * opens a loading dialog, picks the target uid from the "UID" extra, sends a user-info request and
 * reports an entry event. The request callbacks copy the reply into the shared levelInfo and post
 * a status code to mHandler. handleMessage then closes the dialog and either shows a failure toast
 * or calls setContent to fill the views from levelInfo. A button opens RatingsIntroduceActivity.
 */
package sg.bigo.talriria.iheima.contact.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.talriria.iheima.request.RequestSender;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.LevelUpInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResponse;

public class RatingsDetailActivity extends BaseActivity {

    /**
     * Status codes posted to mHandler: a refused or impossible fetch, a request timeout, and a
     * successful reply already stored in levelInfo.
     */
    private static final int MSG_FAILED = 1;
    private static final int MSG_FAILED_TIME_OUT = 2;
    private static final int MSG_SUCCESS = 3;

    private int mTargetUid;
    private TextView mRatingsProportion;
    private TextView mRatingsPrivilege;
    private TextView mRatings;
    private TextView mRatingsName;
    private SimpleDraweeView mRatingsImage;
    private TextView mRatingsProgressTv;
    private ProgressBar mRatingsProgressPb;
    private ProgressDialog mProgressDialog;
    /**
     * Filled by the request callback and read by setContent; it starts as an empty object, so
     * setContent's null check never stops it here.
     */
    private LevelUpInfo levelInfo = new LevelUpInfo();

    /**
     * Created while the activity is constructed, so it is bound to the main looper and messages
     * posted from the request callbacks are handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages can still arrive after the user leaves; then nothing is touched.
            if (isFinishing() || isFinished()) {
                return;
            }
            // clear progress
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            switch (msg.what) {
                case MSG_FAILED:
                    ToastUtil.showToast("拉取失败", Toast.LENGTH_SHORT);
                    break;
                case MSG_FAILED_TIME_OUT:
                    ToastUtil.showToast("网络超时", Toast.LENGTH_SHORT);
                    break;
                case MSG_SUCCESS:
                    setContent();
                    break;
            }
            // once a status has been handled, drop any pending failure messages
            removeMessages(MSG_FAILED);
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_ratings_detail);

        initViews();
        handleIntent();

        fetchContactLevelInfo();

        // 打点 进入等级详情
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "176");// 进入等级详情
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.talriria_contact_ratings);

        mRatingsImage = (SimpleDraweeView) findViewById(R.id.iv_ratings_image);
        mRatingsName = (TextView) findViewById(R.id.tv_ratings_name);
        // Placeholder text and level 0 are shown until a successful reply replaces them.
        mRatingsName.setText("无爵位");

        mRatings = (TextView) findViewById(R.id.iv_ratings);
        mRatings.setText(UserLevelUtil.formatLevelText(null, 0));

        mRatingsProgressPb = (ProgressBar) findViewById(R.id.pb_progress);
        mRatingsProgressTv = (TextView) findViewById(R.id.tv_progress);

        mRatingsProportion = (TextView) findViewById(R.id.tv_ratings_proportion);
        mRatingsProportion.setText(StringFormatter.getString(R.string.talriria_contact_ratings_proportion, 0));

        mRatingsPrivilege = (TextView) findViewById(R.id.tv_ratings_introduce_privilege);

        View ratingsIntroduce = findViewById(R.id.btn_ratings_introduce);
        ratingsIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RatingsDetailActivity.this, RatingsIntroduceActivity.class);
                startActivity(intent);
            }
        });
        // This dialog is closed by the first message handleMessage processes, or in onDestroy.
        mProgressDialog = ProgressDialog.show(this, null, AppContext.getContext().getString(R.string.talriria_community_loading));
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or zero "UID" falls back to ConfigServiceWrapper.getStatus(); with no
            // intent at all the uid stays 0.
            mTargetUid = intent.getIntExtra("UID", 0);
            if (mTargetUid == 0) {
                mTargetUid = ConfigServiceWrapper.getStatus();
            }
        }
    }

    private void fetchContactLevelInfo() {
        // A zero uid is not requested; the failure toast is posted at once instead.
        if (mTargetUid == 0) {
            mHandler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        RequestSender.sendUserRequest(mTargetUid, new ResponseCallback() {
            @Override
            public void onTimeout() {
                mHandler.sendEmptyMessage(MSG_FAILED_TIME_OUT);
            }

            @Override
            public void onResult(BaseRequest response) {
                UserInfoResponse resp = (UserInfoResponse) response;
                // Only resCode 200 counts as success; any other code posts a failure, and
                // levelInfo keeps its previous values.
                if (resp.resCode == 200) {
                    // 数据组装
                    levelInfo.uid = resp.uid;
                    levelInfo.appId = resp.appId;
                    levelInfo.seqId = resp.seqId;
                    // The user-info reply carries the title as userType, the coins as the level's
                    // experience, and no title id, colour, descriptions or privilege text.
                    levelInfo.titleName = resp.userType;
                    levelInfo.level = resp.userLevel;
                    levelInfo.resCode = resp.resCode;
                    levelInfo.exp = resp.userCoin;
                    levelInfo.expToNextLevel = resp.needMoreCoin;
                    levelInfo.levelStartExp = resp.minCoin;
                    levelInfo.imageUrl = resp.url;
                    levelInfo.proportion = resp.percent;
                    mHandler.sendEmptyMessage(MSG_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                }
            }
        });
    }

    private void setContent() {
        if (levelInfo == null)
            return;

        // 爵位图标
        if (levelInfo.imageUrl != null) {
            mRatingsImage.setImageURI(Uri.parse(levelInfo.imageUrl));
        }

        // 爵位
        if (levelInfo.titleName != null) {
            // A title equal to the no-title text is formatted with level -1; any other title uses
            // the real level.
            if (levelInfo.titleName.equalsIgnoreCase("无爵位")) {
                mRatingsName.setText(UserLevelUtil.formatLevelText(levelInfo.titleName, -1));
            } else {
                mRatingsName.setText(UserLevelUtil.formatLevelText(levelInfo.titleName, levelInfo.level));
            }
        }

        // 等级
        mRatings.setText(UserLevelUtil.formatLevelText(null, levelInfo.level));

        // 等级升级进度
        if (levelInfo.levelStartExp == 10000000) {
            mRatingsProgressPb.setProgress(100);
            mRatingsProgressTv.setText("");
        } else {
            // Progress is measured within the current level: exp 150, levelStartExp 100 and
            // expToNextLevel 50 give 50 of 100, a bar at 50 and the text "50/100". A negative
            // start or an end of 0 or less shows "0/0" instead, which also avoids dividing by
            // zero.
            int progressStart = levelInfo.exp - levelInfo.levelStartExp;
            int progressEnd = progressStart + levelInfo.expToNextLevel;
            if (progressEnd > 0 && progressStart >= 0){
                mRatingsProgressPb.setProgress(progressStart * 100 / progressEnd);
                mRatingsProgressTv.setText(progressStart + "/" + progressEnd);
            } else {
                mRatingsProgressPb.setProgress(0);
                mRatingsProgressTv.setText("0/0");
            }
        }

        // 爵位比例
        if (levelInfo.titleName != null && !levelInfo.titleName.equalsIgnoreCase("无爵位")) {
            // The proportion is divided by 100 and shown with one decimal, so 1234 becomes
            // "12.3%".
            String str = StringFormatter.getString(R.string.talriria_contact_ratings_proportion, String.format("%.1f", levelInfo.proportion / 100.0f) + "%");
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // Colours red the text from index 3 up to three characters before the end, so it
            // depends on the layout of the format string.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 3, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRatingsProportion.setText(builder);
            mRatingsProportion.setVisibility(View.VISIBLE);
        } else  {
            // INVISIBLE rather than GONE keeps the space this line takes in the layout.
            mRatingsProportion.setVisibility(View.INVISIBLE);
        }

        // 爵位特权
        if (levelInfo.privilege != null) {
            mRatingsPrivilege.setText((levelInfo.privilege));
        }

    }

}
