/*
 * Plain mutable record of one game round's identifiers, status, countdown and times, with its
 * parsed CoinGameStatus.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

public class CoinGameStatusStruct {
    public long roomId;
    public int gameType;
    public long gameId;
    public long gameStartTime;
    public int status;
    public byte pullType;
    public int gameRoundId;
    public CoinGameStatus gameStatus;
    public int countDown;
    public long statusTime;
}
