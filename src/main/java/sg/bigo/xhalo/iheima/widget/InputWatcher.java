/*
 * Adapts Android text-change events for one EditText into a single callback carrying the source
 * field and its complete new text.
 */
package sg.bigo.xhalo.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 该类用作{@link TextWatcher}接受输入变化的事件，将其转为{@link OnInputChangedListener}的回调
 */
public class InputWatcher implements TextWatcher {
	
	/** 被观察的{@link EditText} */
	private final EditText editText;
	/** 输入监听者 */
	private final OnInputChangedListener listener;
	
	public InputWatcher(EditText editText, OnInputChangedListener listener) {
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called on every edit with the whole current text, not only the changed range. The
		// listener is called without a null check, so it must be set.
		listener.onInputChanged(editText, s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 该类用作描述输入变化的回调函数
	 */
	public interface OnInputChangedListener {
		/**
		 * 输入发生了变化，此时能够获得当前最新的输入值
		 * 
		 * @param editText 输入的变化源
		 * @param input 变化后的文本
		 */
		public void onInputChanged(EditText editText, String input);
	}
}
