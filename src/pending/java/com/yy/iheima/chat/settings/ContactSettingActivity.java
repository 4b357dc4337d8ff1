/*
 * Settings screen for a one-to-one chat with the contact whose uid arrives in the "uid" extra. It
 * shows the contact's avatar, name, signature and gender/age, and offers rows to open the profile,
 * pin the chat, toggle new-message notification, clear history, confirm the "black" action and
 * report the contact. Chat settings are loaded once in onCreate into chatSettings. Each toggle
 * writes the negated value through ChatSettingsUtil first and flips the local copy, mirrored into
 * ChatSessionManager, only when that write succeeds. Contact info is refreshed on every resume.
 * finish always returns result code 2 carrying the clear-history, delete-friend and mark-name
 * values to the caller.
 */
package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.chat.ChatSessionManager;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatSettingsUtil;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contactinfo.ContactInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalolib.iheima.util.NameFormatter;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class ContactSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DefaultRightTopBar topBar;
    private Button topButton;
    private Button notifyButton;
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout impeachLayout;
    private ChatSettingsUtil.ChatSettingsData chatSettings;
    private long chatId;

    private YYAvatar avatarView;
    private TextView nameView;
    private TextView signatureView;
    private GenderAndAgeTextView genderAgeView;

    int uid;
    private boolean deleteFriend;
    View blackLayout;
    boolean clearChatHistory;

    private String[] aliasOptions;
    private TextView markNameView;
    private List<ContactInfoStruct> contactInfos = new ArrayList<>();

    private ClearChatHistoryFragment clearHistoryFragment;

    private String markName = null;

    boolean isDirty;

    public void finish() {
        // Every exit goes through here, so the caller gets these extras whether the user backed
        // out or a deletion finished the screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("clear_chat_history", this.clearChatHistory);
        resultIntent.putExtra("delete_friend", this.deleteFriend);
        resultIntent.putExtra("mark_name", this.markName);
        setResult(2, resultIntent);
        super.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index;
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; the alias index comes from ContactDao, and -1 means no
            // alias was found, so the label is left unchanged.
            if (resultCode == -1) {
                index = ContactDao.queryAliasIndex(this, this.uid);
                if (index != -1) {
                    this.markNameView.setText(this.aliasOptions[index]);
                }
            }
        } else if (requestCode == 3 && resultCode == 1) {
            this.deleteFriend = true;
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                ContactNavigator.openProfile(this, this.uid);
                return;
            case R.id.btn_chat_setting_top:
                toggleTopChat();
                return;
            case R.id.btn_chat_setting_new_message_notify:
                toggleNotifyChat();
                return;
            case R.id.rl_chat_setting_clear_history:
                clearChatHistoryDialog();
                return;
            case R.id.rl_black:
                // The dialog message is built from the name currently shown in nameView, so it
                // reflects whatever showContactInfo last displayed.
                showConfirmDialog(R.string.talriria_alter_dialog_black_title, String.format(getString(R.string.talriria_alter_dialog_black_msg), new Object[]{this.nameView.getText().toString()}), R.string.ok, R.string.cancel, new BlackConfirmListener(this));
                return;
            case R.id.rl_chat_setting_impeach:
                openImpeach();
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        this.topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.topBar.setTitleRes(R.string.contact_setting_title);
        findViewById(R.id.rl_profile).setOnClickListener(this);
        this.topButton = (Button) findViewById(R.id.btn_chat_setting_top);
        this.topButton.setOnClickListener(this);
        this.notifyButton = (Button) findViewById(R.id.btn_chat_setting_new_message_notify);
        this.notifyButton.setOnClickListener(this);
        this.clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_clear_history);
        this.clearHistoryLayout.setOnClickListener(this);
        this.impeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_impeach);
        this.impeachLayout.setOnClickListener(this);
        this.blackLayout = findViewById(R.id.rl_black);
        this.blackLayout.setOnClickListener(this);
        // A missing extra gives uid 0, and chatId is still derived from it.
        this.uid = getIntent().getIntExtra("uid", 0);
        this.chatId = ChatHelper.chatIdFromUid(this.uid);
        this.avatarView = (YYAvatar) findViewById(R.id.item_room_img_avatar);
        this.nameView = (TextView) findViewById(R.id.txt_name);
        this.signatureView = (TextView) findViewById(R.id.tv_signup);
        this.genderAgeView = (GenderAndAgeTextView) findViewById(R.id.tv_gender_age);
        // Must run after topButton and notifyButton are looked up, because the refresh methods it
        // calls set their backgrounds.
        loadChatSettings();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        this.topBar.refresh();
    }

    protected void onResume() {
        super.onResume();
        ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(this.uid);
        // Cached info is shown at once; on a cache miss ContactInfoCallback receives the
        // asynchronously loaded info.
        if (info == null) {
            ContactInfoManager.getInstance().loadContactInfo(this.uid, new ContactInfoCallback(this));
        } else {
            showContactInfo(info);
        }
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Posts ScheduleRefreshTask to the handler from ThreadUtils instead of running it inside
        // onResume.
        ThreadUtils.getHandler().post(new ScheduleRefreshTask(this));
    }

    private void showContactInfo(ContactInfoStruct contactInfo) {
        // Null info is ignored, and each view is set only if it was found, so a layout missing one
        // of them still works.
        if (contactInfo != null) {
            if (this.avatarView != null) {
                this.avatarView.setAvatar(contactInfo.signature, contactInfo.address);
            }
            if (this.nameView != null) {
                this.nameView.setText(NameFormatter.formatName(this, contactInfo.phone, contactInfo.sortName, null));
            }
            if (this.signatureView != null) {
                this.signatureView.setText(contactInfo.avatarUrl);
            }
            if (this.genderAgeView != null) {
                this.genderAgeView.setGenderAndAge(contactInfo.address, contactInfo.thumbUrl);
            }
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    }

    private void toggleTopChat() {
        boolean z = true;
        // The write goes first. Only when setTop reports success is the local flag flipped; for
        // example isTop false leads to setTop(true), and on success z stays true, so isTop becomes
        // true. A failed write leaves the button and ChatSessionManager untouched.
        if (ChatSettingsUtil.setTop(this, this.chatId, !this.chatSettings.isTop)) {
            ChatSettingsUtil.ChatSettingsData chatSettingsData = this.chatSettings;
            if (this.chatSettings.isTop) {
                z = false;
            }
            chatSettingsData.isTop = z;
            ChatSessionManager.getInstance().setTop(this.chatId, this.chatSettings.isTop);
            refreshTopState();
        }
    }

    private void toggleNotifyChat() {
        boolean z = true;
        // Same pattern as toggleTopChat: the local isNotify and the session manager change only
        // after setNotify succeeds.
        if (ChatSettingsUtil.setNotify(this, this.chatId, !this.chatSettings.isNotify)) {
            ChatSettingsUtil.ChatSettingsData chatSettingsData = this.chatSettings;
            if (this.chatSettings.isNotify) {
                z = false;
            }
            chatSettingsData.isNotify = z;
            ChatSessionManager.getInstance().setNotify(this.chatId, this.chatSettings.isNotify);
            refreshNotifyState();
        }
    }

    private void refreshTopState() {
        // With no settings loaded, the pin button shows unchecked.
        if (this.chatSettings == null || !this.chatSettings.isTop) {
            this.topButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        } else {
            this.topButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        }
    }

    private void refreshNotifyState() {
        // Unlike the pin state, missing settings show notification as checked.
        if (this.chatSettings == null || this.chatSettings.isNotify) {
            this.notifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
        } else {
            this.notifyButton.setBackgroundResource(R.drawable.btn_setting_item_check_no);
        }
    }

    private void loadChatSettings() {
        this.chatSettings = ChatSettingsUtil.load(this, this.chatId);
        // Pushes the loaded settings to ChatSessionManager so the session list matches this
        // screen.
        ChatSessionManager.getInstance().updateSettings(this.chatSettings);
        refreshTopState();
        refreshNotifyState();
    }

    private void clearChatHistoryDialog() {
        // The fragment is created once and reused; the chat id and callback are set again before
        // every show.
        if (this.clearHistoryFragment == null) {
            this.clearHistoryFragment = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
        }
        this.clearHistoryFragment.setChatId(this.chatId);
        this.clearHistoryFragment.setCallback(new ClearHistoryCallback(this));
        this.clearHistoryFragment.show(getSupportFragmentManager(), "clear");
    }

    private void openImpeach() {
        Intent intent = new Intent(this, ImpeachActivity.class);
        // Marks the report as being about a single contact, with the peer and chat ids passed as
        // strings.
        intent.putExtra("extra_type", 1);
        // uid is passed as its unsigned value
        intent.putExtra("extra_peer_uid", String.valueOf(this.uid & 4294967295L));
        intent.putExtra("extra_chat_id", String.valueOf(this.chatId));
        startActivity(intent);
    }
}
