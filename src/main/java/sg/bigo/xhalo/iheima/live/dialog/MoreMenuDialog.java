/*
 * A bottom menu 120 dp tall with a share button and a speaker toggle. Any click dismisses it first
 * and then forwards to the listener. The caller sets speakerState: 0 makes the speaker button call
 * onSpeakerOn, and any other value calls onSpeakerOff.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public final class MoreMenuDialog extends BaseDialog implements View.OnClickListener {

    public int speakerState = 0;
    private MoreMenuListener listener;
    public ImageView speakerIcon;
    public TextView speakerText;

    public MoreMenuDialog(Context context, MoreMenuListener listener) {
        super(context);
        this.listener = listener;
        // Converts 120 dp to pixels; for example, a density of 2.0 gives 240 pixels.
        setgHeight((int) (120 * getContext().getResources().getDisplayMetrics().density));
        View v = View.inflate(context, R.layout.talriria_liveroom_moremenu_dialog, null);
        setContentView(v);

        findViewById(R.id.iv_share_icon).setOnClickListener(this);
        speakerIcon = (ImageView) findViewById(R.id.iv_speaker_icon);
        speakerIcon.setOnClickListener(this);
        speakerText = (TextView) findViewById(R.id.tv_speaker);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the null check closes the menu even when no listener was given.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_share_icon) {
            listener.onShare();
        } else if (id == R.id.iv_speaker_icon) {
            if (speakerState == 0) {
                listener.onSpeakerOn();
            } else {
                listener.onSpeakerOff();
            }
        }
    }

    public interface MoreMenuListener {
        public void onShare();

        public void onSpeakerOn();

        public void onSpeakerOff();
    }
}
