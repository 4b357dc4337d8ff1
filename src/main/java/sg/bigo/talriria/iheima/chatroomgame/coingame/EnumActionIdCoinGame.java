/*
 * Action id codes: 1 for a bet, 2 for starting the next round.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

/**
 * 抛硬币游戏 actionid
 */
public class EnumActionIdCoinGame {

    public static final int BET = 1;
    public static final int START_NEXT_ROUND = 2;
}
