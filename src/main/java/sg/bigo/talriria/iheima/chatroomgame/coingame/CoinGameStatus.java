/*
 * Gson-backed bean for one round's shared state: a list of bet coins, result codes, timing values
 * and a map of player results, built from a JSON string.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.game.JsonBean;

public class CoinGameStatus extends JsonBean {
    public List<Integer> betCoin;
    public int result;
    public int newGameWaitTime;
    public int resultAnimTime;
    public int preResult;
    public Map<Integer, Integer> playerResult;
    public int countDownLeftTime;

    /**
     * Starts with empty collections, the list sized for two entries, so an object built directly
     * never has a null betCoin or playerResult.
     */
    public CoinGameStatus() {
        this.betCoin = new ArrayList<Integer>(2);
        this.playerResult = new HashMap<Integer, Integer>();
    }


    /**
     * Null input gives null. A Gson parse failure is logged through LogUtil and also gives null,
     * so callers must check the result.
     */
    public static CoinGameStatus fromJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        Gson gson = getGsonInstance();

        CoinGameStatus status = null;
        try {
            status = gson.fromJson(jsonStr, CoinGameStatus.class);

        } catch (Exception e) {
            LogUtil.error("CoinGameStatus ", " fromJson " + e.toString());
        }
        return status;
    }
}
