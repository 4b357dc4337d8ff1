/*
 * Shows red-packet notifications as scrolling danmaku entries in an attached IDanmakuView and lets
 * a tap on one try to open the packet. The call order is attach, then initDanmaku, then
 * showRedPackets or showRedPacket; each notification goes through a user-info lookup, an optional
 * avatar download and finally createRedPacketDanmaku or the matching code in
 * RedPacketAvatarCallback. Every entry carries its packet id as tag, which removeDanmaku and
 * openRedPacket rely on. The callback classes read danmakuView, appContext, danmakuParser and
 * avatarBitmap directly, and release sets danmakuView to null, after which no entries are added
 * and the timer and snatch callbacks skip their view work.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.common.DensityUtil;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalo.iheima.widget.imageview.CenteredImageSpan;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

public class RedPacketDanmakuManager extends BaseController {
    public static final String TAG = RedPacketDanmakuManager.class.getSimpleName();
    /**
     * Gap between consecutive entries, in the units of the view's current time, multiplied by each
     * entry's index.
     */
    private static final int SHOW_INTERNEL = 1200;
    Context appContext;
    Bitmap avatarBitmap;
    IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
    private ContactInfoStruct contactInfo;
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy drawCallback = new DanmakuDrawCallback(this);
    private master.flame.danmaku.controller.DrawHandler.Callback timerCallback = new DanmakuTimerCallback(this);
    private IDanmakuView.OnDanmakuClickListener clickListener = new DanmakuClickCallback(this);

    public void attach(IDanmakuView danmakuView, Context appContext) {
        this.danmakuView = danmakuView;
        // Only the application context is kept; RedPacketSnatchCallback starts the detail screen
        // from it.
        this.appContext = appContext.getApplicationContext();
    }

    public void resume() {
        // Only a prepared view that is paused is resumed, so calling this twice or before
        // preparation has no effect.
        if (this.danmakuView != null && this.danmakuView.isPrepared() && this.danmakuView.isPaused()) {
            this.danmakuView.resume();
        }
    }

    public void pause() {
        if (this.danmakuView != null && this.danmakuView.isPrepared()) {
            this.danmakuView.pause();
        }
    }

    public void release() {
        if (this.danmakuView != null) {
            this.danmakuView.release();
            this.danmakuView = null;
        }
    }

    public void showRedPackets(long roomId, List<RedPacketNotification> redList) {
        if (this.danmakuView != null) {
            // Clearing first makes the list replace whatever was on screen. Each index comes from
            // indexOf, so [a, b, c] start at +0, +1200 and +2400, while equal notifications share
            // the first one's index and start time.
            this.danmakuView.removeAllDanmakus(true);
            for (RedPacketNotification redPacket : redList) {
                addRedPacketDanmaku(redPacket, redList.indexOf(redPacket));
            }
        }
    }

    public void removeDanmaku(int redAction, int status, long roomId, String packetId) {
        if (this.danmakuView != null && this.danmakuView.getDanmakuList() != null) {
            // Looks the entry up by its packet id tag; the other arguments are not used.
            this.danmakuView.removeDanmaku(this.danmakuView.getDanmakuList().findByTag(packetId));
        }
    }

    public void showRedPacket(long roomId, RedPacketNotification redPacketNoti) {
        if (this.danmakuView != null) {
            // A single packet always gets index 1, so it appears 1200 after the view's current
            // time.
            addRedPacketDanmaku(redPacketNoti, 1);
        }
    }

    SpannableStringBuilder buildIconText(String wishes) {
        // The six characters of "bitmap" are only placeholders covered by the red-packet icon
        // span. For "Hi" the result is "bitmap  Hi  ", 12 characters, with the icon over 0 to 6
        // and a fully transparent background span over all of it.
        SpannableStringBuilder result = new SpannableStringBuilder("bitmap");
        Drawable drawableRED = MyApplication.getAppContext().getResources().getDrawable(R.drawable.talriria_red_packet_icon);
        drawableRED.setBounds(0, 0, DensityUtil.dpToPx(25), DensityUtil.dpToPx(30));
        result.setSpan(new CenteredImageSpan(drawableRED), 0, "bitmap".length(), 17);
        result.append("  ");
        result.append(wishes);
        result.append("  ");
        result.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, result.length(), 18);
        return result;
    }

    SpannableStringBuilder buildAvatarSpan(SpannableStringBuilder spanBuilder, Drawable avatar) {
        // The eight-character "bitmap  " placeholder is covered by the avatar, so the full text
        // reads avatar, four spaces, icon, then the wish text.
        SpannableStringBuilder headerAvatar = new SpannableStringBuilder("bitmap  ");
        headerAvatar.setSpan(new CenteredImageSpan(avatar), 0, "bitmap  ".length(), 17);
        headerAvatar.append("    ");
        headerAvatar.append(spanBuilder);
        headerAvatar.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, headerAvatar.length(), 18);
        return headerAvatar;
    }

    public void setDanmakuClickEnabled(boolean enabled) {
        if (this.danmakuView != null) {
            if (enabled) {
                this.danmakuView.setOnDanmakuClickListener(this.clickListener);
            } else {
                this.danmakuView.setOnDanmakuClickListener(null);
            }
        }
    }

    public void initDanmaku() {
        this.danmakuContext = DanmakuContext.create();
        // setCacheStuffer installs RedPacketDanmakuStyler for drawing, together with the empty
        // DanmakuDrawCallback proxy.
        this.danmakuContext.setDanmakuStyle(2, new float[]{3.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new RedPacketDanmakuStyler(), this.drawCallback);
        // Without an attached view the parser is not created and danmakuParser stays null;
        // preparing the view leads in turn to DanmakuTimerCallback.prepared, which starts
        // playback.
        if (this.danmakuView != null) {
            this.danmakuParser = new DanmakuParserImpl(this);
            this.danmakuView.setCallback(this.timerCallback);
            this.danmakuView.setOnDanmakuClickListener(this.clickListener);
            this.danmakuView.prepare(this.danmakuParser, this.danmakuContext);
            this.danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void addRedPacketDanmaku(RedPacketNotification packetData, int index) {
        // danmakuContext is read without a null check, so initDanmaku must have run first. The
        // entry created here is only filled in by RedPacketAvatarCallback once the user lookup
        // answers.
        BaseDanmaku redPacketDanmaku = this.danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (redPacketDanmaku != null && this.danmakuView != null) {
            UserInfoCache.getInstance().getUserInfoByUid(packetData.uid, new RedPacketAvatarCallback(this, packetData, redPacketDanmaku, index));
        }
    }

    public void createRedPacketDanmaku(Bitmap avatarBitmap, RedPacketNotification packetData, int index) {
        BaseDanmaku redPacketDanmaku = this.danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (redPacketDanmaku != null && this.danmakuView != null) {
            Drawable head;
            // Without a bitmap the default contact icon is shown, so a failed or empty avatar load
            // still produces an entry.
            if (avatarBitmap != null) {
                head = new BitmapDrawable(MyApplication.getAppContext().getResources(), avatarBitmap);
            } else {
                head = MyApplication.getAppContext().getResources().getDrawable(R.drawable.talriria_default_contact_icon_male_circle);
            }
            head.setBounds(0, 0, DensityUtil.dpToPx(41), DensityUtil.dpToPx(41));
            redPacketDanmaku.text = buildAvatarSpan(buildIconText(packetData.packetMsg == null ? "恭喜发财，大吉大利！" : packetData.packetMsg), head);
            redPacketDanmaku.padding = 5;
            redPacketDanmaku.priority = 1;
            redPacketDanmaku.isLive = false;
            redPacketDanmaku.time = this.danmakuView.getCurrentTime() + ((long) (index * SHOW_INTERNEL));
            redPacketDanmaku.tag = packetData.packetId;
            // The size is (density - 0.6) * 20, or 20 without a displayer. For example, density 1.6
            // gives 20.
            redPacketDanmaku.textSize = (this.danmakuParser.getDisplayer() != null ? this.danmakuParser.getDisplayer().getDensity() - 0.6f : 1.0f) * 20.0f;
            redPacketDanmaku.textColor = -1;
            redPacketDanmaku.textShadowColor = 0;
            this.danmakuView.addDanmaku(redPacketDanmaku);
        }
    }

    void openRedPacket(BaseDanmaku danmaku) {
        try {
            // Entries without a tag are ignored; if the service is unbound the exception is
            // printed and the tap has no further effect.
            if (danmaku != null && danmaku.tag != null) {
                RedPacketOutlet.openRedPacketWithCallback(getRoomId(), danmaku.tag, new RedPacketSnatchCallback(this, danmaku));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public long getRoomId() {
        // Reads the room id from the session's current room info on every call.
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
    }

    void loadAvatar(String url, RedPacketNotification packet, int index) {
        // A null or empty url skips the download and uses the default avatar straight away.
        if (TextUtils.isEmpty(url)) {
            createRedPacketDanmaku(null, packet, index);
            return;
        }
        ImageCacheManager.getInstance().avatarLoader.get(url, new RedPacketImageCallback(this, packet, index));
    }

    /**
     * Draws the rounded background behind each entry and no text stroke, since drawStroke is
     * empty.
     */
    private static class RedPacketDanmakuStyler extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {
        final Paint paint = new Paint();

        private RedPacketDanmakuStyler() {
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // padding is forced to 5 before the base class measures, whatever the entry had set.
            danmaku.padding = 5;
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            Random r = new Random();
            // One of three background colours, picked at random
            int colorIndex = r.nextInt(3);
            if (colorIndex == 0) {
                this.paint.setColor(-604266737);
            } else if (colorIndex == 1) {
                this.paint.setColor(-604262385);
            } else {
                this.paint.setColor(-604259569);
            }
            // The rectangle starts 51dp in from the left edge, leaving the 41dp avatar outside the
            // coloured area, and is inset 1dp at top, right and bottom with 10px corners.
            canvas.drawRoundRect(new RectF(((float) DensityUtil.dpToPx(51)) + left, ((float) DensityUtil.dpToPx(1)) + top, (left + danmaku.paintWidth) - ((float) DensityUtil.dpToPx(1)), (top + danmaku.paintHeight) - ((float) DensityUtil.dpToPx(1))), 10.0f, 10.0f, this.paint);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }
    }
}
