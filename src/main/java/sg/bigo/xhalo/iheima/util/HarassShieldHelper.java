/*
 * Manages the local shield list stored through HarassShieldProvider and mirrors uid-based changes
 * to the server via UserOutlet. Adding writes a row with shield_type 1 only after the server
 * accepts the uid, or at once when there is no uid; removing deletes the local rows first and then
 * asks the server. Lookups build a SQL selection from uid and number and count matching rows, and
 * invite shields use shield_type 2 rows with an expiry. The optional ProgressCallback is shown
 * before each server call and hidden on every outcome.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.IBinder;
import android.text.TextUtils;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.HarassShieldProvider;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Shield (block) related logic.
 * Keeps the local DB in sync with the server.
 */
public final class HarassShieldHelper {

    /**
     * Receives true before a server request and false once it succeeds, fails or cannot be sent.
     */
    public static interface ProgressCallback {
        public void showProgressDialog(boolean show);
    }

    public static void addShield(Context cxt, int uid, String number, ProgressCallback callback) {
        // An existing shield on the uid or the number makes this a no-op, so repeated calls add no
        // duplicate rows and no server call.
        if (isShieldedContact(cxt, uid, number)) {
            return;
        }
        ContentValues cv = new ContentValues();
        // The row is prepared now; for a uid it is inserted only after the server confirms, so a
        // failed sync leaves nothing local.
        cv.put("date", System.currentTimeMillis());
        cv.put("in_call_number", number);
        cv.put("in_call_uid", uid);
        cv.put("shield_type", 1);

        if (uid != 0) {
            try {
                setProgress(callback, true);
                UserOutlet.addBlockedUid(new int[] {uid}, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.v("TAG", "");
                        cxt.getContentResolver().insert(HarassShieldProvider.a, cv);
                        setProgress(callback, false);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Logger.e("HarassShieldUtils", "addBlockedUid24hours onOpFailed reason=" + errorCode + "; uid=" + uid);
                        setProgress(callback, false);
                        // On failure no row is written and a toast reports the failed sync.
                        ToastUtil.showToast(R.string.talriria_shield_sync_failed, 0);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                setProgress(callback, false);
            }
        } else {
            // Without a uid there is nothing to sync, so only the local row is written.
            cxt.getContentResolver().insert(HarassShieldProvider.a, cv);
        }
    }

    /**
     * Same flow as addShield, but the server request goes through UserOutlet.addBlockedUids.
     */
    public static void addShieldForever(Context cxt, int uid, String number, ProgressCallback callback) {
        if (isShieldedContact(cxt, uid, number)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("date", System.currentTimeMillis());
        cv.put("in_call_number", number);
        cv.put("in_call_uid", uid);
        cv.put("shield_type", 1);
        if (uid != 0) {
            try {
                setProgress(callback, true);
                UserOutlet.addBlockedUids(new int[] {uid}, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.v("TAG", "");
                        cxt.getContentResolver().insert(HarassShieldProvider.a, cv);
                        setProgress(callback, false);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Logger.e("HarassShieldUtils", "addBlockedUidForever onOpFailed reason=" + errorCode + "; uid=" + uid);
                        setProgress(callback, false);
                        ToastUtil.showToast(R.string.talriria_shield_sync_failed, 0);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                setProgress(callback, false);
            }
        } else {
            cxt.getContentResolver().insert(HarassShieldProvider.a, cv);
        }
    }

    /**
     * A null callback is allowed and simply skips the progress update.
     */
    static void setProgress(ProgressCallback callback, boolean show) {
        if (callback != null) {
            callback.showProgressDialog(show);
        }
    }

    public static void removeShield(Context cxt, int uid, String number, ProgressCallback callback) {
        String where = buildShieldSelection(uid, number);
        // An empty selection, uid 0 with no number, is logged and nothing is deleted or sent.
        if (TextUtils.isEmpty(where)) {
            Logger.e("HarassShieldUtils", "unShieldContact selection=" + where + "; uid=" + uid + "; number=" + number);
            return;
        }
        // The local rows are deleted before the server is asked, so they are gone even when the
        // server call then fails or cannot be sent.
        cxt.getContentResolver().delete(HarassShieldProvider.a, where, null);
        if (uid != 0) {
            try {
                setProgress(callback, true);
                UserOutlet.removeBlockedUid(new int[] {uid}, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        Logger.v("TAG", "");
                        setProgress(callback, false);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Logger.e("HarassShieldUtils", "removeBlockedUid onOpFailed reason=" + errorCode + "; uid=" + uid);
                        setProgress(callback, false);
                        ToastUtil.showToast(R.string.talriria_shield_sync_failed, 0);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                setProgress(callback, false);
            }
        }
    }

    /**
     * Example: uid 123 and number "555" give "(in_call_uid=123 OR in_call_number='555') AND
     * shield_type=1". Returns "" when uid is 0 and number is empty, and callers treat "" as "no
     * match possible".
     */
    private static String buildShieldSelection(int uid, String number) {
        StringBuilder sb = new StringBuilder();
        if (uid != 0) {
            sb.append("in_call_uid=").append(uid);
            if (!TextUtils.isEmpty(number)) {
                // sqlEscapeString wraps the number in single quotes and doubles any quote inside
                // it, so the number cannot break the selection.
                sb.append(" OR in_call_number=").append(DatabaseUtils.sqlEscapeString(number));
            }
        } else {
            if (!TextUtils.isEmpty(number)) {
                sb.append("in_call_number=").append(DatabaseUtils.sqlEscapeString(number));
            }
        }
        if (sb.length() > 0) {
            // Bracketing makes the shield_type test apply to both OR branches; without it SQL
            // would bind AND to the number test only.
            sb.insert(0, '(').append(") AND shield_type=1");
        }
        return sb.toString();
    }

    public static boolean isShieldedContact(Context cxt, int uid, String number) {
        Cursor cursor = null;
        try {
            // Missing pieces are filled in first: a number yields its uid from ContactManager, and
            // a uid yields its number from the uid-to-phone cache, so a shield stored under either
            // one is found.
            if (uid == 0 && !TextUtils.isEmpty(number)) {
                uid = ContactManager.getInstance().getUidByPhone(number);
            }
            if (TextUtils.isEmpty(number) && uid != 0) {
                ContactManager manager = ContactManager.getInstance();
                number = uid != 0 ? manager.cache.uidToPhone.get(uid) : null;
            }
            String selection = buildShieldSelection(uid, number);
            if (TextUtils.isEmpty(selection)) {
                // Both uid and number are still empty here, so no row could match and false is
                // returned.
                Logger.e2("HarassShieldUtils", "isShieldContact selection=" + selection + "; uid=" + uid + "; number=" + number, new Throwable());
                return false;
            }
            cursor = cxt.getContentResolver().query(HarassShieldProvider.a, null, selection, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            Logger.e2("HarassShieldUtils", "isShieldContact", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isInviteShielded(Context cxt, int inviteUid) {
        Cursor cursor = null;
        try {
            // Matches invite shields for this uid whose expiry, in milliseconds, is still ahead of
            // now, or that never expire (expiry -1). Example: expiry 1000 with now 2000 is
            // ignored.
            String selection = "invite_uid=" + inviteUid + " AND shield_type=2 AND (expiry>"
                    + System.currentTimeMillis() + " OR expiry=-1)";
            cursor = cxt.getContentResolver().query(HarassShieldProvider.a, null, selection, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            Logger.e2("HarassShieldUtils", "isShieldContact", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
