/*
 * Privacy settings screen whose checkboxes mirror boolean flags held by ConfigServiceWrapper. It
 * also has a popup for the add-friend verification choice and links to the blacklist and mask list
 * screens. onCreate only binds views; values are read in onYYCreate, so until then the fields keep
 * their defaults. Most toggles go through updatePrivacySetting, which asks the config service to
 * store the negated value and flips the field and checkbox only on success. It then saves the
 * switch in shared preferences under its change-type key and starts an upload. The CHANGE_*
 * numbers serve as switch cases, preference keys and indexes into a snapshot array, so their order
 * must stay aligned.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.PrivacySettingsUploader;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.talriria.iheima.settings.BlacklistActivity;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PrivacySettingActivity.class.getSimpleName();
    private DefaultRightTopBar mTopbar;
    private CheckBox mBtnNeedBuddyCheck;
    private CheckBox mBtnSearchByPhone;
    private CheckBox mBtnSearchById;
    private CheckBox mBtnRecommend;
    private CheckBox mBtnSyncContact;
    private CheckBox mBtnSeeMyPhone;
    private CheckBox mBtnCanAddMeFromPubRoom;
    private TextView mTvBlacklist;
    private TextView mTvMaskList;
    private RelativeLayout mRlAddFriendVerify;
    private TextView mTvAddFriendVerify;

    /**
     * Defaults used until onYYCreate reads the service. If a read throws partway, the fields read
     * before it hold new values and the later ones keep these defaults.
     */
    private boolean mIsNeedBuddyCheck = true;
    private boolean mCanSearchMeByPhone = true;
    private boolean mCanSearchMeById = true;
    private boolean mCanRecommendFriend = true;
    private boolean mCanSyncContact = false;
    private boolean mCanSeeMyPhone = true;
    /**
     * Read in onYYCreate but never toggled on this screen; it only fills slot 6 of the snapshot in
     * updatePrivacySetting.
     */
    private boolean mHidePhoneToRoomFriend = true;
    private boolean mCanAddMeFromPubRoom = true;  // 是否允许大房间好友申请

    /**
     * Each value is both the preference key (as a string) and the index into the snapshot in
     * updatePrivacySetting. For example, CHANGE_CAN_SEE_MY_PHONE = 4 stores snapshot[4], which is
     * mCanSeeMyPhone, under key "4".
     */
    private static final int CHANGE_IS_NEED_BUDDY_CHECK = 0;
    private static final int CHANGE_CAN_SEARCH_BY_PHONE = 1;
    private static final int CHANGE_CAN_SEARCH_BY_ID = 2;
    private static final int CHANGE_CAN_RECOMMEND_FRIEND = 3;
    private static final int CHANGE_CAN_SEE_MY_PHONE = 4;
    private static final int CHANGE_CAN_ADD_ME_FROM_PUB_ROOM = 5;
    private static final int CHANGE_CAN_SEE_MY_PHONE_FROOM_ROOM = 6;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_who_can_add_me_friend) {
            onAddFriendVerifyClick();
        } else if (id == R.id.btn_needbuddycheck) {
            onBuddyCheckChanged();
        } else if (id == R.id.btn_search_by_phone) {
            onSearchMeByPhoneChanged();
        } else if (id == R.id.btn_search_by_id) {
            onSearchMeByIdChanged();
        } else if (id == R.id.btn_recommend) {
            onRecommendChanged();
        } else if (id == R.id.btn_can_see_my_phone) {
            onCanSeeMyPhoneChanged();
        } else if (id == R.id.btn_sync_contact) {
            // Contact sync flips locally and is passed to ContactSyncOutlet without checking any
            // result. Unlike the other toggles, this path writes no preference and starts no
            // upload.
            mCanSyncContact = !mCanSyncContact;
            getApplicationContext();
            ContactSyncOutlet.setSyncContactEnabled(mCanSyncContact);
            performSyncContactBtn();
            if (!mCanSyncContact) {
                // Turning sync off also forces recommendation off. The field is cleared before the
                // service call, and the checkbox is redrawn only if setFlagR does not throw.
                mCanRecommendFriend = false;
                try {
                    ConfigServiceWrapper.setFlagR(mCanRecommendFriend);
                    performRecommendBtn();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_blacklist) {
            Intent intent = new Intent();
            intent.setClass(this, BlacklistActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_masklist) {
            Intent intent = new Intent();
            intent.setClass(this, ShieldListActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_allow_add_friend_from_pub_room) {
            onCanAddMeFromPubRoom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_settings_privacy);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_privacy_and_blacklist);

        mBtnNeedBuddyCheck = (CheckBox) findViewById(R.id.btn_needbuddycheck);
        mBtnNeedBuddyCheck.setOnClickListener(this);

        mBtnSearchByPhone = (CheckBox) findViewById(R.id.btn_search_by_phone);
        mBtnSearchByPhone.setOnClickListener(this);

        mBtnSearchById = (CheckBox) findViewById(R.id.btn_search_by_id);
        mBtnSearchById.setOnClickListener(this);

        mBtnRecommend = (CheckBox) findViewById(R.id.btn_recommend);
        mBtnRecommend.setOnClickListener(this);

        mBtnSeeMyPhone = (CheckBox) findViewById(R.id.btn_can_see_my_phone);
        mBtnSeeMyPhone.setOnClickListener(this);

        mBtnSyncContact = (CheckBox) findViewById(R.id.btn_sync_contact);
        mBtnSyncContact.setOnClickListener(this);

        mBtnCanAddMeFromPubRoom = (CheckBox) findViewById(R.id.btn_allow_add_friend_from_pub_room);
        mBtnCanAddMeFromPubRoom.setOnClickListener(this);

        mTvBlacklist = (TextView) findViewById(R.id.tv_blacklist);
        mTvBlacklist.setOnClickListener(this);
        
        mTvMaskList = (TextView) findViewById(R.id.tv_masklist);
        mTvMaskList.setOnClickListener(this);
        
        mRlAddFriendVerify = (RelativeLayout) findViewById(R.id.rl_who_can_add_me_friend);
        mRlAddFriendVerify.setOnClickListener(this);
        mTvAddFriendVerify = (TextView) findViewById(R.id.tv_friend_privacy);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Stays 0 if the service is unbound, so the label then shows the first array entry.
        int statusOfAddFriendPrivacy = 0;
        try {
            // Reads run in this order and stop at the first exception.
            mIsNeedBuddyCheck = ConfigServiceWrapper.isNetworkBlocked();
            mCanSearchMeByPhone = ConfigServiceWrapper.isDataBlocked();
            mCanSearchMeById = ConfigServiceWrapper.isRoamingBlocked();
            mCanRecommendFriend = ConfigServiceWrapper.isWifiBlocked();
            mCanSeeMyPhone = ConfigServiceWrapper.isCellularBlocked();
            mHidePhoneToRoomFriend = ConfigServiceWrapper.isFlagK();
            mCanSyncContact = ConfigServiceWrapper.isFlagE();
            mCanAddMeFromPubRoom = ConfigServiceWrapper.isVoiceBlocked();
            statusOfAddFriendPrivacy = ConfigServiceWrapper.getRegion();
        } catch (YYServiceUnboundException e) {
            Logger.e2(TAG, "Privacy setting error", e);
        }
        // The label is set first, then performSettingBtn brings all seven checkboxes in line with
        // the fields just loaded.
        updateAddFriendPrivacy(statusOfAddFriendPrivacy);
        performSettingBtn();
        // The connection indicator on the top bar is turned on only once the service side is
        // created.
        mTopbar.setShowConnectionEnabled(true);
        mTopbar.initConnectionView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onAddFriendVerifyClick() {
        String[] entries = getResources().getStringArray(R.array.talriria_add_friend_privacy);
        CommonPopupDialog mPopupDialog = new CommonPopupDialog(this);
        // Only the first two entries become buttons, so the index passed to
        // onAddFriendVerifySelect is 0 or 1.
        mPopupDialog.addButton(entries[0]);
        mPopupDialog.addButton(entries[1]);
        mPopupDialog.setCancelTextRes(R.string.talriria_cancel);
        mPopupDialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int index) {
                onAddFriendVerifySelect(index);
            }

            @Override
            public void onCancel() {
            }
        };
        mPopupDialog.show();
    }
    
    private void onAddFriendVerifySelect(int index) {
        try {
            // The label changes only when the service accepts the value. The preference write and
            // upload below run whether the call succeeds, fails or throws. For example, picking
            // index 1 with setIntC returning false leaves the label unchanged but still stores 1
            // under "setting_add_friend_privacy".
            boolean success = ConfigServiceWrapper.setIntC(index);
            if (success) {
                updateAddFriendPrivacy(index);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("setting_add_friend_privacy", index);
        editor.apply();
        PrivacySettingsUploader.uploadPrivacySettings();
    }
    
    private void onBuddyCheckChanged() {
        updatePrivacySetting(CHANGE_IS_NEED_BUDDY_CHECK);
    }

    private void onSearchMeByPhoneChanged() {
        updatePrivacySetting(CHANGE_CAN_SEARCH_BY_PHONE);
    }

    private void onSearchMeByIdChanged() {
        updatePrivacySetting(CHANGE_CAN_SEARCH_BY_ID);
    }

    private void onRecommendChanged() {
        updatePrivacySetting(CHANGE_CAN_RECOMMEND_FRIEND);
    }
    
    private void onCanSeeMyPhoneChanged() {
        updatePrivacySetting(CHANGE_CAN_SEE_MY_PHONE);
    }
    
    private void onCanAddMeFromPubRoom() {
        updatePrivacySetting(CHANGE_CAN_ADD_ME_FROM_PUB_ROOM);
    }

    /**
     * A CheckBox gets its checked state set; any other view gets the yes or no background instead.
     * Every field passed here is a CheckBox.
     */
    private void performBtn(View btn, boolean yes) {
        if (btn instanceof CheckBox) {
            ((CheckBox) btn).setChecked(yes);
        } else {
            if (yes) {
                btn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
            } else {
                btn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
            }
        }
    }
    
    /**
     * The index comes from getRegion or from the popup. It must lie within
     * talriria_add_friend_privacy, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private void updateAddFriendPrivacy(int index) {
        String[] types = getResources().getStringArray(R.array.talriria_add_friend_privacy);
        mTvAddFriendVerify.setText(types[index]);
    }
    
    private void performNeedBuddyCheckBtn() {
        // Inverted on purpose: the box is checked when mIsNeedBuddyCheck is false.
        performBtn(mBtnNeedBuddyCheck, !mIsNeedBuddyCheck);
    }

    private void performSearchByPhoneBtn() {
        performBtn(mBtnSearchByPhone, mCanSearchMeByPhone);
    }

    private void performSearchByIdBtn() {
        performBtn(mBtnSearchById, mCanSearchMeById);
    }

    private void performRecommendBtn() {
        performBtn(mBtnRecommend, mCanRecommendFriend);
    }
    
    private void performSyncContactBtn() {
        performBtn(mBtnSyncContact, mCanSyncContact);
    }

    private void performSeeMyPhoneBtn() {
        performBtn(mBtnSeeMyPhone, mCanSeeMyPhone);
    }
    
    private void performAddMeFromPubRoomBtn() {
        performBtn(mBtnCanAddMeFromPubRoom, mCanAddMeFromPubRoom);
    }

    /**
     * Used after loading to resync every checkbox at once; single toggles redraw only their own
     * box.
     */
    private void performSettingBtn() {
        performNeedBuddyCheckBtn();
        performSearchByPhoneBtn();
        performSearchByIdBtn();
        performRecommendBtn();
        performSyncContactBtn();
        performSeeMyPhoneBtn();
        performAddMeFromPubRoomBtn();
    }
    
    /**
     * Each case sends the negated value to the service and flips the field and its checkbox only
     * when the call returns true. On false, or on YYServiceUnboundException, the field keeps its
     * old value.
     */
    private void updatePrivacySetting(int changeType) {
        switch (changeType) {
        case CHANGE_IS_NEED_BUDDY_CHECK:
            try {
                boolean ok = ConfigServiceWrapper.setFlagO(!mIsNeedBuddyCheck);
                if (ok) {
                    mIsNeedBuddyCheck = !mIsNeedBuddyCheck;
                    performNeedBuddyCheckBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case CHANGE_CAN_SEARCH_BY_PHONE:
            try {
                boolean ok = ConfigServiceWrapper.setFlagP(!mCanSearchMeByPhone);
                if (ok) {
                    mCanSearchMeByPhone = !mCanSearchMeByPhone;
                    performSearchByPhoneBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case CHANGE_CAN_SEARCH_BY_ID:
            try {
                boolean ok = ConfigServiceWrapper.setFlagQ(!mCanSearchMeById);
                if (ok) {
                    mCanSearchMeById = !mCanSearchMeById;
                    performSearchByIdBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case CHANGE_CAN_RECOMMEND_FRIEND:
            try {
                boolean ok = ConfigServiceWrapper.setFlagR(!mCanRecommendFriend);
                if (ok) {
                    mCanRecommendFriend = !mCanRecommendFriend;
                    performRecommendBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case CHANGE_CAN_SEE_MY_PHONE:
            try {
                boolean ok = ConfigServiceWrapper.setFlagN(!mCanSeeMyPhone);
                if (ok) {
                    mCanSeeMyPhone = !mCanSeeMyPhone;
                    performSeeMyPhoneBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        case CHANGE_CAN_ADD_ME_FROM_PUB_ROOM:
            try {
                boolean ok = ConfigServiceWrapper.setFlagS(!mCanAddMeFromPubRoom);
                if (ok) {
                    mCanAddMeFromPubRoom = !mCanAddMeFromPubRoom;
                    performAddMeFromPubRoomBtn();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        } // end switch
        // The order must match the CHANGE_* values 0 to 6. For example, changeType 2 stores
        // snapshot[2] (mCanSearchMeById) under key "2". After a failed call the stored value is
        // the unchanged field.
        boolean[] mSwitches = new boolean[] { mIsNeedBuddyCheck, mCanSearchMeByPhone, mCanSearchMeById,
                mCanRecommendFriend, mCanSeeMyPhone, mCanAddMeFromPubRoom, mHidePhoneToRoomFriend };
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Integer.toString(changeType), mSwitches[changeType]);
        editor.apply();
        // An upload starts after every toggle attempt, whether or not the service accepted it.
        PrivacySettingsUploader.uploadPrivacySettings();
    }
}
