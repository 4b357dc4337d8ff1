/*
 * Lets the user type a search term, sends it to UserOutlet.searchUsers with this activity as the
 * listener, and reacts to the reply. A search starts from the search button, from the keyboard's
 * search action, or from an intent extra that is searched automatically on first creation. A reply
 * with at least one result uses only the first entry. An existing contact gets an alert showing
 * phone and nickname, with blacklist or already-added wording; otherwise the contact info screen
 * opens. An empty reply shows a not-found alert, a failure shows a toast, and each callback hides
 * the progress indicator shown before the request.
 */
package sg.bigo.talriria.iheima.contact.add;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.common.AppUtil;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactInfoHelper;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Searches for a user by the entered text and handles the result through the
 * AppUserInfoListener callbacks below.
 */
public final class AddFriendSearchActivity extends BaseActivity implements View.OnClickListener,
        AppUserInfoListener {

    /**
     * Intent extra holding a term to prefill the field; a non-blank value is also searched at once
     * unless the activity is being restored.
     */
    public static final String EXTRA_SEARCH_KEY = "extra_search_key";

    /**
     * Set in onCreate and used by showKeyBoard and hideKeyBoard, so neither may run before
     * onCreate.
     */
    private InputMethodManager mInputManager;
    private DefaultRightTopBar mTopBar;

    private EditText mInputEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.talriria_activity_search_friends, null);
        setContentView(view);

        mTopBar = (DefaultRightTopBar) view.findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_title_search_friend);
        // Back button hides the soft keyboard from whichever view currently has focus, if any,
        // then finishes the activity.
        mTopBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                finish();
            }
        });

        mInputManager = (InputMethodManager) AddFriendSearchActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mInputEt = (EditText) view.findViewById(R.id.search_edt);
        view.findViewById(R.id.btn_search).setOnClickListener(this);

        // Returns true only for IME_ACTION_SEARCH, consuming that action; every other action
        // returns false and gets the default handling.
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleSearch();
                    return true;
                }
                return false;
            }
        });
        // The keyboard is requested 100 ms later through mUIHandler rather than directly inside
        // onCreate.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mInputEt, 0);
            }
        }, 100);
        // The cursor goes to the trimmed length: for "ab " (length 3, trimmed length 2) it sits
        // before the trailing space.
        String key = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (key != null && key.trim().length() > 0) {
            mInputEt.setText(key);
            mInputEt.setSelection(key.trim().length());
            // Only a fresh creation searches; a restored instance (non-null savedInstanceState)
            // keeps the text but does not send the request again.
            if (savedInstanceState == null) {
                handleSearch();
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Passes the service-ready callback on to the top bar after the base class has handled it.
        mTopBar.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                handleSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Blank input does nothing beyond hiding the keyboard. The
     * progress indicator stays up until a fetch callback arrives. If the service is unbound, it is
     * hidden again with no message.
     */
    private void handleSearch() {
        hideKeyBoard();
        String str = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // search phone number
        try {
            // The indicator goes up before the request; onFetchSucceed and onFetchFailed hide it,
            // and the catch below hides it if the call throws.
            showProgress(R.string.talriria_loading);
            UserOutlet.searchUsers(str, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Empties the field 500 ms later on mUIHandler; it is called only after a reply with at least
     * one result has been handled.
     */
    private void clearInputDelay() {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputEt.setText("");
            }
        }, 500);
    }

    /**
     * Focuses the field and toggles the soft input with SHOW_FORCED; it runs when an alert is
     * dismissed so the user can type again.
     */
    private void showKeyBoard() {
        mInputEt.requestFocus();
        mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyBoard() {
        mInputManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
    }

    /**
     * The indicator is hidden even when isRunning is false; only the result handling is skipped
     * then. runOnUiThread runs the handling at once on the main thread, or posts it there from
     * another thread.
     */
    @Override
    public void onFetchSucceed(final int[] ids, final AppUserInfoMap[] infos) {
        hideProgress();
        if (!isRunning) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first id/info pair is read; ids and infos are indexed together, so
                // infos needs an entry wherever ids has one.
                if (ids != null && ids.length > 0) {
                    ContactInfoStruct contactInfo = ContactJsonUtils.toContactInfoStruct(ids[0], infos[0]);
                    // An existing contact gets an alert instead of the profile. A non-contact
                    // opens the contact info screen, and a null conversion result does nothing
                    // beyond hiding the keyboard.
                    if (contactInfo != null && ContactManager.getInstance().isContact(contactInfo.uid)) {
                        String alertText;
                        // A blacklisted user is still a contact, so the blacklist test sits inside
                        // the isContact branch and only chooses the wording.
                        if (ContactManager.getInstance().isInBlackList(contactInfo.uid)) {
                            alertText = AppUtil.getContext().getString(
                                    R.string.talriria_s_search_phone_in_blacklist)
                                    + "\n"
                                    + getString(R.string.talriria_phone_number)
                                    + " %s\n"
                                    + getString(R.string.talriria_nick_name)
                                    + " %s";
                        } else {
                            alertText = AppUtil.getContext().getString(
                                    R.string.talriria_s_search_phone_already_added)
                                    + "\n"
                                    + getString(R.string.talriria_phone_number)
                                    + " %s\n"
                                    + getString(R.string.talriria_nick_name)
                                    + " %s";
                        }

                        // The two %s slots appended above are filled in order, phone first and
                        // then name, matching the order of the two labels.
                        alertText = String.format(alertText, contactInfo.phone,
                                contactInfo.name);
                        showCommonAlert(0, alertText,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideCommonAlert();
                                        showKeyBoard();
                                    }
                                });
                    } else {
                        hideKeyBoard();
                        if (contactInfo != null) {
                            ContactInfoHelper.showContactInfo(AddFriendSearchActivity.this,
                                    contactInfo.uid);
                        }
                    }
                    // Runs after both the alert and the profile branches, but not after a
                    // not-found reply, which leaves the term in place for editing.
                    clearInputDelay();
                } else {
                    showCommonAlert(0, R.string.talriria_s_search_phone_not_found,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideCommonAlert();
                                    showKeyBoard();
                                }
                            });
                }
            }
        });
    }

    /**
     * Hides the indicator and shows a fixed failure toast; errCode is not used.
     */
    @Override
    public void onFetchFailed(int errCode) {
        hideProgress();
        ToastUtil
                .show(R.string.talriria_s_search_phone_failed, 0);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
