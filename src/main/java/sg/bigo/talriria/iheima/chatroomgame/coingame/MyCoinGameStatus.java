/*
 * Gson-backed bean holding a list of bets, an int per-round earning and a long total earning,
 * built from a JSON string.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.game.JsonBean;

public class MyCoinGameStatus extends JsonBean {
    public List<Integer> myBet;
    public int roundEarn;
    public long totalEarn;

    /**
     * An empty list sized for two entries keeps myBet non-null on a directly built object.
     */
    public MyCoinGameStatus() {
         this.myBet = new ArrayList<Integer>(2);
    }



    /**
     * Returns null on null input or on any parse exception, and unlike CoinGameStatus.fromJson it
     * does not log the exception.
     */
    public static MyCoinGameStatus fromJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        Gson gson = getGsonInstance();

        MyCoinGameStatus status = null;
        try {
            status = gson.fromJson(jsonStr, MyCoinGameStatus.class);

        } catch (Exception e) {
        }
        return status;
    }
}
