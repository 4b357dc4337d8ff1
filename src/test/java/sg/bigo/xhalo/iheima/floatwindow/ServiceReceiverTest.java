/*
 * Feeds ServiceReceiver phone-state intents shaped like the platform's, with the incoming number
 * attached only to the ringing state, and calls onReceive directly. It runs on the plain
 * Robolectric runner with a bare Application, so no app start-up code takes part. Each test reads
 * the services the receiver asked to start, in order, and their "operation" and "phone" extras.
 * Some tests also read the missed-call phone that AppPreferences holds afterwards. Phone-book
 * access is granted, and a one-row provider is registered, only in the test that expects the ring
 * window.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;
import sg.bigo.talriria.iheima.preferences.AppPreferences;

/**
 * The phone-state broadcast as Android delivers it: a ring with a number, when the phone book can
 * be read, starts the float window service showing that number; hanging up hides it. A ring that
 * is never answered is kept as the missed call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceReceiverTest {
    /**
     * Used as the ringing number and as the value each test expects back.
     */
    private static final String NUMBER = "+8613800000000";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone book holding one contact. */
    public static class OneContact extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
            c.addRow(new Object[]{1L});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds and delivers one phone-state change, with a new ServiceReceiver each time, so nothing
     * relies on a receiver instance surviving between ring and hang-up.
     */
    private void broadcast(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        // Only a ring carries EXTRA_INCOMING_NUMBER, so the hang-up intent has no number of its
        // own.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER);
        }
        new ServiceReceiver().onReceive(app, intent);
    }

    @Test
    public void ringingShowsTheCallerWindowAndHangUpHidesIt() throws Exception {
        // Granting READ_CONTACTS and registering OneContact under the contacts authority let the
        // receiver's phone-book lookup find one contact.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);

        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        Intent started = null;
        // Polls every 50 ms until a service start is recorded or SignedInHost.inTime says the time
        // is up, so a start that is not made during onReceive is still caught.
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && started == null; ) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
        // A ring is expected to ask the float window service for operation 100 with the caller's
        // number.
        assertEquals(100, started.getIntExtra("operation", 0));
        assertEquals(NUMBER, started.getStringExtra("phone"));

        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        // The hide is read without polling: it is expected straight after the idle broadcast.
        Intent hide = shadowOf(app).getNextStartedService();
        assertEquals(101, hide.getIntExtra("operation", 0));
        // The hide intent carries only the operation, with no phone extra.
        assertFalse(hide.hasExtra("phone"));
    }

    @Test
    public void unreadablePhoneBookShowsNoRingWindowAndTheMissedCallIsKept() {
        // No permission is granted and no provider is set up, so the phone book cannot be read.
        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        // The first started service is already the hide with operation 101, which shows that the
        // ring started no window.
        assertEquals(101, shadowOf(app).getNextStartedService().getIntExtra("operation", 0));
        assertEquals(NUMBER, AppPreferences.getMissedCallsPhone(app));
    }

    @Test
    public void aClearedNotificationWhileRingingKeepsTheMissedCall() {
        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        // Clears the notification for the ringing number before the hang-up; the missed call must
        // survive this.
        Intent clean = new Intent(ServiceReceiver.ACTION_CLEAN_NOTIFY);
        clean.putExtra(ServiceReceiver.KEY_NOTIFY_PHONE, NUMBER);
        new ServiceReceiver().onReceive(app, clean);
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(NUMBER, AppPreferences.getMissedCallsPhone(app));
    }
}
