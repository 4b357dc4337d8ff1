/*
 * After each edit, updates the indicator to show the text length over indicate.maxLength. Once the
 * text is longer than the maximum, the indicator is hidden but keeps its space.
 */
package sg.bigo.talriria.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps an EditTextLengthIndicate showing "length/max" as the text changes, hidden past max. */
class LengthTextWatcher implements TextWatcher {

    final EditTextLengthIndicate indicate;

    LengthTextWatcher(EditTextLengthIndicate indicate) {
        this.indicate = indicate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // A length equal to the maximum still shows: with maxLength 20, 20 characters show 20/20
        // and 21 hide the indicator.
        if (indicate.maxLength - len >= 0) {
            indicate.setText(len + "/" + indicate.maxLength);
            indicate.setVisibility(View.VISIBLE);
        } else {
            indicate.setVisibility(View.INVISIBLE);
        }
    }
}
