/*
 * Answers a contact VIEW intent or a shortcut-open intent, sending the user by stored login
 * status: statuses 0–2 and any value outside 0–4 go to the splash screen, 3 goes to login, and
 * only 4 goes on. A contact URI gives a phone number read from column "data4" of its first row,
 * while the shortcut action hands off at once to ContactNavigator by uid or phone. With a number,
 * a call starts directly when ServiceStatus is connected and FeedbackOutlet is ready; otherwise a
 * waiting layout is shown and the callbacks below open the rooms tab with the number. A 30-second
 * timeout task is posted on entry and removed in finish().
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.FragmentTabs;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.prefs.AppStatusPrefs;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import com.yy.iheima.util.CallLauncher;
import com.yy.sdk.service.ServiceCallback;

import java.util.HashSet;

import sg.bigo.talriria.R;

public class SelectContactActivity extends Activity implements ServiceStatus.ConnectionListener, ServiceCallback {
    /**
     * Any other action, including a null action, finishes at once because contains() finds no
     * match.
     */
    private static final HashSet allowedActions = new HashSet();
    /**
     * Set only on the VIEW path and read later by the connection callbacks, so it must survive
     * until they fire.
     */
    String phoneNumber = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted when a permitted intent arrives; finish() cancels it so it cannot fire after this
     * activity has closed.
     */
    private Runnable timeoutTask = new SelectContactTimeoutTask(this);

    static {
        allowedActions.add("android.intent.action.VIEW");
        allowedActions.add("sg.bigo.talriria.EXTRA_SHORTCUT_OPEN");
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the pending timeout is dropped whichever branch
        // ends the activity.
        this.handler.removeCallbacks(this.timeoutTask);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (allowedActions.contains(action)) {
            // 30000 ms is 30 seconds; it is posted before the status check, so even the branches
            // that redirect at once post it and then cancel it through finish().
            this.handler.postDelayed(this.timeoutTask, 30000);
            int status = AppStatusPrefs.getLoginStatus(this);
            if (status == 0 || status == 1 || status == 2) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (status == 3) {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else if (status == 4) {
                Log.d("selectContact", "getAction = " + getIntent().getAction());
                Log.d("selectContact", "getData = " + getIntent().getData());
                Cursor cursor = null;
                if ("android.intent.action.VIEW".equals(action)) {
                    Uri contactUri = intent.getData();
                    // Only a content URI whose authority is ContactsContract.AUTHORITY is queried;
                    // a file URI or a null URI ends here.
                    if (!isContactsUri(contactUri)) {
                        finish();
                        return;
                    }
                    try {
                        cursor = getContentResolver().query(contactUri, null, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read; an empty cursor leaves phoneNumber null,
                            // and the empty check below then finishes.
                            if (cursor.moveToNext()) {
                                this.phoneNumber = cursor.getString(cursor.getColumnIndex("data4"));
                            }
                        }
                    } catch (Exception e) {
                        // Any query failure ends the activity; the finally block still closes the
                        // cursor.
                        finish();
                        return;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if ("sg.bigo.talriria.EXTRA_SHORTCUT_OPEN".equals(action)) {
                    // A missing uid reads as 0 and falls back to the phone extra, which may itself
                    // be null.
                    int uid = intent.getIntExtra("key_uid", 0);
                    if (uid != 0) {
                        ContactNavigator.openByUid(this, uid);
                        Log.e("SelectContactActivity", "shortcut uid=" + uid);
                    } else {
                        String phone = intent.getStringExtra("key_phone");
                        Log.e("SelectContactActivity", "shortcut number=" + phone);
                        ContactNavigator.openByPhone((Activity) this, -1L, phone, null);
                    }
                    finish();
                    return;
                }
                // Both a null number and an empty number end the activity here.
                if (TextUtils.isEmpty(this.phoneNumber)) {
                    finish();
                } else if (ServiceStatus.isConnected() && FeedbackOutlet.isReady()) {
                    String normalized = ContactAvatarCache.getInstance().normalizePhone(this.phoneNumber);
                    // A null normalized number never counts as the user's own, so the call goes
                    // ahead.
                    boolean isSelf = normalized != null && normalized.equals(ContactAvatarCache.getInstance().getSelfPhone());
                    if (isSelf) {
                        Toast.makeText(getApplicationContext(), (int) R.string.tip_can_not_dial_self, 1).show();
                        finish();
                    } else {
                        // The same raw, unnormalized number is passed both as the number to dial
                        // and as the name to show.
                        CallLauncher.startCall((Activity) this, 0, this.phoneNumber, this.phoneNumber, null, false, true);
                        finish();
                    }
                } else if (ServiceStatus.isConnected()) {
                    // Connected but not ready: the request registers this activity as a
                    // ServiceCallback, answered by onConnectSuccess or onConnectFailed.
                    showSelectView();
                    requestConnect();
                } else {
                    // Not connected: the listener is added before connecting, so the login result
                    // reaches onLoginResult.
                    showSelectView();
                    registerLoginListener();
                }
            } else {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    private static boolean isContactsUri(Uri uri) {
        return uri != null
                && "content".equals(uri.getScheme())
                && ContactsContract.AUTHORITY.equals(uri.getAuthority());
    }

    private void showSelectView() {
        // Feature 1 is Window.FEATURE_NO_TITLE; Android requires it to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView((int) R.layout.activity_select_contact);
    }

    private void registerLoginListener() {
        ServiceStatus.addListener((ServiceStatus.ConnectionListener) this);
        ServiceStatus.connect(getApplicationContext());
    }

    private void requestConnect() {
        FeedbackOutlet.requestReady((ServiceCallback) this);
    }

    @Override
    public void onLoginResult(boolean success) {
        // Removed first so this activity handles exactly one login result.
        ServiceStatus.removeListener((ServiceStatus.ConnectionListener) this);
        // The timeout or another path may already have finished the activity, and then the result
        // is ignored.
        if (!isFinishing()) {
            if (success) {
                if (FeedbackOutlet.isReady()) {
                    // On the deferred paths the number goes to the rooms tab instead of starting a
                    // call directly.
                    openRoomsWithPhone(this.phoneNumber);
                    finish();
                    return;
                }
                requestConnect();
            } else {
                Toast.makeText(this, com.yy.iheima.R.string.weihui_account_call_fail_linkd_disconnect, 0).show();
                finish();
            }
        }
    }

    @Override
    public void onConnectSuccess() throws RemoteException {
        if (!isFinishing()) {
            openRoomsWithPhone(this.phoneNumber);
            finish();
        }
    }

    @Override
    public void onConnectFailed(int code, String reason, int targetIp, int targetPort) throws RemoteException {
        if (!isFinishing()) {
            Toast.makeText(this, com.yy.iheima.R.string.weihui_account_call_fail_linkd_disconnect, 0).show();
            finish();
        }
    }

    private void openRoomsWithPhone(String phoneStr) {
        // FragmentTabs receives "rooms" under "tab" and the contact's number under
        // "from_system_contact_phone_call".
        Intent intent = new Intent(this, FragmentTabs.class);
        intent.putExtra("tab", "rooms");
        intent.putExtra("from_system_contact_phone_call", phoneStr);
        startActivity(intent);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
