/*
 * Shows the profile page of a public account whose uid comes in the "extra_uid" intent extra, and
 * closes at once when that extra is missing or zero. onCreate builds the views, fills the header
 * and detail rows from the locally stored contact info when there is one, and then asks
 * ContactInfoPuller for a fresh copy through a ProfileCallback that holds this activity.
 * contactInfo and the two view holders are shared by the bind methods, openBigAvatar and the
 * dialog methods. initViews must run before any bind method, because those methods write into the
 * holders it fills. Dialogs are kept in fields so a new request first dismisses the earlier one.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ShowBigAvatarActivity;

public class PublicAccountDetailActivity extends BaseActivity {
    public static final String TAG = PublicAccountDetailActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;
    private ContactViews contactViews;
    /**
     * Replaced on each showAttentionCancelDialog call; its item clicks go to a DialogOkListener
     * built with this activity.
     */
    ActionSheetDialog attentionDialog;

    private ContactDetailDialog callDialog;
    InfoViews infoViews;

    /**
     * Null when no local copy was found; bindHeader, bindDetails, openBigAvatar and
     * showAttentionCancelDialog test it before use.
     */
    ContactInfoStruct contactInfo;
    /**
     * Zero means no account was given, and onCreate then finishes without building any views.
     */
    int uid;

    // -------------------- override methods ------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_account_info);
        Intent intent = getIntent();
        uid = intent.getIntExtra("extra_uid", 0);
        if (0 != uid) {
            initViews();
            // The local lookup lets the page show data before any network reply; when it returns
            // null the views keep their layout defaults.
            contactInfo = ContactInfoUtils.getContactInfo(getApplicationContext(), uid);
            if (null != contactInfo) {
                bindHeader();
                bindDetails();
            }
            try {
                // The pull is started even when a local copy exists, with a one-element uid array.
                // If the service is unbound, the exception is only printed and the page keeps
                // whatever was bound from the local copy.
                ContactInfoPuller.getInstance(getApplicationContext()).pullUsersByUids(new int[]{uid}, new ProfileCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        topBar.setBottomDividerVisibility(false);
        topBar.refresh();
    }

    // -------------------- helper methods ---------------------------

    // 界面bind相关
    protected void initViews() {
        // Caches the needed views in two holder objects so the bind methods can reach them. The
        // three info rows share one layout, so each row's tv_title gets its label here and its
        // tv_content is kept for later binding.
        initTopBar();
        contactViews = new ContactViews();
        contactViews.avatarView = (YYAvatar) findViewById(R.id.image_avatar);
        contactViews.nameText = (TextView) findViewById(R.id.tv_name);
        contactViews.idText = (TextView) findViewById(R.id.tv_id);

        infoViews = new InfoViews();
        View introLayout = findViewById(R.id.introduction);
        View authLayout = findViewById(R.id.authentication);
        View telLayout = findViewById(R.id.tel);
        // Of the three info rows, only the phone row gets a click listener.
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
        topBar.setTopBarBackground(R.drawable.bg_person_info_top);
        // Opaque white in ARGB form.
        topBar.setTitleColor(0xffffffff);
        topBar.setBackBtnResource(R.drawable.xhalo_topbar_back);
        topBar.resetRightItems();

        ImageButton moreButton = new ImageButton(this);
        moreButton.setImageResource(R.drawable.btn_more_white);
        moreButton.setBackgroundResource(R.color.transparent);
        moreButton.setOnClickListener(new MoreClickListener(this));
        if (null != moreButton) {
            topBar.addRightView(moreButton, true);
        } else {
            topBar.hideRightView();
        }
    }

    // 取消关注
    final void showAttentionCancelDialog() {
        // Without contact info no dialog is shown at all.
        if (null != contactInfo) {
            // A dialog that is still showing is dismissed before the field is overwritten, so it
            // is not left on screen with no reference to it.
            if (null != attentionDialog && attentionDialog.isShowing()) {
                attentionDialog.dismiss();
            }
            attentionDialog = new ActionSheetDialog(this);
            attentionDialog.addTextItem(getText(R.string.public_account_detail_attention_cancel_ok));
            attentionDialog.setCancelItem(R.string.talriria_cancel);
            attentionDialog.setOnItemClickListener(new DialogOkListener(this));
            attentionDialog.show();
        }
    }

    /**
     * bind主页面的头像、id和nickname，并通过点击事件获取大头像
     */
    final void bindHeader() {
        // Three cases. With a non-empty thumbnail url the image is loaded and tapping it goes to
        // AvatarClickListener. With no contact info the stranger placeholder is used. With an
        // empty url setAvatarImage gets null plus the gender. Only the first case makes the avatar
        // clickable.
        if (null != contactInfo && !TextUtils.isEmpty(contactInfo.headIconUrl)) {
            contactViews.avatarView.setAvatarImage(contactInfo.headIconUrl, contactInfo.gender);
            contactViews.avatarView.setOnClickListener(new AvatarClickListener(this));
        } else if (null == contactInfo) {
            contactViews.avatarView.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
        } else {
            contactViews.avatarView.setAvatarImage(null, contactInfo.gender);
        }
        if (null != contactInfo) {
            contactViews.nameText.setText(contactInfo.name);
            contactViews.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_account_logo, 0);
        }
        if (null != contactInfo) {
            // contactInfo.uid is the only format argument of the public_account_detail_id string.
            contactViews.idText.setText(String.format(getString(R.string.public_account_detail_id), contactInfo.uid));
        }
    }

    final void bindDetails() {
        if (null != contactInfo) {
            // With no business card, the introduction and authentication rows keep their current
            // text.
            if (null != contactInfo.businessCard) {
                infoViews.authText.setText(contactInfo.businessCard.authentication);
                infoViews.introText.setText(contactInfo.businessCard.introduction);
            }
            // The number shown is the profile's phone. If parsing fails, the raw text is shown.
            // If the pair's country code is the local one and its national part is non-empty,
            // the national part is shown instead.
            String formatN = contactInfo.phone;
            Pair<String, String> phonePair;
            try {
                // Example: if getCountryCallingCode returns "44" and the pair is ("+44",
                // "7700900123"), then local is "+44", the first parts match and "7700900123" is
                // shown. With a first part of "+1", the raw phone string stays.
                phonePair = PhoneNumUtil.splitPhoneNumber(this, formatN);
            } catch (NumberFormatException e) {
                phonePair = null;
                LogUtil.warn("talriria-contact", "profile setting.onPullDone parse phone fail:" + formatN);
            }
            if (null != phonePair) {
                String local = "+" + PhoneNumUtil.getCountryCallingCode(this);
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
            String avatarUrl = this.contactInfo.headIconUrl;
            // uid and the big url are passed only when both are set. gender and the thumbnail url
            // are always passed under their keys.
            if (this.contactInfo.uid != 0 && !TextUtils.isEmpty(this.contactInfo.headIconUrlBig)) {
                intent.putExtra("extra_big_avatar_uid", this.contactInfo.uid);
                intent.putExtra("extra_big_avatar_url", this.contactInfo.headIconUrlBig);
            }
            intent.putExtra("extra_big_avatar_gender", this.contactInfo.gender);
            intent.putExtra("extra_big_avatar_thumbnail_url", avatarUrl);
            startActivity(intent);
                    }
    }

    /**
     * Any earlier dialog is dismissed first. Without network only a tip is set. With network, a
     * number that isPhoneSupported rejects hides the call button and shows a tip instead.
     */
    final void showCallDialog() {
        if (null != callDialog) {
            callDialog.dismiss();
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);// 判断手机网络
        // A fresh dialog is built on every call; only the name is always set.
        callDialog = new ContactDetailDialog(this);
        callDialog.setName(contactInfo.name);
        boolean checkFriendNumStatus = PhoneNumUtil.isPhoneSupported(getApplicationContext(), contactInfo.phone);// 判断是不是我们支持的手机号
        if (isNetworkAvailable) {
            if (checkFriendNumStatus) {
                // The free-call listener is attached only when the network is up and the number is
                // supported.
                callDialog.setFreeCallListener(new CallDialogListener(this));
            } else {
                callDialog.setMessage(getString(R.string.talriria_dial_contact_with_no_support_phone_tip));
            }
        } else {
            callDialog.setMessage(getString(R.string.talriria_dial_without_network_tip));
        }
        callDialog.show();
    }

    /**
     * Public holder filled once in initViews and read by bindHeader.
     */
    public static final class ContactViews {
        public YYAvatar avatarView;
        public TextView nameText;
        public TextView idText;
    }

    /**
     * Public holder filled once in initViews and read by bindDetails.
     */
    public static final class InfoViews {
        public TextView introText;
        public TextView authText;
        public TextView telText;
    }
}
