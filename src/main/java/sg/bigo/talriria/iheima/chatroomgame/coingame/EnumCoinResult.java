/*
 * Integer coin result codes: head is 0, tail is 1, and 2 means no result.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

public class EnumCoinResult {
    public static final int HEAD = 0;
    public static final int TAIL = 1;
    public static final int NONE = 2;

}
