/*
 * Collects a report about a target identified by the launching intent, lets the user tick one or
 * more reasons and optionally attach pictures, then sends it through UserOutlet.impeach. onCreate
 * turns each non-empty identifier extra into a tagged IntStringPacket in mIpeachExtraMsgs, and
 * handleActivityResult stores a returned remark and the chosen picture paths. On submit, any
 * pictures are uploaded first and their URLs are appended as further packets before impeach runs;
 * with no pictures impeach runs at once. After a valid submit the activity finishes right away,
 * and the outcome is shown only as a toast.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.message.picture.AllPicBrowserActivity;
import sg.bigo.xhalo.iheima.image.upload.PhotoUploader;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntStringPacket;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ImpeachActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ImpeachActivity.class.getSimpleName();
    public static final int REQUEST_CODE_SET_REMARK = 1000;
    public static final int REQUEST_CODE_SET_PICTURE = 1001;

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_PEER_UID = "extra_peer_uid";
    public static final String EXTRA_CHAT_ID = "extra_chat_id";
    public static final String EXTRA_CALL_TYPE = "extra_call_type";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_TIME = "extra_time";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";

    /**
     * Read once from EXTRA_TYPE in onCreate; a missing extra gives 0.
     */
    private int mImpeachType;
    /**
     * Bit mask of the ticked reasons, rebuilt from zero on every submit tap.
     */
    private int mIpeachReason;
    /**
     * Stays null until an OK remark result arrives, and is passed to impeach as it is.
     */
    private String mIpeachRemark;
    /**
     * Created in the constructor so onCreate can append to it; onCreate fills it and the upload
     * success callback appends picture URLs to it before the same list is sent.
     */
    private List<IntStringPacket> mIpeachExtraMsgs;

    private FrameLayout mOutsideLayout;

    private CheckBox mCheckboxPorn;
    private CheckBox mCheckboxAbuse;
    private CheckBox mCheckboxAD;
    private CheckBox mCheckboxPolitics;
    private TextView mTextViewEvidencePicUrl;
    private Button mButtonSummit;

    /**
     * Stays null until an OK picture result arrives; each new result replaces the whole list
     * rather than adding to it.
     */
    private ArrayList<String> mPicturePathList;

    public ImpeachActivity() {
        mIpeachExtraMsgs = new ArrayList<IntStringPacket>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.talriria_activity_impeach);
        mOutsideLayout = (FrameLayout) findViewById(R.id.ll_impeach_outside);
        mCheckboxPorn = (CheckBox) findViewById(R.id.item_impeach_porn);
        mCheckboxAbuse = (CheckBox) findViewById(R.id.item_impeach_abuse);
        mCheckboxAD = (CheckBox) findViewById(R.id.item_impeach_ad);
        mCheckboxPolitics = (CheckBox) findViewById(R.id.item_impeach_politics);
        mTextViewEvidencePicUrl = (TextView) findViewById(R.id.item_impeach_pic_evidence);
        mButtonSummit = (Button) findViewById(R.id.item_impeach_summit);

        mOutsideLayout.setOnClickListener(this);
        mTextViewEvidencePicUrl.setOnClickListener(this);
        mButtonSummit.setOnClickListener(this);

        mImpeachType = getIntent().getIntExtra(EXTRA_TYPE, 0);

        /*
         * 取extra dataList
         */
        String peerUid = getIntent().getStringExtra(EXTRA_PEER_UID);
        if (!TextUtils.isEmpty(peerUid)) {
            mIpeachExtraMsgs.add(new IntStringPacket(1, peerUid));
        }
        String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        if (!TextUtils.isEmpty(chatId)) {
            mIpeachExtraMsgs.add(new IntStringPacket(9, chatId));
        }
        String callType = getIntent().getStringExtra(EXTRA_CALL_TYPE);
        if (!TextUtils.isEmpty(callType)) {
            mIpeachExtraMsgs.add(new IntStringPacket(10, callType));
        }
        String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)) {
            mIpeachExtraMsgs.add(new IntStringPacket(11, phoneNumber));
        }
        String time = getIntent().getStringExtra(EXTRA_TIME);
        if (!TextUtils.isEmpty(time)) {
            mIpeachExtraMsgs.add(new IntStringPacket(12, time));
        }
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        if (!TextUtils.isEmpty(groupId)) {
            mIpeachExtraMsgs.add(new IntStringPacket(7, groupId));
        }
        String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // The room name is read only when a room id is present; a name sent without an id is
        // dropped.
        if (!TextUtils.isEmpty(roomId)) {
            mIpeachExtraMsgs.add(new IntStringPacket(8, roomId));
            String roomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
            if (!TextUtils.isEmpty(roomName)) {
                mIpeachExtraMsgs.add(new IntStringPacket(14, roomName));
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_impeach_pic_evidence:
                Intent photoPick = new Intent(this, AllPicBrowserActivity.class);
                photoPick.setAction(Intent.ACTION_VIEW);
                int maxSelectedCount = 3;   // 最多选择3张照片
                photoPick.putExtra("key_max_num", maxSelectedCount);
                // The picks come back through handleActivityResult under REQUEST_CODE_SET_PICTURE;
                // returning here skips finish() so the report screen stays open.
                startActivityForResult(photoPick, REQUEST_CODE_SET_PICTURE);
                return;

            case R.id.item_impeach_summit:
                // Resetting to zero first means a box unticked since an earlier tap no longer
                // counts. Each box sets its own bit, so ticking porn and AD gives 1 | 8 = 9.
                mIpeachReason = 0;
                if (mCheckboxPorn.isChecked()) {
                    mIpeachReason |= 1;
                }
                if (mCheckboxAbuse.isChecked()) {
                    mIpeachReason |= 4;
                }
                if (mCheckboxAD.isChecked()) {
                    mIpeachReason |= 8;
                }
                if (mCheckboxPolitics.isChecked()) {
                    mIpeachReason |= 0x10;
                }
                if (mIpeachReason == 0) {
                    // 必须要选任意一个reason
                    ToastUtil.show(R.string.talriria_impeach_select_reason_tip, Toast.LENGTH_SHORT);
                    // Returning here skips finish(), so the user can tick a reason and tap submit
                    // again.
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "16");
                // The stats event is sent before any upload or send, so it also counts submits
                // that later fail.
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);

                // A non-empty path list triggers an upload. On success each URL is appended with
                // tag 4 after the identifier packets, then the whole list is sent. On failure only
                // a toast is shown and no report is sent.
                if (mPicturePathList != null && mPicturePathList.size() > 0 ) {
                    new PhotoUploader(this, mPicturePathList, new PhotoUploader.UploadCallback() {
                        @Override
                        public void onUploadSuccess(List<PhotoUploader.UploadResult> results) {
                            Logger.v("TAG", "");
                            for (PhotoUploader.UploadResult uploadResult : results) {
                                mIpeachExtraMsgs.add(new IntStringPacket(4, uploadResult.url));
                            }
                            impeach(mImpeachType, mIpeachReason, mIpeachRemark, mIpeachExtraMsgs);
                        }

                        @Override
                        public void onUploadFailed() {
                            Logger.v("TAG", "");
                            ToastUtil.show(R.string.talriria_impeach_failed, Toast.LENGTH_SHORT);
                        }
                    }).upload();
                } else {
                    impeach(mImpeachType, mIpeachReason, mIpeachRemark, mIpeachExtraMsgs);
                }

                // break, unlike return, reaches finish(), which is called right after upload() is
                // started.
                break;
            // A tap on the outer layout reaches finish() and closes the screen without reporting.
            case R.id.ll_impeach_outside:
                break;
            // Any other view id returns without finishing.
            default:
                return;
        }
        finish();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // A canceled or other non-OK result leaves the stored remark and picture list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SET_REMARK:
                if (data != null) {
                    mIpeachRemark = data.getStringExtra(ImpeachRemarkActivity.EXTRA_REMARK);
                }
                break;
            case REQUEST_CODE_SET_PICTURE: {
                if (data != null) {
                    mPicturePathList = data.getStringArrayListExtra("key_selected_path");
                }
            }
                break;
        }
    }

    public void impeach(int type, int reason, String remark, List<IntStringPacket> extraMsgs) {
        // Without a linkd connection the report is dropped after a toast and the service is never
        // called.
        if (!LinkdOutlet.isLinkdConnected()) {
            ToastUtil.show(R.string.talriria_community_no_network, Toast.LENGTH_SHORT);
            return;
        }
        try {
            // The listener only shows a success or failure toast. It does not touch this
            // activity's state, and it may fire after the activity has finished.
            UserOutlet.impeach(type, reason, remark, extraMsgs, new ResultListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.show(R.string.talriria_impeach_success, Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(int resCode) {
                    ToastUtil.show(R.string.talriria_impeach_failed, Toast.LENGTH_SHORT);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service drops the report after a failure toast.
            e.printStackTrace();
            ToastUtil.show(R.string.talriria_impeach_failed, Toast.LENGTH_SHORT);
        }
    }
}
