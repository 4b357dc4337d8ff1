/*
 * Lets a user report another room member. onCreate collects typed packets for the peer uid and the
 * current room. The view offers four reason checkboxes and, for non-owners, an evidence picture
 * picker whose result arrives in onActivityResult. On submit the checked reasons become a bitmask,
 * chosen pictures are uploaded and their urls added as packets, and impeach sends everything
 * through UserOutlet with op type 203.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.chat.message.picture.AllPicBrowserActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.image.upload.PhotoUploader;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntStringPacket;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.talriria.iheima.live.dialog.LivePopupDialogFragment;

public class LiveUserImpeachDialog extends LivePopupDialogFragment implements View.OnClickListener {
    public static final String TAG = LiveUserImpeachDialog.class.getSimpleName();
    private Button mButtonSummit;
    private CheckBox mCheckboxAD;
    private CheckBox mCheckboxAbuse;
    private CheckBox mCheckboxPolitics;
    private CheckBox mCheckboxPorn;
    /**
     * Bitmask of checked reasons, rebuilt on each submit: porn 1, abuse 4, ad 8, politics 16.
     */
    private int mImpeachReason;
    /**
     * Typed packets sent with the report: type 1 peer uid, 8 room id, 14 room name and 4 for each
     * uploaded picture url.
     */
    private List<IntStringPacket> mIpeachExtraMsgs = new ArrayList();
    /**
     * Local paths of the chosen evidence pictures; null until the picker returns a result.
     */
    private ArrayList<String> mPicturePathList;
    private boolean mSingleChoose = false;
    // Keeps only one reason checked when single choice is enabled
    private CompoundButton.OnCheckedChangeListener mSingleClickListener = (buttonView, b) -> {
        if (this.mSingleChoose) {
            if (buttonView != this.mCheckboxPorn) {
                this.mCheckboxPorn.setChecked(false);
            }
            if (buttonView != this.mCheckboxAbuse) {
                this.mCheckboxAbuse.setChecked(false);
            }
            if (buttonView != this.mCheckboxAD) {
                this.mCheckboxAD.setChecked(false);
            }
            if (buttonView != this.mCheckboxPolitics) {
                this.mCheckboxPolitics.setChecked(false);
            }
            buttonView.setChecked(b);
        }
    };
    private TextView mTextViewEvidencePicUrl;

    /**
     * The uid goes into the arguments as a string so onCreate can wrap it in a type 1 packet.
     */
    public static LiveUserImpeachDialog newInstance(int peerUid) {
        LiveUserImpeachDialog fragment = new LiveUserImpeachDialog();
        Bundle args = new Bundle();
        // uid is passed as an unsigned value
        args.putString("extra_peer_uid", String.valueOf(((long) peerUid) & 4294967295L));
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The list is rebuilt here, so packets from an earlier creation do not carry over; without
        // arguments only a warning is logged and the report has no uid packet.
        this.mIpeachExtraMsgs = new ArrayList();
        if (args != null) {
            this.mIpeachExtraMsgs.add(new IntStringPacket(1, args.getString("extra_peer_uid")));
        } else {
            Logger.w(TAG, "impeach no user");
        }
        // Room packets are added only when a room is known, and the name only when non-empty; both
        // returns end early and skip the no-room warning.
        RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
        if (roomInfo != null) {
            this.mIpeachExtraMsgs.add(new IntStringPacket(8, String.valueOf(roomInfo.roomId)));
            if (!TextUtils.isEmpty(roomInfo.roomName)) {
                this.mIpeachExtraMsgs.add(new IntStringPacket(14, roomInfo.roomName));
                return;
            }
            return;
        }
        Logger.w(TAG, "impeach no room");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup.LayoutParams layoutParams;
        View rootView = inflater.inflate(R.layout.talriria_activity_impeach, container, false);
        // Drops the layout's own background and padding and, for a FrameLayout root, sets both
        // sizes to wrap content (-2).
        rootView.setBackgroundResource(0);
        rootView.setPadding(0, 0, 0, 0);
        if (rootView instanceof FrameLayout) {
            layoutParams = rootView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-2, -2);
            } else {
                layoutParams.width = -2;
                layoutParams.height = -2;
            }
            rootView.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mCheckboxPorn = (CheckBox) view.findViewById(R.id.item_impeach_porn);
        this.mCheckboxAbuse = (CheckBox) view.findViewById(R.id.item_impeach_abuse);
        this.mCheckboxAD = (CheckBox) view.findViewById(R.id.item_impeach_ad);
        this.mCheckboxPolitics = (CheckBox) view.findViewById(R.id.item_impeach_politics);
        this.mTextViewEvidencePicUrl = (TextView) view.findViewById(R.id.item_impeach_pic_evidence);
        // Owners see neither the extra section nor the evidence picker, so their reports carry no
        // pictures.
        if (RoomManager.getInstance().memberPresenter.isOwner()) {
            view.findViewById(R.id.ll_more).setVisibility(View.GONE);
            this.mTextViewEvidencePicUrl.setVisibility(View.GONE);
        }
        this.mButtonSummit = (Button) view.findViewById(R.id.item_impeach_summit);
        view.findViewById(R.id.ll_impeach_outside).setOnClickListener(this);
        this.mTextViewEvidencePicUrl.setOnClickListener(this);
        this.mButtonSummit.setOnClickListener(this);
        // All four boxes share one listener, which acts only while single choice is on.
        this.mCheckboxPorn.setOnCheckedChangeListener(this.mSingleClickListener);
        this.mCheckboxAbuse.setOnCheckedChangeListener(this.mSingleClickListener);
        this.mCheckboxAD.setOnCheckedChangeListener(this.mSingleClickListener);
        this.mCheckboxPolitics.setOnCheckedChangeListener(this.mSingleClickListener);
    }

    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            // Opens the picture browser with a limit of three pictures; the selection comes back
            // under request code 1001.
            case R.id.item_impeach_pic_evidence:
                if (getActivity() != null) {
                    i = new Intent("android.intent.action.VIEW");
                    i.setClass(getActivity(), AllPicBrowserActivity.class);
                    i.putExtra("key_max_num", 3);
                    startActivityForResult(i, 1001);
                    return;
                }
                return;
            case R.id.item_impeach_summit:
                // Reset before OR-ing, e.g. abuse and ad checked give 4 | 8 = 12.
                this.mImpeachReason = 0;
                if (this.mCheckboxPorn.isChecked()) {
                    this.mImpeachReason |= 1;
                }
                if (this.mCheckboxAbuse.isChecked()) {
                    this.mImpeachReason |= 4;
                }
                if (this.mCheckboxAD.isChecked()) {
                    this.mImpeachReason |= 8;
                }
                if (this.mCheckboxPolitics.isChecked()) {
                    this.mImpeachReason |= 16;
                }
                // With no reason checked a tip is shown, nothing is sent and the dialog stays
                // open.
                boolean isAllCheckBoxNotChecked = this.mImpeachReason == 0;
                if (isAllCheckBoxNotChecked) {
                    ToastUtil.show(R.string.talriria_impeach_select_reason_tip, 0);
                    return;
                }
                // Without pictures the report goes out at once; with pictures, dismiss() below
                // follows the upload start without waiting for its callback.
                if (this.mPicturePathList != null && this.mPicturePathList.size() > 0) {
                    // Upload the evidence pictures first, then report with their urls
                    new PhotoUploader(getActivity(), this.mPicturePathList, new PhotoUploader.UploadCallback() {
                        @Override
                        public final void onUploadSuccess(List<PhotoUploader.UploadResult> resultList) {
                            Logger.v("TAG", "");
                            for (PhotoUploader.UploadResult result : resultList) {
                                // Each uploaded url becomes a type 4 packet in the same list that
                                // holds the uid and room packets.
                                LiveUserImpeachDialog.this.mIpeachExtraMsgs.add(new IntStringPacket(4, result.url));
                            }
                            LiveUserImpeachDialog liveUserImpeachDialog = LiveUserImpeachDialog.this;
                            liveUserImpeachDialog.impeach(203, liveUserImpeachDialog.mImpeachReason, "", LiveUserImpeachDialog.this.mIpeachExtraMsgs);
                        }

                        @Override
                        public final void onUploadFailed() {
                            Logger.v("TAG", "");
                            // A failed upload shows the failure toast and sends no report.
                            ToastUtil.show(R.string.talriria_impeach_failed, 0);
                        }
                    }).upload();
                } else {
                    impeach(203, this.mImpeachReason, "", this.mIpeachExtraMsgs);
                }
                dismiss();
                return;
            // A tap on the area outside the panel closes the dialog.
            case R.id.ll_impeach_outside:
                dismiss();
                return;
            default:
                return;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // A cancelled pick keeps the previous selection, and a new pick replaces it.
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.mPicturePathList = data.getStringArrayListExtra("key_selected_path");
            }
        }
    }

    /**
     * Reports only while the link connection is up; otherwise it shows the no-network toast and
     * returns without calling UserOutlet.
     */
    private void impeach(int opType, int reason, String text, List<IntStringPacket> imgList) {
        if (!LinkdOutlet.isLinkdConnected()) {
            ToastUtil.show(R.string.talriria_community_no_network, 0);
            return;
        }
        try {
            UserOutlet.impeach(opType, reason, text, imgList, new ResultListener() {
                @Override
                public final void onSuccess() {
                    // Success toasts and dismisses; failure only logs the result code and toasts.
                    ToastUtil.show(R.string.talriria_impeach_success, 0);
                    LiveUserImpeachDialog.this.dismiss();
                }

                @Override
                public final void onFailure(int resCode) {
                    Logger.i(LiveUserImpeachDialog.TAG, "impeach onOpFailed:" + resCode);
                    ToastUtil.show(R.string.talriria_impeach_failed, 0);
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service is logged and the failure toast is shown.
            Logger.e(TAG, "impeach:" + e.getMessage());
            ToastUtil.show(R.string.talriria_impeach_failed, 0);
        }
    }
}
