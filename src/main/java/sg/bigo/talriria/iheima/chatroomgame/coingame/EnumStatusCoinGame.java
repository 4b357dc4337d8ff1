/*
 * Integer game status codes: 0 through 3 cover ready, playing, result and owner timeout, and 99 is
 * kept apart for the uninitialised state.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

public class EnumStatusCoinGame {


    /**
     * 已准备好
     */
    public static final int READY = 0;
    /**
     * 游戏中
     */
    public static final int PLAYING = 1;
    /**
     * 结果阶段
     */
    public static final int RESULT = 2;
    /**
     * 房主超时
     */
    public static final int OWNER_TIMEOUT = 3;
    /**
     * 未初始化
     */
    public static final int NOTINIT = 99;
}
