/*
 * Handles a click by opening the voice-testing screen only when no call is in progress. It first
 * checks the contact registry flag, the system call state, the call manager and the call session
 * manager; if any shows activity, it shows a toast. Otherwise it stores a mic-test-tip flag in the
 * captured preferences and then starts the activity.
 */
package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.call.CallManager;
import sg.bigo.talriria.iheima.chat.call.CallSessionManager;
import sg.bigo.talriria.iheima.settings.VoiceTestingActivity;
import sg.bigo.xhalolib.iheima.ContactObserverRegistry;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

final class CallLogFragment$19 implements View.OnClickListener {
    final CallLogFragment this$0;
    /**
     * Preferences captured from the enclosing fragment when the listener is created; the tip flag
     * is written through them.
     */
    final SharedPreferences val$settings;

    CallLogFragment$19(CallLogFragment callLogFragment, SharedPreferences sharedPreferences) {
        this.this$0 = callLogFragment;
        this.val$settings = sharedPreferences;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // If any of the four checks fails, only the toast is shown and neither the preference nor
        // the activity is touched.
        if (!ContactObserverRegistry.getInstance().enabled || !xhalolib.com.sdk.call.state.SystemCallState.getInstance().isIdle() || CallManager.getInstance(this.this$0.getActivity().getApplicationContext()).isInCall() || CallSessionManager.getInstance(this.this$0.getActivity().getApplicationContext()).currentSession != null) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.this$0.getActivity(), R.string.talriria_calling, 0).show();
            return;
        }
        SharedPreferences.Editor edit = this.val$settings.edit();
        edit.putBoolean("isShowMicTestTip", true);
        // commit writes synchronously, so the flag is stored before VoiceTestingActivity starts.
        edit.commit();
        Intent intent = new Intent(this.this$0.getActivity(), VoiceTestingActivity.class);
        // The intent already names its target class, so this action does not choose which activity
        // opens.
        intent.setAction("android.intent.action.VIEW");
        this.this$0.getActivity().startActivity(intent);
    }
}
