/*
 * Three integer codes, 0 to 2, for the idle, showing and hiding phases.
 */
package sg.bigo.talriria.iheima.chatroom.game;

public class CoinGameAnimState {
    public static final int IDLE = 0;
    public static final int SHOWING = 1;
    public static final int HIDING = 2;
}
