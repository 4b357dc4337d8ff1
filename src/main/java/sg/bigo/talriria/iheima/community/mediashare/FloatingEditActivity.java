package sg.bigo.talriria.iheima.community.mediashare;

import android.os.Bundle;
import android.widget.EditText;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Edits a text placed on a clip (extra key_text); "done" hands the new text to the listener set
 * before the screen was opened.
 */
public class FloatingEditActivity extends BaseActivity {
    public interface OnTextEditListener {
        void onTextEdited(String text);
    }

    private static OnTextEditListener listener;
    EditText editText;

    public static void setListener(OnTextEditListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_floating_edit);
        editText = (EditText) findViewById(R.id.et_text);
        editText.setText(getIntent().getStringExtra("key_text"));
        findViewById(R.id.btn_finish).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTextEdited(editText.getText().toString());
                listener = null;
            }
            finish();
        });
        mUIHandler.postDelayed(new FocusRequestTask(this), 200);
    }
}
