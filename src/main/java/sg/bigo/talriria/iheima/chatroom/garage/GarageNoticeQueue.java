/*
 * Plays garage entrance banners one at a time in a single SVGA view. A 1001 message on the main
 * looper takes the head of queue, fills the [user] placeholder and shows the banner. Its finish
 * callback hides the view and sends the next 1001 after 200 ms, until the queue is empty and
 * isPlaying is cleared. This class never sets isPlaying true and never enqueues anything itself.
 */
package sg.bigo.talriria.iheima.chatroom.garage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalo.iheima.svga.BannerLoader;

public class GarageNoticeQueue {
    public static final String TAG = GarageNoticeQueue.class.getSimpleName();
    private Context context;
    private SVGAImageView svgaView;
    public Handler handler;
    public boolean isPlaying = false;
    public List<GarageManager.EnterGarageEntity> queue;

    public GarageNoticeQueue(Context context, final SVGAImageView svgaView) {
        this.context = context;
        this.svgaView = svgaView;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1001) {
                    if (!queue.isEmpty()) {
                        GarageManager.EnterGarageEntity enterGarageEntity = queue.remove(0);
                        // The callback is replaced for each banner, so only the current one
                        // schedules the next poll.
                        svgaView.setCallback(new BannerLoader.EmptyAnimationCallback() {
                            public void onFinished() {
                                super.onFinished();
                                svgaView.setVisibility(View.GONE);
                                sendEmptyMessageDelayed(1001, 200);
                            }
                        });
                        String text = enterGarageEntity.banner;
                        if (!TextUtils.isEmpty(text) && text.contains("[user]")) {
                            // A null nickname becomes empty: banner "[user] arrived" with no
                            // nickname shows " arrived", and replace swaps every occurrence.
                            String nickname = enterGarageEntity.nickname == null ? "" : enterGarageEntity.nickname;
                            text = text.replace("[user]", nickname);
                        }
                        BannerLoader.showBanner(svgaView, enterGarageEntity.url, text);
                    } else {
                        isPlaying = false;
                    }
                } else {
                    super.handleMessage(msg);
                }
            }
        };
        queue = new LinkedList<>();
    }
}
