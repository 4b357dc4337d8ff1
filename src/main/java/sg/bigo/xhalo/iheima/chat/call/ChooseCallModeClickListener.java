/*
 * Click handler that builds the call-mode dialog on first use, stores it in the activity's dialog
 * field and shows it on each click.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import sg.bigo.xhalo.R;

class ChooseCallModeClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final View view;

    ChooseCallModeClickListener( P2pCallActivity activity, View view ) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick( View v ) {
        // Later clicks reuse the stored dialog, so its buttons are set up only once.
        if ( activity.dialog == null ) {
            activity.dialog = new Dialog( view.getContext(), R.style.choose_call_mode_dialog );
            activity.dialog.setContentView( R.layout.talriria_dial_choose_dialog );
            activity.dialog.setCanceledOnTouchOutside( true );
            Button button = ( Button ) activity.dialog.findViewById( R.id.btn_id_normal_call_mode );
            // The normal-call button reports clicks to the activity itself, while the dialback
            // button is set up through setVideoButtonState.
            button.setOnClickListener( activity );
            button = ( Button ) activity.dialog.findViewById( R.id.btn_id_dialback_mode );
            activity.setVideoButtonState( button );
        }

        activity.dialog.show();
    }
}
