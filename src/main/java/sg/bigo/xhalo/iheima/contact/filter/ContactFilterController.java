/*
 * Drives the call log tab's keypad filter. Each input change runs ContactFilterModel, refills
 * filterAdapter from the matches, and switches between the filter list and the call log. A tap on
 * a row uses the same matches to open a user or stranger dialog, and changes to the contact book
 * re-run the filter with the current input. The public fields are never assigned here, so the
 * owner must set them before any callback fires.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalo.iheima.widget.textview.CallBtnTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/**
 * The call log tab's keypad filter: while a number is typed, the contacts whose number holds it
 * replace the call log; a tap on one opens its call dialog, the call button dials the typed
 * number, and the keypad's new-contact button offers to save it.
 */
public class ContactFilterController implements T9PanelView.OnPhoneInputChangedListener,
        T9PanelView.OnCreateContactListener, ContactManager.ContactChangeListener, AdapterView.OnItemClickListener {

    public interface ContactFilterListener {
        void onDismissRequested();

        void onConfirm();

        void onContactFilterRefresh(boolean finished);
    }

    public CallLogFragment fragment;
    public View rootView;
    public DefaultRightTopBar topBar;
    public ContactFilterModel filterModel;
    public ArrayAdapter<String> filterAdapter;
    public ViewGroup container;
    public T9PanelView t9Panel;
    public ViewGroup dialTabs;
    public CallBtnTextView callButton;
    public Dialog actionDialog;
    public Dialog confirmDialog;
    public ContactFilterListener filterListener;
    public HarassShieldHelper.ProgressCallback shieldListener;
    /**
     * Holds the matches of the last filter pass in adapter row order, so a row position indexes it
     * directly.
     */
    private List<SimpleContactStruct> matches;
    /**
     * True only while filterModel.filter runs, so a contact change notice that arrives then does
     * not start a nested pass.
     */
    private boolean filtering;

    @Override
    public void onPhoneInputChanged(String input) {
        // Nothing is updated until the tab's views are attached.
        if (fragment == null || container == null) {
            return;
        }
        ListView filterList = (ListView) container.findViewById(R.id.listView_filter);
        View callLogList = container.findViewById(R.id.listView_calllog);
        filtering = true;
        matches = filterModel.filter(input);
        filtering = false;
        filterAdapter.clear();
        for (SimpleContactStruct contact : matches) {
            // Each row shows the name and number two spaces apart, so name A with 12345 shows "A
            // 12345".
            filterAdapter.add(contact.displayName + "  " + contact.phone);
        }
        // The adapter and click listener are attached once; later passes only refill the adapter.
        if (filterList.getAdapter() == null) {
            filterList.setAdapter(filterAdapter);
            filterList.setOnItemClickListener(this);
        }
        // Typing swaps the call log for the matches and shows the call button; empty input swaps
        // back.
        boolean typed = !TextUtils.isEmpty(input);
        filterList.setVisibility(typed ? View.VISIBLE : View.GONE);
        callLogList.setVisibility(typed ? View.GONE : View.VISIBLE);
        callButton.setVisibility(typed ? View.VISIBLE : View.GONE);
        if (filterListener != null) {
            filterListener.onContactFilterRefresh(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleContactStruct contact = matches.get(position);
        // The previous dialog is dismissed first, so only one action dialog stays open.
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        // A contact with an account gets the user dialog, built from a call log entry; a contact
        // with uid 0 gets the stranger dialog by number.
        if (contact.uid != 0) {
            CallLogEntry entry = new CallLogEntry();
            entry.uid = contact.uid;
            entry.phone = contact.phone;
            entry.name = contact.displayName;
            actionDialog = CallLogDialogHelper.showUserDialog(fragment.getActivity(), entry, null, null);
        } else {
            actionDialog = CallLogDialogHelper.showStrangerDialog(fragment.getActivity(), contact.phone, null, null);
        }
        if (filterListener != null) {
            filterListener.onDismissRequested();
        }
    }

    @Override
    public void onCreateContact() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Offers the typed number as the new contact's phone, with the other fields left empty.
        confirmDialog = CallLogDialogHelper.showCreateContactTypeDialog(fragment.getActivity(),
                t9Panel.getCurrentInput(), "", "", "", null, null, null);
    }

    @Override
    public void onContactsChanged() {
        // Re-runs the filter so the list reflects the changed contact book.
        if (!filtering && t9Panel != null) {
            onPhoneInputChanged(t9Panel.getCurrentInput());
        }
    }

    public void callCurrentInput() {
        String input = t9Panel.getCurrentInput();
        // Nothing is dialled on empty input or when no fragment is set.
        if (!TextUtils.isEmpty(input) && fragment != null) {
            P2pCallHelper.dialNumber(fragment.getActivity(), input, false);
        }
    }
}
