/*
 * Looks up another user by phone number and puts that user on the blacklist. searchUser reads the
 * edit text and calls ProfileOutlet.findUserByPhone with a SearchUserCallback. showContact turns
 * an AppUserInfoMap into foundContact and decides which controls appear. A click on the add button
 * opens a confirmation alert handled by AddBlacklistConfirmListener, and a click on the result row
 * opens the contact's info. foundContact stays null until a result is shown, and both clicks do
 * nothing before that.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactContentUtils;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.user.UserInfoConverter;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

import sg.bigo.xhalo.R;

/**
 * 增加黑名单界面
 */
public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topBar;
    private ImageButton searchButton;
    private ClearableEditText searchEdit;
    ViewFlipper resultFlipper;
    private LinearLayout briefContactLayout;
    private YYAvatar contactAvatar;
    private TextView contactNameView;
    private TextView huanjuTipView;
    private TextView nonFriendTipView; //非好友提醒
    private Button addFriendButton;
    private Button inviteButton;
    /**
     * Last text searched for, kept after searchUser reads it.
     */
    String searchText;
    /**
     * Set by showContact. Its relationType is the id that is compared with the own uid, checked
     * against blacklist and contacts, and passed to ContactNavigator.
     */
    ContactInfoStruct foundContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_phone);

        initTopBar();
        findViewById(R.id.ll_container).setOnClickListener(new SearchContainerClickListener(this));

        searchEdit = (ClearableEditText)findViewById(R.id.search_edt);
        searchEdit.setListener(new SearchEditListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        resultFlipper = (ViewFlipper)findViewById(R.id.vf_result);
        briefContactLayout = (LinearLayout)findViewById(R.id.ll_brief_contact);
        briefContactLayout.setOnClickListener(this);

        contactAvatar = (YYAvatar)findViewById(R.id.avatar);
        contactNameView = (TextView)findViewById(R.id.tv_contact_name);
        nonFriendTipView = (TextView)findViewById(R.id.tv_non_friend_tip);
        addFriendButton = (Button)findViewById(R.id.btn_add_friend);
        // The shared layout's add-friend button is relabelled and serves as the add-to-blacklist
        // button.
        addFriendButton.setText(R.string.chat_setting_blacklist_add_content);
        addFriendButton.setOnClickListener(this);

        huanjuTipView = (TextView)findViewById(R.id.tv_tell_friend_about_huanju_tip);
        huanjuTipView.setText(R.string.blacklist_manager_user_nonexist_tip);

        inviteButton = (Button)findViewById(R.id.btn_invite);
        // The shared layout's invite button is hidden on this screen.
        inviteButton.setVisibility(View.GONE);
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topBar.setTitleRes(R.string.blacklist_manager_add_content);

        // Created in code, so onClick matches it by reference.
        searchButton = new ImageButton(this);
        searchButton.setBackgroundResource(R.drawable.topbar_btn);
        searchButton.setImageResource(R.drawable.btn_search_normal);
        searchButton.setOnClickListener(this);
        topBar.addRightView(searchButton, true);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refreshStatus();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference rather than by id because the search button has no layout
        // id.
        if (view == searchButton) {
            try {
                searchUser();
            } catch (YYServiceUnboundException exception) {
                exception.printStackTrace();
            }
        } else if (view == addFriendButton) {
            // Needs a shown result with a nonzero relationType.
            if (foundContact != null && foundContact.relationType != 0) {
                showAddBlacklistDialog();
            }
        } else if (view == briefContactLayout) {
            if (foundContact != null) {
                ContactNavigator.showContactInfo(this, foundContact.relationType);
            }
        }
    }

    private void showAddBlacklistDialog() {
        showCommonAlert(0, R.string.add_to_blacklist, R.string.ok, R.string.cancel,
                new AddBlacklistConfirmListener(this));
    }

    final void searchUser() throws YYServiceUnboundException {
        searchText = searchEdit.getText().toString();
        // Empty input sends no request.
        if (!TextUtils.isEmpty(searchText)) {
            queryUser(searchText);
        }
    }

    private void queryUser(String phone) throws YYServiceUnboundException {
        ProfileOutlet.findUserByPhone(phone, new SearchUserCallback(this));
    }

    private void showContact(int uid, AppUserInfoMap info) {
        foundContact = UserInfoConverter.toContactInfo(this, uid, info);
        contactAvatar.setAvatar(foundContact.signature, foundContact.address);
        contactNameView.setText(foundContact.sortName);
        resultFlipper.setVisibility(View.VISIBLE);
        // Child 0 of the flipper holds the contact row.
        resultFlipper.setDisplayedChild(0);

        // Stays 0 if the service is unbound, and the comparison below then runs against 0.
        int myUid = 0;
        try {
            myUid = AccountOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The add button appears only for a user who is not the own user, not yet blacklisted and
        // present in contacts. A found user outside contacts gets the non-friend tip instead. For
        // the own user or an already blacklisted one both are hidden, and INVISIBLE keeps the
        // button's space.
        if (foundContact.relationType != myUid && !ContactContentUtils
            .isInBlacklist(this, foundContact.relationType)) {
            //非好友（不在通讯录）
            if (ContactContentUtils
                .getContact(this, foundContact.relationType) == null) {
                nonFriendTipView.setVisibility(View.VISIBLE);
                addFriendButton.setVisibility(View.GONE);
            } else {
                nonFriendTipView.setVisibility(View.GONE);
                addFriendButton.setVisibility(View.VISIBLE);
            }
        } else {
            nonFriendTipView.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.INVISIBLE);
        }
    }

    private void fetchUserInfo(int uid) throws YYServiceUnboundException {
        int[] tmp = {};
        ProfileOutlet.fetchUserInfos(tmp, true, new ChatSearchItem(this));
    }
}
