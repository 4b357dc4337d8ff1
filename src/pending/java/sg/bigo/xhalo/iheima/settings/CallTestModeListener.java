package sg.bigo.xhalo.iheima.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class CallTestModeListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    CallTestModeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // callTestMode is used as an index into R.array.talriria_calltestmode, so it must be within
        // that array's bounds. The toast shows the chosen entry before the flag is set.
        Toast.makeText(this.activity, this.activity.getResources().getStringArray(R.array.talriria_calltestmode)[this.activity.callTestMode], 1).show();
        DebugFlags.setCallTestMode(this.activity.callTestMode);
        dialog.dismiss();
    }
}
