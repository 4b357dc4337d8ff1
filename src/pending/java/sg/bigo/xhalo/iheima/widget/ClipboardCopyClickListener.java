/*
 * Click listener that copies the phone field's text to the clipboard, formatted first if the field
 * has a formatter.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

import sg.bigo.talriria.iheima.util.ClipboardUtil;

class ClipboardCopyClickListener implements View.OnClickListener {
    final PhoneEditText editText;

    ClipboardCopyClickListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        String content = editText.getText().toString();
        if (editText.formatter != null) {
            content = editText.formatter.format(content);
        }
        ClipboardUtil.copyToClipboard(editText.getContext(), content);
        // Both the field's dismissPopup and the popup window's own dismiss are called.
        editText.dismissPopup();
        editText.popupWindow.dismiss();
    }
}
