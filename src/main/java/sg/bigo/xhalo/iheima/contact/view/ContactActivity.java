/*
 * Shows a contact's profile screen by swapping a read-only profile fragment and an edit fragment
 * inside one container. The uid in the launching intent builds a ContactInfoModel that both
 * fragments share. The activity listens to that model, and each successful load schedules a
 * top-bar refresh whose title and right-hand button depend on whether the contact is the user and
 * on the current mode. Other people's profiles get a popup menu for unfollow, blacklist and report
 * actions. The mode flag survives recreation through the saved-state bundle, and a receiver
 * registered in onCreate and removed in onDestroy may show a lucky-money return dialog.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel;
import sg.bigo.talriria.iheima.contact.model.ContactInfoModel.MoreItemType;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.talriria.iheima.widget.dialog.LuckyMoneyReturnDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ContactActivity extends BaseActivity implements ContactInfoModel.ContactLoadListener {

    public static final String TAG = ContactActivity.class.getSimpleName();

    public static final String EXTRA_KEY_UID = "uid";
    public static final String EXTRA_KEY_MY_INFO = "my_info";
    public static final String EXTRA_KEY_FROM_OTHER = "from_other";
    public static final String EXTRA_KEY_IS_EDITING = "is_editing";
    public static final String EXTRA_KEY_FINISH_AFTER_EDITING = "finish_after_editing";
    public static final String EXTRA_KEY_ROOM_ID = "room_id";
    /**
     * Read in onCreate and forwarded unchanged as the pre_page value of the opening statistics
     * event.
     */
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";

    // fragments
    private static final String FRAGMENT_TAG_VIEW = "view_fragment";
    private static final String FRAGMENT_TAG_EDIT = "edit_fragment";

    protected MutilWidgetRightTopbar mTopbar;

    private View mTopbarRightView;
    private TextView mTopbarRightTextView;

    private ContactInfoModel mContactInfoModel;
    private FollowsModel mFollowsModel;
    /**
     * Has three states: null means neither fragment has been shown yet, true means the edit
     * fragment is showing, and false means the profile fragment is showing. Both perform methods
     * and the top bar treat null like the opposite mode, so either switch goes ahead.
     */
    private Boolean mIsEditingMode = null;
    /**
     * Set by handleIntent. When true, the screen opens straight into edit mode, the edit fragment
     * is not pushed on the back stack, and the Complete button switches to view mode instead of
     * leaving.
     */
    private Boolean mIsFromOther;
    /**
     * Only read when mIsFromOther is true. In that case it makes Complete call onBackPressed
     * rather than switch to the profile fragment.
     */
    private boolean mFinishAfterEditingComplete;
    /**
     * Makes sure the top bar gets exactly one right-hand view, however many times the top bar is
     * refreshed.
     */
    private boolean mHasInitTopBarRightBtn;

    private CommonPopupDialog mMoreDialog;
    /**
     * Kept so onActivityResult can forward results to it. Only performViewMode assigns it, so
     * after a recreation it stays null until view mode is entered again.
     */
    private ContactFragment viewFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_random_room_contact);
        getWindow().setBackgroundDrawable(null);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        // 设置 title name
        mTopbar.setTitle(R.string.talriria_title_person_info);

        mTopbar.setTopBarBackground(R.color.talriria_transparent);
        mTopbar.setTitleColor(Color.WHITE);
        mTopbar.setBackBtnResource(R.drawable.talriria_topbar_back_2_icon);
        mTopbar.setBackBtnBackground(R.color.talriria_transparent);
        mTopbar.setBottomDividerVisibility(false);

        // Must run before the mode is chosen, because it sets mIsFromOther and the model. On a
        // missing uid it calls finish, but the rest of onCreate still runs.
        handleIntent(getIntent());

        if (savedInstanceState == null) {
            if (mIsFromOther != null && mIsFromOther.booleanValue()) {
                // 尝试进入编辑模式
                performEditMode();
            } else {
                // 打开Profile 界面
                performViewMode();
            }
        } else {
            // recover
            boolean mode = savedInstanceState.getBoolean(EXTRA_KEY_IS_EDITING);
            // After recreation the FragmentManager has already restored whichever fragment was
            // showing, so no new fragment is added. The model just built by handleIntent is handed
            // to the restored fragments, which are found by tag.
            mIsEditingMode = mode;
            Logger.v("TAG", "");

            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (mIsEditingMode == null) {
                performViewMode();
            } else {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_VIEW);
                if (fragment != null && fragment instanceof ContactFragment) {
                    ((ContactFragment) fragment).setInfoModel(mContactInfoModel);
                }
                fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_EDIT);
                if (fragment != null && fragment instanceof ContactEditFragment) {
                    ((ContactEditFragment) fragment).setInfoModel(mContactInfoModel);
                }
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
        // Registered for the activity's whole lifetime; the matching unregisterReceiver is in
        // onDestroy.
        registerReceiver(mLuckyGiftMoneyReturnReceiver, filter);

        //数据上报
        Map<String,String> map = new HashMap<>();
        map.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));

        // Opening your own profile and opening someone else's report different event ids and
        // action codes, chosen by isSelf.
        if(mContactInfoModel != null && mContactInfoModel.isSelf())
        {
            map.put("action","173");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
        }else {
            map.put("action", "1");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010007",map);
        }
    }

    @Override public boolean isImmersive() {
        return true;
    }

    @Override public void onResume() {
        super.onResume();
        if (mContactInfoModel != null && mContactInfoModel.isSelf()) {
            // Reported on every resume, but only while the shown profile is the user's own.
            HiidoController.reportReg(StatConstants.DEFAULT_SOURCE, "yy_view_MyProfile", null, null);
        }
    }

    /**
     * save current mode
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        // Read back with getBoolean in onCreate to learn which mode to recover.
        outState.putBoolean(EXTRA_KEY_IS_EDITING, mIsEditingMode);
        super.onSaveInstanceState(outState);
    }

    protected void handleIntent(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleIntent intent=null");
            finish();
            return;
        }
        // 0 is the default when the extra is absent, so it is treated as no contact and the
        // activity finishes.
        int uid = intent.getIntExtra(EXTRA_KEY_UID, 0);
        if (uid != 0) {
            mContactInfoModel = new ContactInfoModel(this, uid);
            mFollowsModel = new FollowsModel(this);
            mIsFromOther = intent.getBooleanExtra(EXTRA_KEY_FROM_OTHER, false);
            mFinishAfterEditingComplete = intent.getBooleanExtra(EXTRA_KEY_FINISH_AFTER_EDITING, false);
            // Registering here is what makes onContactLoaded receive load results; onDestroy
            // removes the listener before releasing the model.
            mContactInfoModel.addListener(this);
        } else {
            Logger.e(TAG, "handleIntent uid = 0");
            finish();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mContactInfoModel != null) {
            mContactInfoModel.removeListener(this);
            mContactInfoModel.release();
        }
        // Must pair with the registration in onCreate, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(mLuckyGiftMoneyReturnReceiver);
    }

    public void onInfoCompletedRateChange() {
    }

    @Override public void onContactLoaded(final boolean success) {
        Logger.v("TAG", "");

        // Load results can arrive after the user has left, so they are dropped once the activity
        // is finishing.
        if (isFinished() || isFinishing()) {
            return;
        }
        if (!success) {
            // Failure is handled on the UI thread. With the link connected, the contact is taken
            // not to exist; otherwise a no-network toast is shown. Both paths finish the activity.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (LinkdOutlet.isLinkdConnected()) {
                        finishWhenContactNull();
                    } else {
                        ToastUtil.showToast(R.string.talriria_community_no_network, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            });
            return;
        }

        // 移除对应的runnable
        mUIHandler.removeCallbacks(mUpdateUiRunnable);

        // Removing the pending runnable before posting coalesces bursts of loads. For example,
        // three successful loads within 60 ms result in a single updateUi call.
        mUIHandler.postDelayed(mUpdateUiRunnable, 60);
    }

    @Override public void onYYCreate() {
        super.onYYCreate();
        // Starts the model load from this base-class hook; the results come back through
        // onContactLoaded.
        mContactInfoModel.refresh();
    }

    private void finishWhenContactNull() {
        ToastUtil.showToast(R.string.talriria_contact_no_exist, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * A single shared instance, so that removeCallbacks in onContactLoaded can cancel an update
     * that is still pending.
     */
    private Runnable mUpdateUiRunnable = new Runnable() {
        @Override public void run() {
            updateUi();
        }
    };

    /**
     * Currently only refreshes the top bar; the fragments read the shared model themselves.
     */
    protected void updateUi() {
        Logger.v("TAG", "");
        setTopbarRightBtnViewMySelf();
    }

    private void initTopBarRightBtn() {
        if (mHasInitTopBarRightBtn) {
            return;
        }
        // Your own profile gets a text button whose label and action setTopbarRightBtnViewMySelf
        // sets later. Anyone else's profile gets a fixed button that opens the more menu.
        if (mContactInfoModel != null && mContactInfoModel.isSelf()) {
            // topbar right button
            mTopbarRightView = View.inflate(this, R.layout.talriria_topbar_right_textview, null);
            mTopbarRightView.setBackgroundResource(R.color.talriria_transparent);
            mTopbarRightTextView = (TextView) mTopbarRightView.findViewById(R.id.right_single_txt);
            mTopbarRightTextView.setTextColor(Color.WHITE);
            mTopbarRightTextView.setBackgroundResource(R.color.talriria_transparent);

            mTopbar.addRightView(mTopbarRightView, true);
        } else {
            // topbar right button
            ImageButton ib = new ImageButton(this);
            ib.setImageResource(R.drawable.talriria_btn_more_white);
            ib.setBackgroundResource(R.color.talriria_transparent);
            ib.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showMoreDialog();
                }
            });

            mTopbar.addRightView(ib, true);
        }

        mHasInitTopBarRightBtn = true;
    }

    private void setTopbarRightBtnViewMySelf() {
        initTopBarRightBtn();
        if (!mHasInitTopBarRightBtn) {
            return;
        }

        boolean isMySelf = mContactInfoModel != null && mContactInfoModel.isSelf();
        // The self branch also needs the text views created by initTopBarRightBtn. Without them it
        // falls through to the branch that uses the remark as the title.
        if (isMySelf && mTopbarRightView != null && mTopbarRightTextView != null) {
            mTopbar.setTitle(R.string.talriria_contact_title_mine);
            // Null counts as editing, so before any fragment is shown the self title reads as edit
            // with a Complete button.
            if (mIsEditingMode == null || mIsEditingMode) {
                mTopbar.setTitle(R.string.talriria_contact_title_edit);
                mTopbarRightTextView.setText(R.string.talriria_contact_setting_title_complete);
                mTopbarRightView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Coming from another screen with no request to finish, Complete switches
                        // in place to the profile fragment, clears mIsFromOther so later edits use
                        // the back stack, and reloads the data so the profile shows the saved
                        // edits.
                        if (mIsFromOther && !mFinishAfterEditingComplete) {
                            performViewMode();
                            mIsFromOther = false;
                            mContactInfoModel.loadAllData();
                        } else {
                            onBackPressed();
                        }
                    }
                });
            } else {
                mTopbarRightTextView.setText(R.string.talriria_contact_setting_title_edit);
                mTopbarRightView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //数据上报
                        Map<String,String> map = new HashMap<>();
                        map.put("action", "174");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
                        performEditMode();
                    }
                });
            }
        } else {
            // For other people the title is their remark, or an empty string when there is no
            // model or no remark.
            mTopbar.setTitle(mContactInfoModel != null && mContactInfoModel.getRemark() != null ?mContactInfoModel.getRemark():"");
        }
    }

    /**
     * show edit fragment
     */
    private void performEditMode() {
        // Does nothing when already editing, so repeated taps never stack a second edit fragment.
        if (mIsEditingMode == null || !mIsEditingMode) {
            Logger.v("TAG", "");

            final FragmentManager fragmentManager = getSupportFragmentManager();

            ContactEditFragment fragment = new ContactEditFragment();
            fragment.setInfoModel(mContactInfoModel);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.talriria_push_left_in,
                    R.anim.talriria_push_left_out,
                    R.anim.talriria_push_right_in,
                    R.anim.talriria_push_right_out);
            transaction.replace(R.id.fragment_container, fragment, FRAGMENT_TAG_EDIT);
            // When edit mode was entered from another screen, the transaction stays off the back
            // stack, so Back leaves the activity instead of returning to a profile fragment that
            // was never shown.
            if (!mIsFromOther) {
                transaction.addToBackStack((String) null);
            }
            transaction.commit();

            // The flag is set before the top bar refresh so the refresh shows the edit title and
            // the Complete button.
            mIsEditingMode = true;
            setTopbarRightBtnViewMySelf();
        }
    }

    /**
     * show view fragment
     */
    private void performViewMode() {
        // Does nothing when already in view mode, which also stops the onCreate recovery path from
        // adding a duplicate.
        if (mIsEditingMode == null || mIsEditingMode) {
            Logger.v("TAG", "");

            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            viewFragment = new ContactFragment();
            viewFragment.setInfoModel(mContactInfoModel);
            viewFragment.initFollowsModel(mFollowsModel);
            transaction.replace(R.id.fragment_container, viewFragment, FRAGMENT_TAG_VIEW);
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, at the cost of that change being lost if the activity is restored.
            transaction.commitAllowingStateLoss();

            mIsEditingMode = false;
            setTopbarRightBtnViewMySelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded by hand because the fragment is added by this activity and relies on receiving
        // these results.
        if (viewFragment != null) {
            viewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        // Leaving edit mode by Back restores the view-mode top bar and reloads the data before
        // super pops the edit fragment off the back stack or finishes the activity.
        if (mIsEditingMode != null && mIsEditingMode) {
            mIsEditingMode = false;
            setTopbarRightBtnViewMySelf();
            mContactInfoModel.loadAllData();
        }
        super.onBackPressed();
    }

    private void showMoreDialog() {
        // Any menu already showing is dismissed so that only one popup exists at a time; a new
        // dialog is built on each call.
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
        }
        mMoreDialog = new CommonPopupDialog(this);
        ContactInfoModel contactInfoModel = mContactInfoModel;
        final List<MoreItemType> moreItemTypes = new ArrayList<>();

        if (contactInfoModel.isFollowingOrFriend()) {
            moreItemTypes.add(MoreItemType.UNDO_FOLLOW);
        }
        if (contactInfoModel.isFriend()) {
            moreItemTypes.add(MoreItemType.MODIFY_REMOARK);
        }
        moreItemTypes.add(MoreItemType.RECOMMEND);
        // A missing contact state counts as not blacklisted, so the block option is offered.
        if (contactInfoModel.contactState == null ? true : !contactInfoModel.contactState.inBlacklist) {
            moreItemTypes.add(MoreItemType.ADD_BLACK);
        } else {
            moreItemTypes.add(MoreItemType.REMOVE_BLACK);
        }
        moreItemTypes.add(MoreItemType.SHIELD_CONTACT);
        moreItemTypes.add(MoreItemType.IMPEACH);
        if (contactInfoModel.isFriend()) {
            moreItemTypes.add(MoreItemType.DELETE_FRIEND);
        }

        if (moreItemTypes.size() == 0) {
            return;
        }
        // menuTypes runs parallel to the dialog's buttons, and only four types add a button. For
        // example, for a followed friend who is not blacklisted, the candidates are UNDO_FOLLOW,
        // MODIFY_REMOARK, RECOMMEND, ADD_BLACK, SHIELD_CONTACT, IMPEACH and DELETE_FRIEND, which
        // give menuTypes [UNDO_FOLLOW, ADD_BLACK, IMPEACH].
        final List<MoreItemType> menuTypes = new ArrayList<>();
        for (MoreItemType moreItemType : moreItemTypes) {
            switch (moreItemType) {
                case ADD_BLACK:
                    menuTypes.add(moreItemType);
                    mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_friend_profile_block));
                    break;
                case REMOVE_BLACK:
                    menuTypes.add(moreItemType);
                    mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_btn_remove_blacklist));
                    break;
                case IMPEACH:
                    menuTypes.add(moreItemType);
                    mMoreDialog.addButton(AppContext.getContext().getString(R.string.talriria_friend_profile_impeach));
                    break;
                case UNDO_FOLLOW:
                    menuTypes.add(moreItemType);
                    mMoreDialog.addButton("取消关注");
                    break;
            }
        }
        if (menuTypes.isEmpty()) {
            return;
        }
        mMoreDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        mMoreDialog.callback = new CommonPopupDialog.Callback() {
            @Override public void onButtonClick(int index) {
                // The button index maps straight into menuTypes. In the example above, index 1
                // picks ADD_BLACK.
                MoreItemType what = menuTypes.get(index);
                Map<String,String> map = new HashMap<>();
                switch (what) {
                    case ADD_BLACK:
                        handleAddBlack();
                        break;

                    case REMOVE_BLACK:
                        //数据上报
                        map.put("action","13");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);
                        handleRemoveBlack();
                        break;
                    case UNDO_FOLLOW:
                        // Passing false to follow undoes the follow of this contact.
                        mFollowsModel.follow(mContactInfoModel.getContactUid(), false);
                        break;
                    case IMPEACH:
                        //数据上报
                        map.put("action","15");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);

                        Intent i = new Intent(ContactActivity.this, ImpeachActivity.class);
                        i.putExtra("extra_type", 2);

                        ContactInfoModel contactInfoModel = mContactInfoModel;
                        long uid = 0;
                        if (contactInfoModel.contactState != null && contactInfoModel.contactState.contactInfo != null) {
                            uid = contactInfoModel.contactState.contactInfo.uid;
                        }
                        // Keeps the low 32 bits as an unsigned value, so a uid stored as -1 is
                        // sent as 4294967295. It stays 0 when the contact info is missing.
                        long peerUid = uid & 0xffffffffL;
                        i.putExtra("extra_peer_uid", String.valueOf(peerUid));

                        // The room id and room name are added only when the model knows a room,
                        // and the name only when it is non-empty.
                        RoomInfo roomInfo = mContactInfoModel.roomInfo;
                        if (roomInfo != null) {
                            i.putExtra("extra_room_id", String.valueOf(roomInfo.roomId));
                            if (!TextUtils.isEmpty(roomInfo.roomName)) {
                                i.putExtra("extra_room_name", roomInfo.roomName);
                            }
                        }
                        startActivity(i);
                        break;
                }
            }

            @Override public void onCancel() {
                mMoreDialog.dismiss();
            }
        };
        mMoreDialog.show();
    }

    /**
     * 处理：加入黑名单
     */
    private void handleAddBlack() {
        // Without loaded contact info there is nothing to act on, so no alert, no report and no
        // request is made.
        if (mContactInfoModel.getContactInfo() == null) {
            return;
        }
        //数据上报
        Map<String,String> map = new HashMap<>();
        map.put("action","10");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);

        // Asks for confirmation first, with the contact's remark formatted into the tip text. The
        // same listener handles both buttons and tells them apart by view id.
        showCommonAlert(R.string.talriria_blacklist_manager_add_content, String.format(AppContext.getContext().getString(R.string.talriria_blacklist_tips), mContactInfoModel.getRemark()),
                R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //数据上报
                        Map<String,String> map = new HashMap<>();
                        if (view.getId() == R.id.btn_positive) {
                            map.put("action","12");
                            BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);
                            hideCommonAlert();
                            showProgress(R.string.talriria_setting_privacy_blacklist_update);
                            try {
                                // Passes true to updateFollowState with a callback bound to this
                                // activity. If the remote call throws, the progress indicator is
                                // hidden at once, since no callback will follow.
                                mContactInfoModel.updateFollowState(mContactInfoModel.getContactUid(), true, new ContactActivityBlacklistCallback(ContactActivity.this));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        } else {
                            map.put("action","11");
                            BLiveStatisSDK.getInstance().reportGeneralEvent("01010007", map);
                            hideCommonAlert();
                        }
                    }
                });
    }

    /**
     * 处理：解除黑名单
     */
    private void handleRemoveBlack() {
        // Unlike handleAddBlack, removing a contact from the blacklist needs no confirmation and
        // sends its request straight away.
        if (mContactInfoModel.getContactInfo() == null) {
            return;
        }
        showProgress(R.string.talriria_setting_privacy_blacklist_update);
        try {
            mContactInfoModel.updateFollowState(mContactInfoModel.getContactUid(), false, new ContactActivityBlacklistCallback(this));
        } catch (RemoteException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private BroadcastReceiver mLuckyGiftMoneyReturnReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action even though the filter only lists this one action.
            if(intent.getAction().equals("sg.bigo.xhalo.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")){
                int num = intent.getIntExtra("return_luckygift_money", 0);
                LuckyMoneyReturnDialog dialog = new LuckyMoneyReturnDialog(context, num);
                int from = AppPreferences.getJumpToGiftPanelSource(context);
                // The dialog shows only when the stored jump source equals 103 and the returned
                // amount is non-zero; an amount of 0 shows nothing.
                if(from == 103 && num != 0 ){
                    dialog.show();
                }
            }
        }
    };
}
