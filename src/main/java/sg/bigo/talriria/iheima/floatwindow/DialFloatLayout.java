/*
 * A FrameLayout for a floating call panel with close, dial, accept and reject buttons, an avatar,
 * and name and phone text; one listener is attached to all five clickable views, so it has to tell
 * them apart by the clicked view.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class DialFloatLayout extends FrameLayout{

    private CallOutClickListener listener;

    private Button closeButton,dialButton,acceptButton, rejectButton;
    private ImageView avatarView;

    private TextView nameView,phoneView;

    protected DialFloatLayout(Context context) {
        super(context);

    }

    /**
     * Reads the view fields directly, so each must be non-null before this call.
     */
    public void setOnclick(CallOutClickListener listener){
        this.listener = listener;

        dialButton.setOnClickListener(this.listener);

        closeButton.setOnClickListener(this.listener);
        acceptButton.setOnClickListener(this.listener);
        rejectButton.setOnClickListener(this.listener);
        avatarView.setOnClickListener(this.listener);
    }

    public void setName(String name){
        nameView.setText(name);
    }
    public void setPhone(String phone){
        phoneView.setText(phone);
    }
}
