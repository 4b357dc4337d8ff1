/*
 * Shows a caller-supplied layout as a full-height window pinned to the top-left. The view with the
 * given id, and any touch outside, closes it. show only logs failures.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.talriria.R;

public final class TipsDialog extends Dialog implements android.view.View.OnClickListener {

	public TipsDialog(Context context, int layoutId, int buttonId) {
	    super(context, R.style.style_tips_dialog);
	    
	    ViewGroup dialogView = (ViewGroup) View.inflate(getContext(), layoutId, null);
	    setContentView(dialogView);

	    // buttonId must exist in the layout, or findViewById returns null and setting the listener
	    // throws.
	    View okBtn = dialogView.findViewById(buttonId);
	    okBtn.setOnClickListener(this);

	    setCanceledOnTouchOutside(true);
	
	    Window w = getWindow();
	    WindowManager.LayoutParams lp = w.getAttributes();
	    // Only the height is forced to fill the screen. The width keeps the value from the window
	    // attributes.
	    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    w.setGravity(Gravity.LEFT | Gravity.TOP);
	    w.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
	    dismiss();
	}

	@Override
	public void show() {
		// Failures while showing the dialog are only logged
		try{
			super.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
