/*
 * Deletes one call log row through the content resolver by its id, refreshes the adapter and
 * closes the options dialog; the dialog closes whether or not anything was deleted.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/** "Delete" in the options of a call record: its row goes from the call log and the options close. */
class CallDeleteListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final TextView button;
    final CallLogEntry entry;
    final AlertDialog dialog;

    CallDeleteListener(ChatMessageAdapter adapter, TextView button, CallLogEntry entry, AlertDialog dialog) {
        this.adapter = adapter;
        this.button = button;
        this.entry = entry;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null entry nothing is deleted or refreshed, but the dialog below still closes.
        if (entry != null) {
            try {
                // The row is matched by its id as a bound selection argument, e.g. id 42 gives
                // "_id=?" with {"42"}.
                adapter.context.getContentResolver().delete(CallLogProvider.CALLS_URI, "_id=?",
                        new String[]{String.valueOf(entry.id)});
            } catch (Exception e) {
                // A failing delete is only logged, so the list still refreshes and the dialog
                // still closes.
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
