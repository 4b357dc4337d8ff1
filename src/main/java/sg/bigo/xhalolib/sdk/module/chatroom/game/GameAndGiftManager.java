package sg.bigo.xhalolib.sdk.module.chatroom.game;

import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.NotifyPlayDiceResult;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice.PlayDiceRequest;

/**
 * The room's dice game on the link: option 0 rolls (the dice button), option 1 ends the owner's
 * roll. The result comes back as NotifyPlayDiceResult.
 */
public final class GameAndGiftManager {
    private GameAndGiftManager() {
    }

    public static void startGame(long roomId, byte option) throws YYServiceUnboundException {
        playDice(roomId, option);
    }

    public static void sendGameAction(long roomId, byte option) throws YYServiceUnboundException {
        playDice(roomId, option);
    }

    private static void playDice(long roomId, byte option) throws YYServiceUnboundException {
        ILinkd linkd = YYGlobals.getLinkd();
        if (linkd == null) {
            return;
        }
        PlayDiceRequest request = new PlayDiceRequest();
        request.seqId = (int) SystemClock.elapsedRealtime();
        request.gid = roomId;
        request.option = option;
        try {
            linkd.sendPacket(ProtoUtil.toByteBuffer(PlayDiceRequest.uri, request).array(), NotifyPlayDiceResult.uri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
