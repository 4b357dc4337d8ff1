/*
 * Applies the outcome of an add-to-blacklist attempt. On success it returns the contact with
 * RESULT_OK and closes the screen; otherwise it shows a failure toast.
 */
package sg.bigo.talriria.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class BlackListAddResultTask implements Runnable {
    final AddToBlackListTask holder;

    BlackListAddResultTask(AddToBlackListTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.success) {
            Intent data = new Intent();
            // The caller reads the added contact from the "contact" extra.
            data.putExtra("contact", holder.contact);
            holder.activity.setResult(Activity.RESULT_OK, data);
            holder.activity.finish();
        } else {
            Toast.makeText(holder.activity, "添加到黑名单失败", Toast.LENGTH_LONG).show();
        }

        // Runs in both branches, so the progress indicator is cleared whatever the outcome.
        holder.activity.hideProgress();
    }
}
