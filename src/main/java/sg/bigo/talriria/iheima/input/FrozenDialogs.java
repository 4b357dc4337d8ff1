/*
 * Shows a countdown dialog explaining that a frozen account cannot call or enter a room. The two
 * specific helpers turn a duration in seconds into whole hours for the message and delegate to
 * showFrozenTip. showFrozenTip builds the dialog, sets the acknowledge button and shows it.
 */
package sg.bigo.talriria.iheima.input;

import android.content.Context;
import android.view.View;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.FrozenCounterDialog;

public final class FrozenDialogs {
    public static void showFrozenCallTip(Context activity, int seconds, int theme) {
        // Integer division truncates, so 7199 seconds reads as 1 hour and anything under 3600
        // reads as 0.
        int hours = seconds / 3600;
        showFrozenTip(activity, theme, String.format(AppContext.getContext().getString(R.string.talriria_frozen_can_no_call), Integer.valueOf(hours)), null);
    }

    public static void showFrozenRoomTip(Context activity, int seconds, int theme, View.OnClickListener listener) {
        int hours = seconds / 3600;
        showFrozenTip(activity, theme, String.format(AppContext.getContext().getString(R.string.talriria_frozen_can_no_enter_room), Integer.valueOf(hours)), listener);
    }

    public static void showFrozenTip(Context activity, int theme, String message, final View.OnClickListener clickListener) {
        final FrozenCounterDialog dialog = new FrozenCounterDialog(activity, theme);
        dialog.setMessage(message);
        dialog.setCounterLabel(R.string.talriria_frozen_countdown);
        // With a listener, the dialog can't be dismissed with back or an outside tap. The user
        // must press the button, which guarantees the listener runs.
        if (clickListener != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setButton(AppContext.getContext().getString(R.string.talriria_frozen_tips_gotit), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and the listener gets
                // the button view.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        dialog.show();
    }
}
