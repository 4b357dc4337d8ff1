/*
 * Lets the user type a phone number, search for the matching account, and add it to the blacklist
 * after confirming a dialog. A search starts from the keyboard's search action or the top-bar
 * search button. handleSearch stores the text in mSearchingNumber and calls
 * UserOutlet.searchUsers, and a reply is applied on the UI thread only if that text is still the
 * current search. setResult turns the first match into mSearchedUser and sets which ViewFlipper
 * child is shown and whether the add button appears, based on whether the match is oneself,
 * already blocked, or a contact. Confirming the dialog sends updateBlackList behind a progress
 * indicator. On success the screen finishes; on failure an alert is shown.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactQueries;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Searches a user by phone number and adds the found user to the blacklist.
 */
public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar mTopbar;
    private ImageButton mTopRightBtn;

    private ClearableEditText mInputPhoneEt;
    private ViewFlipper mResultViewFlipper;
    /**
     * Child indexes of vf_result; they must match the order of its children in the layout.
     */
    private static final int INDEX_HAS_RESULT = 0;
    private static final int INDEX_NO_RESULT = 1;

    // INDEX_HAS_RESULT
    private LinearLayout mContactLayout;
    private YYAvatar mContactHeadIcon;
    private TextView mContactNameTv;
    private TextView mTvNotFriendTip;
    private Button mAddBlacklistBtn;

    // INDEX_NO_RESULT
    private TextView mTvTip;
    private Button mInviteBtn;

    /**
     * The user from the last applied search, or null when there was no match or the input was
     * cleared. onClick reads it for both adding and opening the contact.
     */
    private ContactInfoStruct mSearchedUser;
    /**
     * Text of the latest search. Replies for any other text are dropped, and it is null after the
     * input is cleared.
     */
    private String mSearchingNumber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_search_phone);

        performTopBar();

        // Tapping the empty container area dismisses the soft keyboard.
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        mInputPhoneEt = (ClearableEditText) findViewById(R.id.search_edt);

        mResultViewFlipper = (ViewFlipper) findViewById(R.id.vf_result);

        // INDEX_HAS_RESULT
        mContactLayout = (LinearLayout) findViewById(R.id.ll_brief_contact);
        mContactLayout.setOnClickListener(this);

        mContactHeadIcon = (YYAvatar) findViewById(R.id.avatar);
        mContactNameTv = (TextView) findViewById(R.id.tv_contact_name);
        mTvNotFriendTip = (TextView)findViewById(R.id.tv_non_friend_tip);
        mAddBlacklistBtn = (Button) findViewById(R.id.btn_add_friend);
        // The shared layout's add-friend button is reused here, with its label changed to the
        // blacklist-add text.
        mAddBlacklistBtn.setText(R.string.talriria_chat_setting_blacklist_add_content);
        mAddBlacklistBtn.setOnClickListener(this);

        // INDEX_NO_RESULT
        mTvTip = (TextView) findViewById(R.id.tv_tell_friend_about_huanju_tip);
        mTvTip.setText(R.string.talriria_blacklist_manager_user_nonexist_tip);
        mInviteBtn = (Button) findViewById(R.id.btn_invite);
        mInviteBtn.setVisibility(View.GONE);

        mInputPhoneEt.setOnTextChangedListener(new ClearableEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Only empty text resets the search. Editing to other non-empty text keeps the old
                // result on screen until the next search.
                if (text == null || text.length() == 0) {
                    resetSearch();
                }
            }

            @Override
            public void onTextCleared() {
                resetSearch();
            }

            private void resetSearch() {
                mSearchingNumber = null;
                mSearchedUser = null;
                mResultViewFlipper.setVisibility(View.GONE);
            }
        });
        mInputPhoneEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    try {
                        handleSearch();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    // The search action is consumed even when the service is unbound and no search
                    // is sent.
                    return true;
                }
                return false;
            }
        });
    }
    private void performTopBar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_blacklist_manager_add_content);

        mTopRightBtn = new ImageButton(this);
        mTopRightBtn.setBackgroundResource(R.drawable.talriria_topbar_btn);
        mTopRightBtn.setImageResource(R.drawable.talriria_btn_search_normal);
        mTopRightBtn.setOnClickListener(this);
        mTopbar.addRightView(mTopRightBtn, true);
    }


    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }


    @Override
    public void onClick(View v) {
        if (v == mTopRightBtn) {
            try {
                handleSearch();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (v == mAddBlacklistBtn) {
            // The dialog opens only for a found user with a non-zero uid.
            if(mSearchedUser != null && mSearchedUser.uid != 0){
                showBlacklistDialog();
            }
        }else if(v == mContactLayout){
            if(mSearchedUser != null){
                ContactNavigator.openContact(this, mSearchedUser.uid);
            }
        }
    }

    private void showBlacklistDialog(){
        showCommonAlert(0, R.string.talriria_add_to_blacklist,
                R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Only the positive button sends the request; the alert is hidden for either
                    // button.
                    if(v.getId() == R.id.btn_positive){
                        showProgress(R.string.talriria_setting_privacy_blacklist_update);
                        try {
                            requestAddBlacklist(mSearchedUser.uid);
                        } catch (YYServiceUnboundException e) {
                            // No callback will arrive after this exception, so the progress
                            // indicator is hidden here.
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                    hideCommonAlert();
            }
        });
    }

    private void handleSearch() throws YYServiceUnboundException {
        // The text is not trimmed, so whitespace-only input is not empty and is still searched.
        mSearchingNumber = mInputPhoneEt.getText().toString();
        if (!TextUtils.isEmpty(mSearchingNumber)) {
            searchUser(mSearchingNumber);
        }
    }


    private void searchUser(final String phone) throws YYServiceUnboundException {
        final AppUserInfoListener listener = new AppUserInfoListener() {
            @Override
            public void onFetchSucceed(final int[] uids, final AppUserInfoMap[] mapInfo) {
                // A reply that arrives after the screen has finished is dropped before anything is
                // posted to the UI thread.
                if (isFinished()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale replies. For example, if the user searches "123" and then
                        // "456" before the first reply, the "123" reply finds mSearchingNumber
                        // equal to "456" and is ignored.
                        if (!TextUtils.equals(phone, mSearchingNumber)) {
                            return;
                        }
                        if (uids != null && uids.length > 0) {
                            // Only the first match is shown, using the info entry at the same
                            // index.
                            setResult(uids[0], mapInfo[0]);
                        } else {
                            mSearchedUser = null;
                            mResultViewFlipper.setVisibility(View.VISIBLE);
                            mResultViewFlipper.setDisplayedChild(INDEX_NO_RESULT);
                        }
                    }
                });
            }

            @Override
            public void onFetchFailed(int fetchRet) {
                // Failure only shows a toast with the error text for fetchRet; the result area is
                // left as it was.
                ToastUtil.show(CallStatusUtil.getErrorMessage(AddBlacklistActivity.this, fetchRet), 0);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        UserOutlet.searchUsers(phone, listener);
    }

    /**
     * An overload separate from Activity.setResult. It fills the avatar and name, shows the result
     * child, and then sets the tip and button for four cases: self, already blocked, contact, or
     * non-contact.
     */
    private void setResult(int uid, AppUserInfoMap userInfoMap) {
        mSearchedUser = ContactJsonUtils.toContactInfoStruct(uid, userInfoMap);
        //buddy info
        mContactHeadIcon.setAvatarImage(mSearchedUser.headIconUrl, mSearchedUser.gender);
        mContactNameTv.setText(mSearchedUser.nickname);

        mResultViewFlipper.setVisibility(View.VISIBLE);
        mResultViewFlipper.setDisplayedChild(INDEX_HAS_RESULT);
        //not myself
        int myUid = ConfigServiceWrapper.getStatus();
        if(mSearchedUser.uid != myUid){
            // For an already blocked user, the button is INVISIBLE rather than GONE, so it keeps
            // its space in the row while it cannot be tapped.
            if(ContactQueries.isUidBlocked(this, mSearchedUser.uid)){
                        mTvNotFriendTip.setVisibility(View.GONE);
                        mAddBlacklistBtn.setVisibility(View.INVISIBLE);
                        return;
            }
            //is my friend
            if(ContactQueries.getContactStruct(this, mSearchedUser.uid) != null){
                mTvNotFriendTip.setVisibility(View.GONE);
                mAddBlacklistBtn.setVisibility(View.VISIBLE);
            }else{
                mTvNotFriendTip.setVisibility(View.VISIBLE);
                mAddBlacklistBtn.setVisibility(View.GONE);
            }
        }else{
            mTvNotFriendTip.setVisibility(View.GONE);
            mAddBlacklistBtn.setVisibility(View.INVISIBLE);
            return;
        }
    }
    
    private void requestAddBlacklist(int uid) throws YYServiceUnboundException {
        // Sends the single uid as a one-element array with the flag true.
        UserOutlet.updateBlackList(new int[]{uid}, true,new ResultListener() {
            @Override
            public void onSuccess() {
                // The result callbacks post to the UI thread before touching the progress
                // indicator or dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // On failure the screen stays open, so the user can confirm again.
                        showCommonAlert(R.string.talriria_setting_blacklist,
                                AppContext.getContext().getString(R.string.talriria_setting_privacy_blacklist_update_failure), null);
                    }
                });
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
}
