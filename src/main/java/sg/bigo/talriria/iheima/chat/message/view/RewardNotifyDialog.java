/*
 * Shows a reward notice dialog with public message and count views for the caller to fill in, and
 * closes it when the confirm button is tapped.
 */
package sg.bigo.talriria.iheima.chat.message.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.talriria.R;

public final class RewardNotifyDialog extends Dialog implements View.OnClickListener {
	public TextView rewardMessage;
	public TextView rewardCount;
    private Button confirmButton;
    
    public Context context;
    
    /**
     * The views are looked up right after setContentView, so they are ready as soon as the
     * constructor returns.
     */
    public RewardNotifyDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        
        setContentView(R.layout.talriria_dialog_reception_reward_notify);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        rewardMessage = (TextView) findViewById(R.id.tv_reward_msg);
        rewardCount = (TextView) findViewById(R.id.tv_reward_count);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            dismiss();
        }
    }
}
