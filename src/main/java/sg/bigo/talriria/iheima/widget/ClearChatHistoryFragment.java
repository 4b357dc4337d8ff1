package sg.bigo.talriria.iheima.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.content.MessageUtils;

/**
 * Asks before clearing chat history. Confirming clears the messages of the chat set by setChatId
 * (or of the uid set by setTargetUid), or, for chat id 0, every chat's messages except the special
 * ones, then tells the listener.
 */
public class ClearChatHistoryFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface ClearListener {
        void onCleared();
    }

    private long mChatId;
    private ClearListener mListener;

    public void setChatId(long chatId) {
        mChatId = chatId;
    }

    /** A 1:1 chat's id is its uid read unsigned; uid 0 means every chat. */
    public void setTargetUid(int uid) {
        mChatId = uid & 0xFFFFFFFFL;
    }

    public void setListener(ClearListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.talriria_clear_chat_history_confirm)
                .setPositiveButton(R.string.talriria_ok, this)
                .setNegativeButton(R.string.talriria_cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE || getActivity() == null) {
            return;
        }
        if (mChatId == 0) {
            MessageUtils.clearExceptSpecialChats(getActivity());
        } else {
            MessageUtils.clearChatHistory(getActivity(), mChatId);
        }
        if (mListener != null) {
            mListener.onCleared();
        }
    }
}
