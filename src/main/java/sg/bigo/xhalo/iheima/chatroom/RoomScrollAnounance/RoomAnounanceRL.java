/*
 * Shows the newest room broadcast as a scrolling marquee inside a RelativeLayout. The controller's
 * redraw calls updateTargetView, which takes the pending announcement from AnounanceController
 * only while it is under 120 seconds old. It then moves that announcement to previousAnounance and
 * restarts the marquee with its text, color and speed. A click opens the previous announcement's
 * link in WebPageActivity, which needs setAttatchAct to have supplied an activity first.
 */
package sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.SoftReference;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;

public class RoomAnounanceRL extends RelativeLayout implements View.OnClickListener, ChatRoomViewListener {
    private AnounanceMarqueeTextView marqueeText;
    /**
     * Held softly, so once the activity has been collected, clicks stop opening links.
     */
    private SoftReference<Activity> activityRef;
    public void setAttatchAct(Activity ac){
        activityRef=new SoftReference<Activity>(ac);
    }
    public RoomAnounanceRL(Context context) {
        super(context);
        init(context);
    }

    public RoomAnounanceRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomAnounanceRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RoomAnounanceRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_anounace_rl, this, true);
        marqueeText = (AnounanceMarqueeTextView) findViewById(R.id.anounance_content);
        //锁定层级到顶层
        marqueeText.bringToFront();
        setOnClickListener(this);
    }

    @Override
    public void updateTargetView() {
        Logger.v("TAG","");
        AnounanceController controller = RoomManager.getInstance().anounanceController;
        AnounanceData data = null;
        // The limit is 1000 * 120 = 120000 ms: an entry created 130000 ms ago is skipped and stays
        // in currentAnounance, so nothing new is shown.
        if (controller.currentAnounance != null
                && SystemClock.uptimeMillis() - controller.currentAnounance.createTime < 1000 * 120){
            //把当期播放的公告放到前面来
            controller.previousAnounance=controller.currentAnounance;
            controller.currentAnounance=null;
            data = controller.previousAnounance;
        }
        if (data != null){
            setBackgroundResource(R.drawable.bg_announcement_voice);
            setVisibility(View.VISIBLE);

            // The flags and loop count are reset so the marquee runs again even if an earlier
            // message stopped or finished it.
            marqueeText.isStopped = false;
            marqueeText.isFinished = false;
            marqueeText.loopCount = 0;
            if (marqueeText.getVisibility() == View.GONE) {
                marqueeText.setVisibility(View.VISIBLE);
                if (marqueeText.getParent() != null) {
                    ((View) marqueeText.getParent()).setVisibility(View.VISIBLE);
                }
            }
            marqueeText.offsetX = -marqueeText.getWidth();
            // marqueeText is its own Runnable; removing pending posts first leaves a single scroll
            // loop running.
            marqueeText.removeCallbacks(marqueeText);
            marqueeText.post(marqueeText);
            marqueeText.setText(TimeFormatUtil.formatTime(data.expireTime)+" "+data.message);
            // Each channel is packed into an opaque color, e.g. 255, 0, 0 gives red.
            marqueeText.setTextColor(Color.rgb(data.redValue, data.greenValue, data.blueValue));
            marqueeText.setSpeed(data.speed);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own hiding drops the background; updateTargetView sets it again before
        // showing.
        if (changedView==this&&visibility != View.VISIBLE){
            setBackgroundResource(0);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.v("TAG","");
        if (marqueeText!=null&&marqueeText.isStopped)
            return;

        // Clicks are ignored while the mode is active and the session is limited.
        if ((ChatRoomManager.getInstance().getModeController().isModeActive() && ChatRoomManager.getInstance().getRoomSession().isLimited())) {
            return;
        }

        AnounanceData anounanceData = RoomManager.getInstance().anounanceController.previousAnounance;
        // A page opens only when the announcement has a non-empty link and the activity is still
        // reachable; otherwise the click does nothing.
        if (anounanceData!=null&& anounanceData.linkUrl != null && anounanceData.linkUrl.length() > 0&&activityRef!=null&&activityRef.get()!=null){
            HiidoController.INSTANCE.reportTimesEvent(StatConstants.EVENT_ID, "ClickOnRoomAnounance");
            Intent intent = new Intent();
            intent.setClass(activityRef.get(), WebPageActivity.class);
            intent.putExtra("tutorial_url", anounanceData.linkUrl);
            activityRef.get().startActivity(intent);
        }
    }
}
