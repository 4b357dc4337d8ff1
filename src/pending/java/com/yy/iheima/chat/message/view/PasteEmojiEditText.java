/*
 * Turns the paste menu item into an image hand-off: when the clipboard's first item is a content
 * URI whose MIME type starts with "image/", it goes to the ImagePasteListener and the normal text
 * paste is skipped. Otherwise the stock EditText paste runs. The PasteWatcher text watcher is
 * attached lazily, at most once, on the first context menu or paste, with menuPasteHooked as the
 * guard. Back key presses and selection changes are forwarded to their listeners when those are
 * non-null. getClipboardText reads plain text through the legacy or the newer clipboard manager,
 * depending on API level.
 */
package com.yy.iheima.chat.message.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

public class PasteEmojiEditText extends EditText {

    private ImagePasteListener pasteListener;
    private SelectionListener selectionListener;
    private BackKeyListener backKeyListener;
    /**
     * Added to this view at most once, from onCreateContextMenu or onTextContextMenuItem,
     * whichever runs first.
     */
    TextWatcher watcher = new PasteWatcher(this);
    /**
     * Set once the watcher is attached, so a repeated menu or paste never registers the watcher
     * twice.
     */
    boolean menuPasteHooked = false;

    public interface ImagePasteListener {
        void onImagePasted(Uri uri);
        void onPasteFinished();
    }

    public interface SelectionListener {
        void onSelectionChange(int selStart, int selEnd);
    }

    public interface BackKeyListener {
        void onBackKeyPressed();
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    final String getClipboardText() {
        String result = "";
        CharSequence text = null;
        final Object clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Below API 11 only the android.text.ClipboardManager is available, so the same service
        // object is cast to that type instead.
        if (Build.VERSION.SDK_INT < 11) {
            text = ((android.text.ClipboardManager)clipboard).getText();
            if(!TextUtils.isEmpty(text)) {
                result = text.toString();
            }
        } else {
            final ClipboardManager manager = (ClipboardManager) clipboard;
            // A failure while reading the clipboard is treated like an empty clipboard, so the
            // method returns an empty string rather than throwing.
            try {
                text = manager.getText();
            } catch (Exception e) {
                text = null;
            }
            if (!TextUtils.isEmpty(text)) {
                result = text.toString();
            }
        }
        return result;
    }

    // Hands an image on the clipboard to the paste listener; returns true if one was handled.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean pasteClipboardImage(ClipboardManager clipboard) {
        boolean pastedIage = false;
        final ClipData clipData = clipboard.getPrimaryClip();
        ContentResolver contentRes = getContext().getContentResolver();
        if (clipData != null) {
            // Only the first clip item is checked; a plain-text item has no URI, so the method
            // returns false and the caller falls back to a text paste.
            Uri imageUri = clipData.getItemAt(0).getUri();
            if (imageUri != null) {
                String type = contentRes.getType(imageUri);
                // The content resolver's MIME type decides the case. A null type, a non-image type
                // or no listener all return false, which leaves the paste to super.
                if (type != null && type.startsWith("image/")&& pasteListener != null) {
                    pasteListener.onImagePasted(imageUri);
                    pastedIage = true;
                }
            }
        }
        return pastedIage;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Hooks the watcher before any paste from this menu can change the text.
        if(!menuPasteHooked) {
            addTextChangedListener(watcher);
            menuPasteHooked = true;
        }
        // Called on every context-menu creation, not only after an actual paste.
        if(pasteListener != null) {
            pasteListener.onPasteFinished();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == android.R.id.paste) {
            if(!menuPasteHooked) {
                addTextChangedListener(watcher);
                menuPasteHooked = true;
            }
            // The image check needs ClipData, so it runs only on API 11 and above; returning true
            // there skips super, and no clipboard text is inserted.
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && pasteClipboardImage(clipboard)) {
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setPasteListener(ImagePasteListener listener) {
        pasteListener = listener;
    }

    // Dispatches the key itself and reports the back key before the IME consumes it.
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // Only the key code is checked, so the listener fires for both the down and the up event
        // of one back press.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && backKeyListener != null) {
            backKeyListener.onBackKeyPressed();
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if(selectionListener != null) {
            selectionListener.onSelectionChange(selStart, selEnd);
        }
    }
}
