/*
 * Runnable for the UI thread that writes the looked-up country name into the right-hand text of
 * the fragment's address item.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalolib.iheima.util.CountryInfo;

class LocationTextUpdater implements Runnable {
    final LocationLookupTask task;
    final CountryInfo info;

    LocationTextUpdater(LocationLookupTask task, CountryInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.fragment.addressItem.getRightTextView().setText(info.name);
    }
}
