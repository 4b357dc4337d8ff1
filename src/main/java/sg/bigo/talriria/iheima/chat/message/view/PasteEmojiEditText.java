/*
 * Turns text pasted into the field into emoji expressions, or passes an image on the clipboard to
 * a handler, and reports selection changes and back-key presses to optional listeners. A one-shot
 * TextWatcher is attached only when the context menu opens or the paste item is chosen. Its
 * onTextChanged records the inserted range, and afterTextChanged detaches it and acts only if the
 * inserted text equals the current clipboard text. The textWatcherAdded flag keeps the watcher
 * from being attached twice.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

import sg.bigo.talriria.iheima.emoji.EmojiManager;

/**
 * <b>PasteEmojiEditText</b><br>
 * EditText which could covert plain text into emoji expression when user paste
 * plain text from clipboard.<br>
 */
public class PasteEmojiEditText extends EditText {
	
	private SelectionChangeListener selectionChangeListener;
	private ImeHideListener imeHideListener;
	private ClipboardMimeHandler clipboardMimeHandler;
	

	public PasteEmojiEditText(Context context) {
		super(context);
	}

	public PasteEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Reads clipboard text with the manager that matches the API level, using the older text-only
	 * manager below 11. An empty, missing or failed read gives an empty string.
	 */
	private String getSimplePasteContent() {
		String content;
		Object service = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager manager = (android.text.ClipboardManager)service;
			if (!TextUtils.isEmpty(manager.getText())) {
				content = manager.getText().toString();
			}else{
				content = "";
			}
		} else {
			android.content.ClipboardManager manager = (android.content.ClipboardManager) service;
			CharSequence seq = null;
			try {
				seq = manager.getText();
			} catch (Exception e) {}
			if (!TextUtils.isEmpty(seq)) {
				content = seq.toString();
			}else{
				content = "";
			}
		}
		return content;
	}
	
	/** plain text matcher */
	private TextWatcher pasteWatcher = new TextWatcher() {
		
		CharSequence pastedText;
		int rangeStart;
		int rangeEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Contents of 1024 characters or more skip conversion and detach the watcher without
			// recording a range.
			if (s.length() >= 1024) {
				if (textWatcherAdded) {
					removeTextChangedListener(pasteWatcher);
					textWatcherAdded = false;
				}
				return;
			}
			// Records the inserted span; for example, pasting five characters at offset 3 gives
			// the range 3 to 8.
			rangeStart = start;
			rangeEnd = rangeStart+count;
			pastedText = s.subSequence(rangeStart, rangeEnd);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A lone space is ignored, and the watcher stays attached for the next change.
			if(pastedText != null && pastedText.toString().equals(" ")){
				return;
			}
			// The watcher is detached before s is edited, because the delete or replace below
			// fires the text change callbacks again and would otherwise re-enter this watcher.
			if (textWatcherAdded) {
				removeTextChangedListener(pasteWatcher);
				textWatcherAdded = false;
			}

			if (pastedText == null) {
				return;
			}
			String clipBoardText = getSimplePasteContent();
			
			// Only text identical to the clipboard text counts as a paste; any other inserted text
			// is left as it is.
			if(clipBoardText == null || !clipBoardText.equals(pastedText.toString())){
				return;
			}
			
			if (Build.VERSION.SDK_INT >= 11) {
				final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = clipboard.getPrimaryClip();
				ContentResolver cr = getContext().getContentResolver();
				boolean isImageDetected = false;
				if (clipData != null) {
					// Only the first clip item's URI is checked, and an image MIME type counts
					// only when a handler is set.
					Uri uri = clipData.getItemAt(0).getUri();
					if (uri != null) {
						String mimeType = cr.getType(uri);
						if (mimeType != null && mimeType.startsWith("image/")) {
							if (clipboardMimeHandler != null) {
								isImageDetected = true;
								clipboardMimeHandler.onImageFind(uri);
							}
						}
					}					
				}		
				
				// For an image the pasted text is removed and the handler gets the URI; otherwise
				// the range is replaced with its emoji expression string.
				if (isImageDetected) {
					s.delete(rangeStart, rangeEnd);
				} else {
					s.replace(rangeStart, rangeEnd, EmojiManager.getInstance(getContext()).getExpressionString(pastedText.toString(),true));
				}			
					
					
			}else{
				s.replace(rangeStart, rangeEnd, EmojiManager.getInstance(getContext()).getExpressionString(pastedText.toString(),true));
			}
		}
	};

	private boolean textWatcherAdded = false;
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
    	// Opening the context menu arms the watcher so a paste made from it is caught.
    	if (!textWatcherAdded) {
    		addTextChangedListener(pasteWatcher);
    		textWatcherAdded = true;
    	}
    	if (clipboardMimeHandler != null) {
    		clipboardMimeHandler.onCreateContextMenu();
    	}
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
		case android.R.id.paste:
	    	if (!textWatcherAdded) {
	    		addTextChangedListener(pasteWatcher);
	    		textWatcherAdded = true;
	    	}
			break;
		}
		return super.onTextContextMenuItem(id);
	}
	
	public void setOnIMEHideListener(ImeHideListener listener) {
		imeHideListener = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (selectionChangeListener != null) {
			selectionChangeListener.onSelectionChanged(selStart, selEnd);
		}
	}
	
	
	
	public void setOnSelectionChangeListener(SelectionChangeListener listener) {
		this.selectionChangeListener = listener;
	}
	
	public ClipboardMimeHandler getmIHandClipboardMIME() {
		return clipboardMimeHandler;
	}

	public void setmIHandClipboardMIME(ClipboardMimeHandler handClipboardMIME) {
		this.clipboardMimeHandler = handClipboardMIME;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			// Sends the event through super.dispatchKeyEvent and returns that result; a back-key
			// press also notifies imeHideListener.
			boolean handled = super.dispatchKeyEvent(event);
			if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			    if (imeHideListener != null) {
					imeHideListener.onImeHide();
				}
			}
		return handled;
	}
	
	public static interface SelectionChangeListener {
		void onSelectionChanged(int selStart, int selEnd);
	}
	
	public static interface ImeHideListener {
		void onImeHide();
	}
	
	public static interface ClipboardMimeHandler {
		void onImageFind(Uri clipboard);
		
		void onCreateContextMenu();
	}
	
	
	
}
