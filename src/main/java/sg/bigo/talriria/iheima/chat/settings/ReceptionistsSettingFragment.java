/*
 * Shows the editable part of the receptionist settings: a label saying whether a message is set,
 * the hello-message field and the no-disturb checkbox. The hosting activity pushes state in
 * through update and reads the typed text through getCurrEditText. Taps on the history and
 * no-disturb rows go to the activity's click listener. Typing in the focused field is reported
 * through InfoChangeListener.onChange. The fragment only displays and reports; all comparison and
 * submission happens in the activity.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;

public class ReceptionistsSettingFragment extends BaseFragment implements TextWatcher {
    private TextView mHasSetMsg;
    private PasteEmojiEditText mMsg;
    private CheckBox mDisturb;

    private InfoChangeListener mIInfoChange;
    private View.OnClickListener mActivityClick;
    /**
     * This constructor, with no arguments, is the one used when the fragment is recreated; in that
     * case onAttach supplies the click listener.
     */
    public ReceptionistsSettingFragment() {
    }

    public ReceptionistsSettingFragment(View.OnClickListener click) {
        this.mActivityClick = click;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Change reports are sent only when the activity implements InfoChangeListener; otherwise
        // notifyChangeOnce does nothing.
        if (activity instanceof InfoChangeListener) {
            mIInfoChange = (InfoChangeListener) activity;
        }
        // A fragment the system recreated has no click listener yet; it takes its activity's.
        if (mActivityClick == null && activity instanceof View.OnClickListener) {
            mActivityClick = (View.OnClickListener) activity;
        }
    }


    public interface InfoChangeListener {
        void onChange();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_activity_receptionist_setting, null);
        // These two rows are handled by the activity's onClick, which branches on these view IDs.
        root.findViewById(R.id.tv_history).setOnClickListener(mActivityClick);
        root.findViewById(R.id.rl_nodisturb).setOnClickListener(mActivityClick);

        mHasSetMsg = (TextView) root.findViewById(R.id.tv_hellowmsg);
        mMsg = (PasteEmojiEditText) root.findViewById(R.id.et_hellowmsg);
        mDisturb = (CheckBox) root.findViewById(R.id.cb_nodisturb);

        mMsg.setOnFocusChangeListener(new HideInputOnFocusListener());
        mMsg.addTextChangedListener(this);

        return root;
    }

    public void update(SelfReceptionistInfo info) {
        if (info != null && mHasSetMsg != null && mMsg != null && mDisturb != null) {
            // When a message is set, it goes into the field with the cursor at the end. When it is
            // not set, the server text appears only as a hint and the field stays empty; the
            // activity's buildHelloMsg4Local relies on this to map a blank field back to the
            // server text.
            if (info.isFirstFlag()) {
                mHasSetMsg.setText("已设置");
                mMsg.setHint("");
                mMsg.setText(info.name);
                mMsg.setSelection(mMsg.getText().toString().length());
            } else {
                mHasSetMsg.setText("未设置");
                mMsg.setHint(info.name);
                mMsg.setText("");
            }
            // The checkbox only mirrors the flag; changing the flag goes through the row click
            // handled by the activity.
            mDisturb.setChecked(info.isSecondFlag());
        }
    }

    /**
     * Returns null before onCreateView has run.
     */
    public String getCurrEditText() {
        if (mMsg != null) {
            return mMsg.getText().toString();
        } else {
            return null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChangeOnce();
    }

    /**
     * With a null view the message field's window token is used, so this needs onCreateView to
     * have run.
     */
    public void hideSoftInputFromWindow(Context context, View temp) {
        if (temp == null) {
            temp = mMsg;
        }
        InputMethodManager inputMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMM.hideSoftInputFromWindow(temp.getWindowToken(), 0);
    }

    public void notifyChangeOnce() {
        // The focus check lets text set by update while the field is unfocused pass without
        // calling onChange; only typing into the focused field counts as a user edit.
        if (mMsg != null && mMsg.hasFocus() && mIInfoChange != null) {
            mIInfoChange.onChange();
        }
    }

    /**
     * Hides the keyboard when the message field loses focus, as long as the fragment is still
     * attached to an activity.
     */
    final class HideInputOnFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            FragmentActivity activity = getActivity();
            if (activity != null && v.getId() == R.id.et_hellowmsg && !hasFocus) {
                hideSoftInputFromWindow(activity, v);
            }
        }
    }
}
