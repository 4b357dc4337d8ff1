/*
 * Gson-backed bean holding a bet result code and a coin amount, built from a JSON string.
 */
package sg.bigo.talriria.iheima.chatroomgame.coingame;

import com.google.gson.Gson;

import sg.bigo.xhalolib.sdk.module.game.JsonBean;

public class BetAction extends JsonBean {
    public int betResult;
    public int betCoins;


    /**
     * Returns null for null input, and also when Gson throws while parsing, because the exception
     * is dropped without logging.
     */
    public static BetAction fromJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        Gson gson = getGsonInstance();

        BetAction action = null;
        try {
            action = gson.fromJson(jsonStr, BetAction.class);

        } catch (Exception e) {
        }
        return action;
    }
}
