package com.yy.iheima.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactDao;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.NetworkUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.PhoneCallDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ShowBigAvatarActivity;

/**
 * Shows a public account's profile for the uid in "extra_uid".
 */
public class PublicAccountDetailActivity extends BaseActivity {
    public static final String TAG = PublicAccountDetailActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;
    private ContactViews contactViews;
    ActionSheetDialog attentionDialog;

    private PhoneCallDialog callDialog;
    InfoViews infoViews;

    ContactInfoStruct contactInfo;
    int uid;

    // -------------------- override methods ------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account_info);
        Intent intent = getIntent();
        uid = intent.getIntExtra("extra_uid", 0);
        // 0 is the default for a missing extra, so the screen closes without building any views.
        if (0 != uid) {
            initViews();
            // The local copy is bound first, and only if it exists. The profile fetch starts
            // either way.
            contactInfo = ContactDao.getContact(getApplicationContext(), uid);
            if (null != contactInfo) {
                bindHeader();
                bindDetails();
            }
            try {
                // If the service is unbound, only the stack trace is printed and the page keeps
                // whatever was bound from the local copy.
                ProfileOutlet.fetchProfile(new ProfileCallback(this), false);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.info(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void refreshTopBar() {
        super.refreshTopBar();
        topBar.setShadowEnabled(false);
        topBar.refresh();
    }

    // -------------------- helper methods ---------------------------

    // 界面bind相关
    protected void initViews() {
        initTopBar();
        contactViews = new ContactViews();
        contactViews.avatarView = (YYAvatar) findViewById(R.id.image_avatar);
        contactViews.nameText = (TextView) findViewById(R.id.tv_name);
        contactViews.idText = (TextView) findViewById(R.id.tv_id);

        infoViews = new InfoViews();
        View introLayout = findViewById(R.id.introduction);
        View authLayout = findViewById(R.id.authentication);
        View telLayout = findViewById(R.id.tel);
        telLayout.setOnClickListener(new TelClickListener(this));
        ((TextView) introLayout.findViewById(R.id.tv_title)).setText(R.string.public_account_detail_introduction);
        ((TextView) authLayout.findViewById(R.id.tv_title)).setText(R.string.public_account_detail_authentication);
        ((TextView) telLayout.findViewById(R.id.tv_title)).setText(R.string.public_account_detail_tel);
        infoViews.introText = (TextView) introLayout.findViewById(R.id.tv_content);
        infoViews.authText = (TextView) authLayout.findViewById(R.id.tv_content);
        infoViews.telText = (TextView) telLayout.findViewById(R.id.tv_content);
        findViewById(R.id.tv_msg).setOnClickListener(new MessageClickListener(this));
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.public_account_detail_title);
        topBar.setTopBackground(R.drawable.bg_person_info_top);
        // ARGB, fully opaque white.
        topBar.setTitleColor(0xffffffff);
        topBar.setLeftIconResource(R.drawable.topbar_back_white_btn);
        topBar.setBackgroundColorRes(R.color.transparent);
        topBar.clearRightViews();

        ImageButton moreButton = new ImageButton(this);
        moreButton.setImageResource(R.drawable.btn_more_white);
        moreButton.setBackgroundResource(R.color.transparent);
        moreButton.setOnClickListener(new MoreClickListener(this));
        if (null != moreButton) {
            topBar.addRightView(moreButton, true);
        } else {
            topBar.hideRightArea();
        }
    }

    // 取消关注
    final void showAttentionCancelDialog() {
        if (null != contactInfo) {
            if (null != attentionDialog && attentionDialog.isShowing()) {
                attentionDialog.dismiss();
            }
            attentionDialog = new ActionSheetDialog(this);
            attentionDialog.setTitleText(R.string.public_account_detail_attention_cancel_ok);
            attentionDialog.setCancelText(getResources().getString(R.string.cancel));
            attentionDialog.setOnOkListener(new DialogOkListener(this));
            attentionDialog.show();
        }
    }

    /**
     * bind主页面的头像、id和nickname，并通过点击事件获取大头像
     */
    final void bindHeader() {
        if (null != contactInfo && !TextUtils.isEmpty(contactInfo.signature)) {
            contactViews.avatarView.setAvatar(contactInfo.signature, contactInfo.address);
            contactViews.avatarView.setOnClickListener(new AvatarClickListener(this));
        } else if (null == contactInfo) {
            contactViews.avatarView.setImageResource(R.drawable.default_contact_icon_stranger_circle);
        } else {
            contactViews.avatarView.setAvatar(null, contactInfo.address);
        }
        if (null != contactInfo) {
            contactViews.nameText.setText(contactInfo.sortName);
            contactViews.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_account_logo, 0);
        }
        if (null != contactInfo) {
            contactViews.idText.setText(String.format(getString(R.string.public_account_detail_id), contactInfo.uid));
        }
    }

    final void bindDetails() {
        if (null != contactInfo) {
            infoViews.authText.setText(contactInfo.businessCard.authentication);
            infoViews.introText.setText(contactInfo.businessCard.introduction);
            // The number shown comes from displayName. If parsing throws, the raw text is shown.
            // If the pair's first part equals getLocalPhone's result and its second part is
            // non-empty, the second part is shown instead.
            String formatN = contactInfo.displayName;
            Pair<String, String> phonePair;
            try {
                phonePair = PhoneNumUtil.parseNumber(this, formatN);
            } catch (NumberFormatException e) {
                phonePair = null;
                AppLog.warn("talriria-contact", "profile setting.onPullDone parse phone fail:" + formatN);
            }
            if (null != phonePair) {
                String local = PhoneNumUtil.getLocalPhone(this);
                if (TextUtils.equals(local, phonePair.first)) {
                    if (!TextUtils.isEmpty(phonePair.second)) {
                        formatN = phonePair.second;
                    }
                }
            }
            infoViews.telText.setText(formatN);
        }
    }

    /**
     * 大头像是需要获取一组数据进行展示的 包括头像图片地址和关系类型和关系到的UID
     */
    final void openBigAvatar() {
        if (this.contactInfo != null) {
            Intent intent = new Intent(this, ShowBigAvatarActivity.class);
            String avatarUrl = this.contactInfo.signature;
            // relationType and birthday are passed only when both are set. address and signature
            // are always passed under their keys.
            if (this.contactInfo.relationType != 0 && !TextUtils.isEmpty(this.contactInfo.birthday)) {
                intent.putExtra("extra_big_avatar_uid", this.contactInfo.relationType);
                intent.putExtra("extra_big_avatar_url", this.contactInfo.birthday);
            }
            intent.putExtra("extra_big_avatar_gender", this.contactInfo.address);
            intent.putExtra("extra_big_avatar_thumbnail_url", avatarUrl);
            startActivity(intent);
            overridePendingTransition(R.anim.show_avatar_animation_in, R.anim.show_avatar_animation_exit);
        }
    }

    /**
     * Any earlier dialog is dismissed first. Without network only a tip is set. With network, a
     * number that isSupportPhone rejects hides the call button and shows a tip instead.
     */
    final void showCallDialog() {
        if (null != callDialog) {
            callDialog.dismiss();
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);// 判断手机网络
        callDialog = new PhoneCallDialog(this);
        callDialog.setTitleVisibility(View.VISIBLE);
        boolean checkFriendNumStatus = PhoneNumUtil.isSupportPhone(getApplicationContext(), contactInfo.displayName);// 判断是不是我们支持的手机号
        if (isNetworkAvailable) {
            if (checkFriendNumStatus) {
                callDialog.setCallButtonVisibility(View.VISIBLE);
            } else {
                callDialog.setCallButtonVisibility(View.GONE);
                callDialog.setMessage(R.string.dial_contact_with_no_support_phone_tip);
            }
        } else {
            callDialog.setMessage(R.string.dial_without_network_tip);
        }
        callDialog.setOnCallListener(new CallDialogListener(this));
        callDialog.show();
    }

    public static final class ContactViews {
        public YYAvatar avatarView;
        public TextView nameText;
        public TextView idText;
    }

    public static final class InfoViews {
        public TextView introText;
        public TextView authText;
        public TextView telText;
    }
}
