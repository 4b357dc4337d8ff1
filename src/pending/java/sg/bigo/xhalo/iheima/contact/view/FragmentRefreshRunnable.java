/*
 * Wraps the fragment's refresh call in a Runnable so that it can be posted or scheduled.
 */
package sg.bigo.xhalo.iheima.contact.view;

class FragmentRefreshRunnable implements Runnable {

    final ContactEditFragment fragment;

    FragmentRefreshRunnable(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refresh();
    }
}
