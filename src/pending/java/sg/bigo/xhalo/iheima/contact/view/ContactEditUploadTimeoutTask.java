/*
 * Runnable posted as the upload timeout. It sets the shared done flag first, so the upload
 * callback ignores any later result, and then reports failure with code 13 for the file path.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

class ContactEditUploadTimeoutTask implements Runnable {
    final ContactEditFragment fragment;
    final AtomicBoolean done;
    final String path;

    ContactEditUploadTimeoutTask(ContactEditFragment fragment, AtomicBoolean done, String path) {
        this.fragment = fragment;
        this.done = done;
        this.path = path;
    }

    @Override
    public void run() {
        done.set(true);
        fragment.onHeadphotoFailed(13, path);
    }
}
