/*
 * Handles a VIEW intent for a phonebook entry by reading a phone number from the contact row and
 * calling it, or by sending the user to the splash, login or rooms screens when a call cannot
 * start yet. Only running status 4 goes on to the call logic. Status 3 opens login, and every
 * other value opens the splash screen. When the service is bound and linkd is connected, the call
 * starts at once. Otherwise a layout is shown while binding or connecting, and the callbacks then
 * open the rooms tab with the number. A 30-second timer opens the rooms tab if the activity is
 * still running, and the finish override cancels it.
 */
package sg.bigo.xhalo.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.util.HashSet;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;

public class SelectContactActivity extends Activity implements YYGlobals.YYServiceListener, LoginResultListener {

    /**
     * Raw set holding only ACTION_VIEW; any other action, including a null one, finishes
     * immediately.
     */
    private static final HashSet allowedActions = new HashSet();

    static {
        allowedActions.add(Intent.ACTION_VIEW);
    }

    String phoneNumber = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback for the wait paths: if no callback has finished the activity within the delay, the
     * rooms tab opens without the number.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                Intent i = new Intent(SelectContactActivity.this, FragmentTabs.class);
                i.putExtra("tab", "rooms");
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * Every exit goes through finish, so removing the timer here cancels it on every path.
     */
    @Override
    public void finish() {
        handler.removeCallbacks(timeoutTask);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();

        if (!allowedActions.contains(action)) {
            finish();
            return;
        }

        // The timer is posted before routing, so even branches that finish at once post it, and
        // finish then removes it.
        handler.postDelayed(timeoutTask, 30000);

        // Statuses 0, 1 and 2 go to the outer else and open the splash screen.
        int loginState = AppPreferences.getRunningStatus(this);
        if ((loginState != 0)
            && (loginState != 1)
            && (loginState != 2)) {
            // Status 3 opens login. Any status other than 4 opens the splash screen, and 4
            // continues to the call logic.
            if (loginState == 3) {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            } else if (loginState != 4) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                Log.v("TAG", "");

                Log.v("TAG", "");

                if (Intent.ACTION_VIEW.equals(action)) {
                    try {
                        // Reads the first row of the intent's data URI, taking the DATA4 column as
                        // the number. Any exception during the query ends the activity.
                        Cursor data = getContentResolver().query(intent.getData(), null, null, null,
                                                                 null);
                        if (data != null) {
                            if (data.moveToNext()) {
                                // If the row lacks DATA4, the index is -1 and getString's failure
                                // is caught above.
                                int column = data.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA4);
                                phoneNumber = data.getString(column);
                            }
                            data.close();
                        }
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                }

                // No row, a null value or an empty string all end here without a call.
                if (TextUtils.isEmpty(phoneNumber)) {
                    finish();
                    return;
                }

                if (YYGlobals.isBound()
                    && LinkdOutlet.isLinkdConnected()) {
                    // A number that formats to the user's own phone is refused with a toast. A
                    // null formatted result is treated as not self.
                    String peerNumber = PhoneNumUtil.formatPhone(phoneNumber);
                    boolean myInput = peerNumber != null && peerNumber.equals(ContactManager.getInstance().getMyPhone());
                    if (myInput) {
                        ToastUtil.show(R.string.talriria_tip_can_not_dial_self, Toast.LENGTH_LONG);
                        finish();
                        return;
                    }

                    P2pCallHelper.startCallWithProgress(this, 0, phoneNumber, phoneNumber, null, false, true);

                    finish();
                } else if (!YYGlobals.isBound()) {
                    initContentView();
                    YYGlobals.addListener(this);
                    YYGlobals.bindYYService(getApplicationContext());
                } else {
                    initContentView();
                    LinkdOutlet.connect(this);
                }
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * requestWindowFeature must come before setContentView, so this runs before the layout is set.
     */
    private void initContentView() {
        // init UI
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talriria_activity_select_contact);
    }

    /**
     * Returns no binder for this listener.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * The listener is removed before anything else, so it runs only once. A finishing activity
     * ignores the result.
     */
    @Override
    public void onYYServiceBound(boolean success) {
        YYGlobals.removeListener(this);
        if (isFinishing()) {
            return;
        }
        // Opens the rooms tab with the number when connected; otherwise it requests a connect and
        // waits for the login callbacks.
        if (success) {
            if (LinkdOutlet.isLinkdConnected()) {
                openRoomsWithPhone(phoneNumber);
                finish();
            } else {
                LinkdOutlet.connect(this);
            }
        } else {
            ToastUtil.show(R.string.talriria_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * A failure result still opens the rooms tab with the number.
     */
    @Override
    public final void onFailure(String msg) {
        if (isFinishing()) {
            return;
        }
        openRoomsWithPhone(phoneNumber);
        finish();
    }

    /**
     * A success result shows the linkd-disconnect toast and finishes without opening anything.
     */
    @Override
    public final void onSuccess(int regType, String phone, int seqid, int loginType) {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(R.string.talriria_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Opens the rooms tab, passing the number under the system-contact extra; callers finish
     * afterwards.
     */
    private void openRoomsWithPhone(String phone) {
        Intent i = new Intent(this, FragmentTabs.class);
        i.putExtra("tab", "rooms");
        i.putExtra("from_system_contact_phone_call", phone);
        startActivity(i);
    }
}
