/*
 * Shows an alert with a returned amount, given in hundredths, and a single button that dismisses
 * it.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class LuckyMoneyReturnDialog extends Dialog implements View.OnClickListener {

	private Button positiveButton;
	private TextView luckyMoneyView;

	public LuckyMoneyReturnDialog(Context context,int price) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.talriria_layout_return_luckygift_money_dialog);
		setCanceledOnTouchOutside(true);

		Window w = this.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);

		positiveButton = (Button) w.findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(this);
		luckyMoneyView = (TextView)w.findViewById(R.id.tv_lucky_money);
		// Converted through a double without fixed decimals: 250 shows "2.5", 100 shows "1.0" and
		// 5 shows "0.05".
		luckyMoneyView.setText(String.valueOf(price / 100.0));
	}

	@Override
	public void onClick(View v) {
		// Only the positive button uses this listener, so the id check always matches it.
		if (v.getId() == positiveButton.getId()) {
			dismiss();
		}
	}
}
