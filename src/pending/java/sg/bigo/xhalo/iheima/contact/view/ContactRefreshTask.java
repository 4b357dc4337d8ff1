/*
 * Runnable that refreshes the contact fragment's UI, avatars and hints, and skips all three when
 * the fragment's root view is null.
 */
package sg.bigo.xhalo.iheima.contact.view;

class ContactRefreshTask implements Runnable {
    final ContactFragment fragment;

    ContactRefreshTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView != null) {
            fragment.updateUi3();
            fragment.loadAvatars();
            fragment.updateHints();
        }
    }
}
