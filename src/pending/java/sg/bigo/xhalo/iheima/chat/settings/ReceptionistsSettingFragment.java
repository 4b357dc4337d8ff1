/*
 * A form for the receptionist greeting and the no-disturb checkbox that reports to its host.
 * Typing in the greeting box calls OnSettingChangedListener.onSettingChanged. Clicks on the
 * history and no-disturb rows go to a View.OnClickListener, either given to the constructor or
 * taken from the attaching activity. The host writes state in through bindInfo and reads the typed
 * greeting through getHelloMessage; the checkbox only mirrors the bound info and is never read
 * back here.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;

public class ReceptionistsSettingFragment extends BaseFragment implements TextWatcher {
    private PasteEmojiEditText helloEdit;
    private TextView statusView;
    private CheckBox noDisturbCheck;
    private OnSettingChangedListener callback;
    private View.OnClickListener clickListener;

    /**
     * Hides the keyboard when the greeting box loses focus, but only while the fragment is
     * attached to an activity.
     */
    private class HelloEditFocusListener implements View.OnFocusChangeListener {
        HelloEditFocusListener() {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            FragmentActivity fragmentActivity = ReceptionistsSettingFragment.this.getActivity();
            if (fragmentActivity != null && v.getId() == R.id.et_hellowmsg && !hasFocus) {
                ReceptionistsSettingFragment.this.hideKeyboard(fragmentActivity, v);
            }
        }
    }

    public interface OnSettingChangedListener {
        void onSettingChanged();
    }

    public ReceptionistsSettingFragment() {
    }

    /**
     * ReceptionistsSettingActivity uses this on first creation and passes itself as the listener.
     */
    public ReceptionistsSettingFragment(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The change callback is set only when the activity implements OnSettingChangedListener;
        // otherwise edits are not reported.
        if (activity instanceof OnSettingChangedListener) {
            this.callback = (OnSettingChangedListener) activity;
        }
        // A fragment the system recreated has no click listener yet; it takes its activity's.
        if (this.clickListener == null && activity instanceof View.OnClickListener) {
            this.clickListener = (View.OnClickListener) activity;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.talriria_activity_receptionist_setting, null);
        // Both rows share one listener, which tells them apart by view id.
        parent.findViewById(R.id.tv_history).setOnClickListener(this.clickListener);
        parent.findViewById(R.id.rl_nodisturb).setOnClickListener(this.clickListener);
        this.statusView = (TextView) parent.findViewById(R.id.tv_hellowmsg);
        this.helloEdit = (PasteEmojiEditText) parent.findViewById(R.id.et_hellowmsg);
        this.noDisturbCheck = (CheckBox) parent.findViewById(R.id.cb_nodisturb);
        this.helloEdit.setOnFocusChangeListener(new HelloEditFocusListener());
        this.helloEdit.addTextChangedListener(this);
        return parent;
    }

    /**
     * Does nothing until onCreateView has made the views. With the first flag set, the stored name
     * fills the box and the cursor goes to its end; without it the name is only a hint and the box
     * is empty, so getHelloMessage then returns an empty string.
     */
    public void bindInfo(SelfReceptionistInfo info) {
        if (info != null && this.statusView != null && this.helloEdit != null && this.noDisturbCheck != null) {
            if (info.isFirstFlag()) {
                this.statusView.setText("已设置");
                this.helloEdit.setHint("");
                this.helloEdit.setText(info.name);
                this.helloEdit.setSelection(this.helloEdit.getText().toString().length());
            } else {
                this.statusView.setText("未设置");
                this.helloEdit.setHint(info.name);
                this.helloEdit.setText("");
            }
            this.noDisturbCheck.setChecked(info.isSecondFlag());
        }
    }

    /**
     * Returns null before onCreateView has created the box.
     */
    public String getHelloMessage() {
        if (this.helloEdit != null) {
            return this.helloEdit.getText().toString();
        }
        return null;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    /**
     * A null view falls back to the greeting box, whose window token is used to close the
     * keyboard.
     */
    public void hideKeyboard(Context ctx, View view) {
        if (view == null) {
            view = this.helloEdit;
        }
        ((InputMethodManager) ctx.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only edits made while the box has focus are reported, so setText from bindInfo counts as a
     * change only if the box is focused at that moment.
     */
    public void notifyChanged() {
        if (this.helloEdit != null && this.helloEdit.hasFocus() && this.callback != null) {
            this.callback.onSettingChanged();
        }
    }
}
