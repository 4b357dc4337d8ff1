/*
 * Click listener that inserts the clipboard content at the field's selection start, then dismisses
 * the popup.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

class PastePopupClickListener implements View.OnClickListener {
    final PhoneEditText editText;

    PastePopupClickListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.getText().insert(editText.getSelectionStart(), editText.getClipboardsContent());
        editText.dismissPopup();
    }
}
