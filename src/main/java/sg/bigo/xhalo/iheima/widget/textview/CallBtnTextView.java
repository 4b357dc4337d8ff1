package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The dial tab's call label; the button background behind it shows and hides with it. */
public class CallBtnTextView extends TextView {

    private View linkBgView;

    public CallBtnTextView(Context context) {
        super(context);
    }

    public CallBtnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkBgView(View view) {
        this.linkBgView = view;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (linkBgView != null) {
            linkBgView.setVisibility(visibility);
        }
    }
}
