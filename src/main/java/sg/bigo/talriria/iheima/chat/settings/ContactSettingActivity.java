/*
 * The chat settings screen for one contact, picked by the uid in the launching intent, with a chat
 * id derived from that uid. Its toggles for pinning and notifications are written through
 * ChatSettingUtils and mirrored into the ChatHistoryManager singleton, and the button backgrounds
 * are redrawn from mChatSetting. Its rows open the profile, family details or report screen, clear
 * the history through a fragment, or add the contact to the blacklist after a confirm dialog. A
 * ContactInfoModel loads the contact once the service is bound; its callback either closes the
 * screen on failure or schedules a refresh of the family row. Every exit goes through finish,
 * which reports the clear, delete and mark-name flags to the caller.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.chat.ChatUserInfoCallback;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Activity of contact setting function.
 */
public class ContactSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ContactInfoModel.ContactLoadListener {

    public static final String TAG = ContactSettingActivity.class.getSimpleName();

    /**
     * Read in onCreate as an int extra, defaulting to 0 when absent.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_PHONE_NO = "phone";

    /**
     * The only result code this screen sets; finish sends it on every exit, together with the
     * extras below.
     */
    public static final int CONTACT_SETTING_RESULT_CHANGE = 2;
    public static final String CLEAR_CHAT_HISTORY = "clear_chat_history";
    public static final String DELETE_FRIEND = "delete_friend";
    /**
     * onActivityResult matches this code to refresh the report label from the stored report index.
     */
    private static final int COMPLAINT_REQUEST_CODE = 1;
    /**
     * onActivityResult matches this code; a result of 1 marks the friend as deleted and closes the
     * screen.
     */
    public static final int DELETE_FRIEND_REQUEST_CODE = 3;

    private DefaultRightTopBar mTopbar;
    private Button mTopBtn, mNewMsgNotifyBtn;
    private RelativeLayout mClearHistoryLayout, mImpeachLayout;
    private RelativeLayout mRlFamily;
    private TextView mFamilyName;
    /**
     * The uid widened to a non-negative long, so it is the same key whatever the sign of the int
     * uid.
     */
    private long mChatId;
    private int mUid;
    private View mBlack;
    private YYAvatar mYYAvatar;
    private TextView mName, mStatus, mTvReportAbuse;
    private GenderAndAgeTextView mGg;
    /**
     * Written on MainHandler's thread and read in a runnable posted to mUIHandler afterwards.
     */
    private boolean mIsBlock;

    /**
     * Set by the clear-history fragment's callback and sent back in finish.
     */
    private boolean mIsClearChatHistory;
    private boolean mIsDeleteFriend;
    public static final String MARK_NAME = "mark_name";
    private String mShowName = null;

    /**
     * Created on first use and reused for later shows.
     */
    private ClearChatHistoryFragment mPvClear;

    private String[] complaintArray;

    private List<ContactInfoStruct> mContacts = new ArrayList<>();

    /**
     * Every exit, including back, a blacklist success, a friend deletion and a load failure,
     * returns CONTACT_SETTING_RESULT_CHANGE with the three flags, whichever of them were set.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(CLEAR_CHAT_HISTORY, mIsClearChatHistory);
        intent.putExtra(DELETE_FRIEND, mIsDeleteFriend);
        intent.putExtra(MARK_NAME, mShowName);
        setResult(CONTACT_SETTING_RESULT_CHANGE, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COMPLAINT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // getReport returns -1 when no report is stored, and then the label is left
                // unchanged.
                int index = ContactInfoUtils.getReport(ContactSettingActivity.this, mUid);
                if (index != -1) {
                    mTvReportAbuse.setText(complaintArray[index]);
                }
            }
        } else if (requestCode == DELETE_FRIEND_REQUEST_CODE) {
            if (resultCode == 1) {
                mIsDeleteFriend = true;
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                ContactNavigator.openContact(this, mUid);
                break;
            case R.id.btn_chat_setting_top:
                onMsgTopChanged();
                break;
            case R.id.btn_chat_setting_new_message_notify:
                onNewNsgNotifyChanged();
                break;
            case R.id.rl_chat_setting_clear_history:
                showClearDialog();
                break;
            case R.id.rl_chat_setting_impeach:
                showImpeachDialog();
                break;
            case R.id.rl_black:
                // The alert is hidden for either button; only the positive button sends the
                // blacklist update.
                showCommonAlert(
                        R.string.talriria_alter_dialog_black_title,
                        String.format(AppContext.getContext().getString(
                                R.string.talriria_alter_dialog_black_msg),
                                mName.getText().toString()),
                        R.string.talriria_ok,
                        R.string.talriria_cancel,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideCommonAlert();
                                if (v.getId() == R.id.btn_positive) {
                                    try {
                                        // Both callbacks post their UI work to mUIHandler, so the
                                        // toast and finish run on that handler's thread whichever
                                        // thread delivers the result.
                                        UserOutlet.
                                                updateBlackList(new int[]{mUid}, true, new ResultListener() {
                                                    @Override
                                                    public void onFailure(int errCode) {
                                                        mUIHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.show("添加到黑名单失败，请稍后重试", 0);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        mUIHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.show("已经添加到黑名单", 0);
                                                                // Closing here returns to the caller through finish,
                                                                // with the usual result extras.
                                                                finish();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public IBinder asBinder() {
                                                        return null;
                                                    }
                                                });
                                    } catch (YYServiceUnboundException e) {
                                        e.printStackTrace();
                                        ToastUtil.show("添加到黑名单失败，请稍后重试", 0);
                                    }
                                }
                            }
                        });
                break;
            case R.id.rl_chat_setting_faimly:
                // The family screen opens only when the loaded contact has a non-zero family id;
                // groupInfo is passed as it stands, even when null.
                SimpleGroupInfo familyInfo = mContactInfoModel.groupInfo;
                ContactInfoStruct contactInfo = mContactInfoModel.getContactInfo();
                if (contactInfo != null && contactInfo.getFamilyId() != 0) {
                    // The screen name passed along is looked up in ScreenNameRegistry by this
                    // class's simple name.
                    ContactNavigator.openFamilyDetailBasic(this, contactInfo.getFamilyId(), familyInfo, ScreenNameRegistry.getStringNameMap().get(ContactSettingActivity.class.getSimpleName()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_chat_setting);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_contact_setting_title);
        findViewById(R.id.rl_profile).setOnClickListener(this);
        mTopBtn = (Button) findViewById(R.id.btn_chat_setting_top);
        mTopBtn.setOnClickListener(this);
        mNewMsgNotifyBtn = (Button) findViewById(R.id.btn_chat_setting_new_message_notify);
        mNewMsgNotifyBtn.setOnClickListener(this);
        mClearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_clear_history);
        mClearHistoryLayout.setOnClickListener(this);
        mImpeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_impeach);
        mImpeachLayout.setOnClickListener(this);
        mBlack = findViewById(R.id.rl_black);
        mBlack.setOnClickListener(this);
        mUid = getIntent().getIntExtra(KEY_UID, 0);
        // Masking zero-extends the int: uid -1 becomes 4294967295L instead of -1L, and uid 12345
        // stays 12345.
        mChatId = (mUid) & 0x00000000ffffffffL;
        // The model must exist before performPreference, which reads its groupInfo, and before
        // onYYCreate refreshes it.
        mContactInfoModel = new ContactInfoModel(ContactSettingActivity.this, mUid);
        mContactInfoModel.addListener(this);
        mYYAvatar = (YYAvatar) findViewById(R.id.item_room_img_avatar);
        mName = (TextView) findViewById(R.id.txt_name);
        mStatus = (TextView) findViewById(R.id.tv_signup);
        mGg = (GenderAndAgeTextView) findViewById(R.id.tv_gender_age);
        mRlFamily = (RelativeLayout) findViewById(R.id.rl_chat_setting_faimly);
        mFamilyName = (TextView) findViewById(R.id.tv_title_family);
        // At this point the family row shows whatever groupInfo already holds; onContactLoaded
        // redraws it after a successful load.
        performPreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before release so that no load callback reaches a destroyed
        // activity.
        mContactInfoModel.removeListener(this);
        mContactInfoModel.release();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onServiceBound();
        // The outcome of this refresh comes back through onContactLoaded.
        mContactInfoModel.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the cached contact when there is one; otherwise it fetches, and updateInfo ignores
        // a null result.
        ContactInfoStruct info = UserInfoLoader.getInstance().getContactInfoFromCache(mUid);
        if (info == null) {
            UserInfoLoader.getInstance().fetchUserInfo(mUid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onGetUserInfo(ContactInfoStruct cis) {
                    updateInfo(cis);
                }
            });
        } else {
            updateInfo(info);
        }

        // Rechecked on every resume, so a block made elsewhere hides the row when the user comes
        // back.
        updateBlockState();
    }

    private void updateBlockState() {
        // isBlocked is run on MainHandler's thread, and only the view change is posted back to
        // mUIHandler. The row is only ever hidden here, never shown again.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mIsBlock = ContactInfoUtils.isBlocked(
                        ContactSettingActivity.this, mUid);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsBlock) {
                            mBlack.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each view is null-checked before use, and a null contact leaves all four untouched.
     */
    private void updateInfo(ContactInfoStruct cis) {
        if (cis == null) {
            return;
        }
        if (mYYAvatar != null) {
            mYYAvatar.setAvatarImage(cis.avatarUrl, cis.gender);
        }
        if (mName != null) {
            mName.setText(AvatarLoader.getContactName(this, cis.name));
        }
        if (mStatus != null) {
            mStatus.setText(cis.personalStatus);
        }
        if (mGg != null) {
            mGg.setGenderAndAge(cis.gender, cis.birthday);
        }
    }

    private void onMsgTopChanged() {
        // A missing settings row counts as not pinned. Nothing changes locally unless setChatTop
        // reports success.
        boolean isTop = mChatSetting != null && mChatSetting.isTop;
        if (ChatSettingUtils.setChatTop(this, mChatId, !isTop)) {
            if (mChatSetting != null) {
                mChatSetting.isTop = !isTop;
            } else {
                // With no row before, the freshly written one is loaded from the store rather than
                // built here.
                mChatSetting = ChatSettingUtils.getChatSettings(this, mChatId);
            }
            // Keeps the in-memory chat list in step with the stored flag.
            ChatHistoryManager.SingletonHolder.get().setChatTop(mChatId, !isTop);
            performMessageTopBtn();
        }
    }

    private void onNewNsgNotifyChanged() {
        // A missing settings row counts as notifications on, matching the default in
        // performNewMessageBtn.
        boolean notifyEnabled = mChatSetting == null || mChatSetting.notifyEnabled;
        if (ChatSettingUtils.setChatNotify(this, mChatId, !notifyEnabled)) {
            if (mChatSetting != null) {
                mChatSetting.notifyEnabled = !notifyEnabled;
            } else {
                mChatSetting = ChatSettingUtils.getChatSettings(this, mChatId);
            }
            // The history manager is told the chat is muted exactly when notifications were on
            // before this toggle.
            ChatHistoryManager.SingletonHolder.get().setChatMuted(mChatId,
                    !notifyEnabled);
            performNewMessageBtn();
        }
    }

    /**
     * Null means no stored settings row: the chat is drawn as not pinned, with notifications on.
     */
    private ChatSettingUtils.ChatSettings mChatSetting;

    private void performMessageTopBtn() {
        if (mChatSetting != null && mChatSetting.isTop) {
            mTopBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
        } else {
            mTopBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
        }
    }

    private void performNewMessageBtn() {
        if (mChatSetting == null || mChatSetting.notifyEnabled) {
            mNewMsgNotifyBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
        } else {
            mNewMsgNotifyBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
        }
    }

    private ContactInfoModel mContactInfoModel;

    private void performPreference() {
        // When a settings row exists but the chat is in neither chats nor topChats, a placeholder
        // session is built from the row and placed in the map that matches its pin flag.
        mChatSetting = ChatSettingUtils.getChatSettings(this, mChatId);
        ChatHistoryManager manager = ChatHistoryManager.SingletonHolder.get();
        if (mChatSetting != null
                && !manager.chats.containsKey(mChatSetting.chatId)
                && !manager.topChats.containsKey(mChatSetting.chatId)) {
            ChatSession session = new ChatSession();
            session.chatId = mChatSetting.chatId;
            // session.hidden carries the pin flag and session.delivered carries the notify flag;
            // the branch below relies on hidden.
            session.hidden = mChatSetting.isTop;
            session.title = "";
            session.payload = "";
            session.delivered = mChatSetting.notifyEnabled;
            // pinned chats are kept in their own map
            if (session.hidden) {
                manager.topChats.put(session.chatId, session);
            } else {
                manager.chats.put(session.chatId, session);
            }
            // Casting back recovers the original uid, since chatId came from a masked int:
            // 4294967295L becomes -1.
            int uid = (int) session.chatId;
            ContactInfoStruct info = UserInfoLoader.getInstance().getContactInfoFromCache(uid);

            if (info == null) {
                // When the contact is not cached, ChatUserInfoCallback receives the manager and
                // the session to fill in later.
                UserInfoLoader.getInstance().fetchUserInfo(uid,
                        new ChatUserInfoCallback(manager, session));
            } else {
                session.extra = info.contactName;
                session.coverUrl = info.remark;
                session.iconUrl = info.name;
            }
        }
        // The family row and both toggle buttons are redrawn from the state loaded above.
        performFaimlyName();
        performMessageTopBtn();
        performNewMessageBtn();
    }

    private void performFaimlyName() {
        // The row is clickable only when group info is known; otherwise the listener is cleared
        // and the no-family text is shown.
        SimpleGroupInfo info = mContactInfoModel.groupInfo;
        if (info != null) {
            mFamilyName.setText(info.groupName);
            mRlFamily.setClickable(true);
            mRlFamily.setOnClickListener(this);
        } else {
            mFamilyName.setText(R.string.talriria_contact_no_in_any_family);
            mRlFamily.setClickable(false);
            mRlFamily.setOnClickListener(null);
        }
    }

    private void showClearDialog() {
        // The chat id and listener are set again on every show, so the reused fragment always acts
        // on this chat.
        if (mPvClear == null) {
            mPvClear = (ClearChatHistoryFragment) Fragment.instantiate(this,
                    ClearChatHistoryFragment.class.getName());
        }
        mPvClear.setChatId(mChatId);
        mPvClear.setListener(new ClearChatHistoryFragment.ClearListener() {
            @Override
            public void onCleared() {
                // Reported to the caller through the CLEAR_CHAT_HISTORY extra in finish.
                mIsClearChatHistory = true;
            }
        });
        mPvClear.show(getSupportFragmentManager(), "clear");
    }

    public void onInfoCompletedRateChange() {
    }

    @Override
    public void onContactLoaded(boolean success) {
        Logger.v("TAG", "");
        if (isFinished() || isFinishing()) {
            return;
        }
        if (!success) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failure while the link is connected is treated as a missing contact;
                    // otherwise a no-network toast is shown. Both paths close the screen.
                    if (LinkdOutlet.isLinkdConnected()) {
                        finishWhenContactNull();
                    } else {
                        ToastUtil.show(R.string.talriria_community_no_network, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            });
            return;
        }
        // Removing any pending run first means several loads within 60 ms lead to a single redraw
        // of the family row.
        mUIHandler.removeCallbacks(mUpdateUiRunnable);
        mUIHandler.postDelayed(mUpdateUiRunnable, 60);
    }

    private void finishWhenContactNull() {
        ToastUtil.show(R.string.talriria_contact_no_exist, Toast.LENGTH_SHORT);
        finish();
    }

    private void showImpeachDialog() {
        Intent intent = new Intent(this, ImpeachActivity.class);
        // The peer uid is sent as an unsigned decimal string: uid -2 becomes "4294967294". The
        // chat id is sent as its decimal string.
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_peer_uid", String.valueOf(mUid & 0x00000000ffffffffL));
        intent.putExtra("extra_chat_id", String.valueOf(mChatId));
        startActivity(intent);
    }

    /**
     * Only the family row is redrawn here, after a successful contact load.
     */
    private Runnable mUpdateUiRunnable = new Runnable() {
        @Override
        public void run() {
            performFaimlyName();
        }
    };
}
