/*
 * Runnable that refreshes the contact screen by calling updateUi2 on the activity when it runs.
 */
package sg.bigo.xhalo.iheima.contact.view;

class ContactActivityInitTask implements Runnable {
    final ContactActivity activity;

    ContactActivityInitTask(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUi2();
    }
}
