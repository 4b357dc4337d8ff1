/*
 * Watches the system contacts table and, once a burst of changes settles, creates a SYSCONTACT
 * file in the app's files directory if it does not exist. register and unregister attach and
 * detach a ContentObserver on ContactsContract.Contacts, guarded by a flag. The observer runs on
 * the main looper and reposts a delayed task through MainHandler.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class ContactWatcher {

    public Context              context;
    private boolean             registered;
    private ContactDbObserver   dbObserver;
    SysContactFileTask sysContactTask;
    private SysCallFileTask sysCallTask;

    public ContactWatcher(Context cxt) {
        this.context = cxt;
        // A handler on the main looper makes onChange run on the main thread.
        dbObserver = new ContactDbObserver(new Handler(Looper.getMainLooper()));
        sysContactTask = new SysContactFileTask();
        sysCallTask = new SysCallFileTask();
    }

    /**
     * The flag is set before the registration attempt, so a second call returns early even when
     * the first registration threw.
     */
    public final void register() {
        Logger.i("talriria-contact", "$$ register contact content observer.");
        if (registered) {
            return;
        }
        registered = true;

        try {
            context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, dbObserver);
        } catch (Exception e) {
            Logger.w("talriria-contact", "register contact content observer fail", e);
        }
    }

    /**
     * Returns early unless register ran first, so an unbalanced call does not reach the
     * ContentResolver; the flag is cleared even if unregistering threw.
     */
    public final void unregister() {
        Logger.i("talriria-contact", "$$ un-register contact content observer.");
        if (!registered) {
            return;
        }

        try {
            context.getContentResolver().unregisterContentObserver(dbObserver);
        } catch (Exception e) {
            Logger.w("talriria-contact", "un-register contact content observer fail", e);
        }

        registered = false;
    }

    final class ContactDbObserver extends ContentObserver {

        public ContactDbObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public final void onChange(boolean selfChange) {
            Logger.i("talriria-contact", "ContactDBObserver->onChange(" + selfChange + ")");
            // The one-argument callback funnels into the two-argument one, so both paths share the
            // same debounce.
            onChange(selfChange, null);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            Logger.i("talriria-contact", "ContactDBObserver->onChange(" + selfChange + "," + uri + ")");
            // coalesce bursts of changes into a single delayed run
            MainHandler.get().removeCallbacks(sysContactTask);
            // Example: changes at 0 s, 2 s and 4 s each cancel and repost the task, so it runs
            // once, at 9 s.
            MainHandler.get().postDelayed(sysContactTask, 5000);
        }
    }

    final class SysContactFileTask implements Runnable {
        @Override
        public final void run() {
            Logger.v("TAG", "");
            // The file is only created when absent, so existing contents are left alone; an
            // IOException is printed, not thrown.
            File fileSysContact = new File(context.getFilesDir(), "SYSCONTACT");
            if (!fileSysContact.exists()) {
                try {
                    fileSysContact.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    final class SysCallFileTask implements Runnable {

        @Override
        public final void run() {
            Logger.v("TAG","");
            // Same steps as the contact task, with a SYSCALL file.
            File fileSysCall = new File(context.getFilesDir(), "SYSCALL");
            if (!fileSysCall.exists()) {
                try {
                    fileSysCall.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
