/*
 * Plain holder for one scrolling broadcast; the constructor stamps createTime with uptime
 * milliseconds, which RoomAnounanceRL compares against a 120-second limit.
 */
package sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance;

import android.os.SystemClock;

public final class AnounanceData {
    public String message;
    public long expireTime;
    public int sendType;
    public int redValue;
    public int greenValue;
    public int blueValue;
    public String linkUrl;
    public int speed;
    long createTime=0;
    AnounanceData() {
        this.createTime= SystemClock.uptimeMillis();
    }

}
