/*
 * When run, marks the upload as cancelled through the shared flag, then reports failure code 13
 * with the file path to the fragment.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

class UploadTimeoutRunnable implements Runnable {
    final ContactFragment fragment;
    final AtomicBoolean flag;
    final String filePath;

    UploadTimeoutRunnable(ContactFragment fragment, AtomicBoolean flag, String filePath) {
        this.fragment = fragment;
        this.flag = flag;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The flag is set before the failure is reported, so upload callbacks sharing it ignore
        // any event that arrives afterwards.
        flag.set(true);
        fragment.handleUploadFailure(13, filePath);
    }
}
