/*
 * Part of the stand-in link server (see LinkServer): the rooms' coin game, whose game server is not rebuilt. A room's
 * owner opens the game (StartGameReq, 396), which starts its first round; a round takes bets on head or tail
 * (GamePlayerActionReq, 1164: action 1 with a BetAction) for roundSeconds, then the coin falls on a random face when
 * both faces hold bets (else the round has no result) and each bettor earns what he put on that face less what he
 * put on the other; the owner starts the next round (action 2) and closes the game (ExitGameReq, 2700). A player's
 * own status (GameGetMyStatusReq, 2188: his bets, last round's and total earnings) and the room's snapshot
 * (GameGetSnapshotReq, 1676: status, round, bets, results) are answered as they stand. Each change (round started,
 * bet, result, closed) goes to the room's members as GameStatusChangedNotify (908) inside the room's push of a
 * member's packet (ChatRoomHandler.ROOM_BROADCAST_PUSH). Each bet's coins are taken from the bettor's wallet
 * (Wallets), and a bet he cannot pay is refused (CoinGameController.RES_NOT_ENOUGH_COINS); when the coin falls each
 * bettor gets back his bet on that face and as much again (a round with no result gives every bet back).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import sg.bigo.talriria.iheima.chatroomgame.coingame.BetAction;
import sg.bigo.talriria.iheima.chatroomgame.coingame.CoinGameStatus;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumActionIdCoinGame;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumCoinResult;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumStatusCoinGame;
import sg.bigo.talriria.iheima.chatroomgame.coingame.MyCoinGameStatus;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.CoinGameController;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.game.ExitGameReq;
import sg.bigo.xhalolib.sdk.protocol.game.ExitGameRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetMyStatusReq;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetMyStatusRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetSnapshotReq;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetSnapshotRes;
import sg.bigo.xhalolib.sdk.protocol.game.GamePlayerActionReq;
import sg.bigo.xhalolib.sdk.protocol.game.GamePlayerActionRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameStatusChangedNotify;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameReq;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameRes;

public final class CoinGames implements LinkServer.Area {
    static final int START = 396, START_RES = 652, ACTION = 1164, ACTION_RES = 1420, MY_STATUS = 2188, MY_STATUS_RES = 2444,
            SNAPSHOT = 1676, SNAPSHOT_RES = 1932, EXIT = 2700, EXIT_RES = 2956, STATUS_CHANGED = 908;
    /** Seconds the next round waits for the owner, and the result's animation, as the status tells the players. */
    static final int NEW_GAME_WAIT = 30, RESULT_ANIM = 1;

    /** The coin game of one room. */
    static final class Game {
        final long roomId;
        final int owner;
        int status = EnumStatusCoinGame.READY;
        int round;
        long roundEnds;
        int result = EnumCoinResult.NONE;
        int preResult = EnumCoinResult.NONE;
        /** This round's bets: uid to the coins on head and on tail. */
        final Map<Integer, int[]> bets = new LinkedHashMap<>();
        /** The last settled round's earnings, and each player's total. */
        final Map<Integer, Integer> roundEarn = new HashMap<>();
        final Map<Integer, Long> totalEarn = new HashMap<>();

        Game(long roomId, int owner) {
            this.roomId = roomId;
            this.owner = owner;
        }
    }

    private final LinkServer server;
    private final Map<Long, Game> games = new HashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CoinGames");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private volatile int roundSeconds = 10;

    public CoinGames(LinkServer server) {
        this.server = server;
        server.on(START, (client, packet) -> {
            StartGameReq req = SdkPackets.read(packet, new StartGameReq());
            StartGameRes res = new StartGameRes();
            res.seqId = req.seqId;
            Rooms.Room room = server.area(Rooms.class).rooms.get(req.gid);
            Game game = games.get(req.gid);
            res.resCode = room == null ? 404 : room.info.ownerUid != client.uid ? 403 : game != null ? 409 : 200;
            if (res.resCode == 200) {
                game = new Game(req.gid, client.uid);
                games.put(req.gid, game);
                startRound(game);
            }
            res.gameStatus = game != null ? game.status : EnumStatusCoinGame.NOTINIT;
            res.extraInfo = game != null ? status(game).toJsonString() : "";
            client.send(START_RES, SdkPackets.wire(res));
            if (res.resCode == 200) {
                push(game, EnumActionIdCoinGame.START_NEXT_ROUND, client.uid, 0);
            }
        });
        server.on(ACTION, (client, packet) -> {
            GamePlayerActionReq req = SdkPackets.read(packet, new GamePlayerActionReq());
            Game game = games.get(req.gid);
            int code;
            if (game == null) {
                code = 404;
            } else if (req.action == EnumActionIdCoinGame.START_NEXT_ROUND) {
                code = game.owner != client.uid ? 403 : game.status == EnumStatusCoinGame.PLAYING ? 409 : 200;
                if (code == 200) {
                    startRound(game);
                }
            } else if (req.action == EnumActionIdCoinGame.BET) {
                BetAction bet = BetAction.fromJson(req.jsonInfo);
                code = game.status != EnumStatusCoinGame.PLAYING ? 409
                        : bet == null || bet.betCoins <= 0 || (bet.betResult != EnumCoinResult.HEAD && bet.betResult != EnumCoinResult.TAIL) ? 400
                        : !server.area(Wallets.class).pay(client.uid, bet.betCoins, 0) ? CoinGameController.RES_NOT_ENOUGH_COINS : 200;
                if (code == 200) {
                    game.bets.computeIfAbsent(client.uid, u -> new int[2])[bet.betResult] += bet.betCoins;
                }
            } else {
                code = 400;
            }
            GamePlayerActionRes res = new GamePlayerActionRes();
            res.seqId = req.seqId;
            res.resCode = code;
            res.gid = req.gid;
            res.chatId = req.chatId;
            res.gameType = req.gameType;
            res.action = req.action;
            res.position = req.position;
            res.jsonInfo = game != null ? status(game).toJsonString() : "";
            client.send(ACTION_RES, SdkPackets.wire(res));
            if (code == 200) {
                push(game, req.action, client.uid, req.position);
            }
        });
        server.on(MY_STATUS, (client, packet) -> {
            GameGetMyStatusReq req = SdkPackets.read(packet, new GameGetMyStatusReq());
            Game game = games.get(req.gid);
            GameGetMyStatusRes res = new GameGetMyStatusRes();
            res.seqId = req.seqId;
            res.resCode = 200;
            res.myStatus = game != null ? game.status : EnumStatusCoinGame.NOTINIT;
            MyCoinGameStatus mine = new MyCoinGameStatus();
            if (game != null) {
                int[] bet = game.bets.getOrDefault(client.uid, new int[2]);
                mine.myBet.addAll(Arrays.asList(bet[0], bet[1]));
                mine.roundEarn = game.roundEarn.getOrDefault(client.uid, 0);
                mine.totalEarn = game.totalEarn.getOrDefault(client.uid, 0L);
            }
            res.extraInfo = mine.toJsonString();
            client.send(MY_STATUS_RES, SdkPackets.wire(res));
        });
        server.on(SNAPSHOT, (client, packet) -> {
            GameGetSnapshotReq req = SdkPackets.read(packet, new GameGetSnapshotReq());
            Game game = games.get(req.gid);
            GameGetSnapshotRes res = new GameGetSnapshotRes();
            res.seqId = req.seqId;
            res.resCode = 200;
            res.gameType = req.appId;
            res.gameStatus = game != null ? game.status : EnumStatusCoinGame.NOTINIT;
            res.jsonInfo = "";
            if (game != null) {
                res.round = game.round;
                res.currentUid = game.owner;
                for (Map.Entry<Integer, int[]> bet : game.bets.entrySet()) {
                    res.players.add(bet.getKey());
                    res.positions.add(bet.getValue()[EnumCoinResult.HEAD] >= bet.getValue()[EnumCoinResult.TAIL] ? EnumCoinResult.HEAD : EnumCoinResult.TAIL);
                }
                res.jsonInfo = status(game).toJsonString();
            }
            res.timestamp = System.currentTimeMillis();
            client.send(SNAPSHOT_RES, SdkPackets.wire(res));
        });
        server.on(EXIT, (client, packet) -> {
            ExitGameReq req = SdkPackets.read(packet, new ExitGameReq());
            Game game = games.get(req.gid);
            ExitGameRes res = new ExitGameRes();
            res.seqId = req.seqId;
            res.resCode = game == null ? 404 : game.owner != client.uid ? 403 : 200;
            if (res.resCode == 200) {
                games.remove(req.gid);
                game.status = EnumStatusCoinGame.NOTINIT;
            }
            res.gameStatus = game != null ? game.status : EnumStatusCoinGame.NOTINIT;
            res.extraInfo = "";
            client.send(EXIT_RES, SdkPackets.wire(res));
            if (res.resCode == 200) {
                push(game, 0, client.uid, 0);
            }
        });
    }

    /** The length of a round's betting, in seconds (the game server's setting; 10 at first). */
    public void setRoundSeconds(int seconds) {
        roundSeconds = seconds;
    }

    private void startRound(Game game) {
        game.status = EnumStatusCoinGame.PLAYING;
        game.round++;
        game.bets.clear();
        game.preResult = game.result;
        game.result = EnumCoinResult.NONE;
        game.roundEnds = System.currentTimeMillis() + roundSeconds * 1000L;
        final int round = game.round;
        clock.schedule(() -> {
            synchronized (server) {
                if (games.get(game.roomId) == game && game.round == round && game.status == EnumStatusCoinGame.PLAYING) {
                    settle(game);
                }
            }
        }, roundSeconds, TimeUnit.SECONDS);
    }

    /** The round's betting is over: the coin falls (when both faces hold bets) and the bettors earn. */
    private void settle(Game game) {
        int[] total = totals(game);
        game.result = total[EnumCoinResult.HEAD] > 0 && total[EnumCoinResult.TAIL] > 0 ? random.nextInt(2) : EnumCoinResult.NONE;
        game.roundEarn.clear();
        for (Map.Entry<Integer, int[]> bet : game.bets.entrySet()) {
            int earn = game.result == EnumCoinResult.NONE ? 0 : bet.getValue()[game.result] - bet.getValue()[1 - game.result];
            game.roundEarn.put(bet.getKey(), earn);
            game.totalEarn.merge(bet.getKey(), (long) earn, Long::sum);
            // the bets were paid: the winning face's bet comes back doubled, or (no result) each bet comes back
            int back = game.result == EnumCoinResult.NONE ? bet.getValue()[0] + bet.getValue()[1] : 2 * bet.getValue()[game.result];
            server.area(Wallets.class).give(bet.getKey(), back, 0);
        }
        game.status = EnumStatusCoinGame.RESULT;
        push(game, 0, game.owner, 0);
    }

    private static int[] totals(Game game) {
        int[] total = new int[2];
        for (int[] bet : game.bets.values()) {
            total[0] += bet[0];
            total[1] += bet[1];
        }
        return total;
    }

    /** The round as the players read it (CoinGameStatus). */
    private static CoinGameStatus status(Game game) {
        CoinGameStatus s = new CoinGameStatus();
        int[] total = totals(game);
        s.betCoin.add(total[0]);
        s.betCoin.add(total[1]);
        s.result = game.result;
        s.preResult = game.preResult;
        s.newGameWaitTime = NEW_GAME_WAIT;
        s.resultAnimTime = RESULT_ANIM;
        s.playerResult.putAll(game.roundEarn);
        s.countDownLeftTime = game.status != EnumStatusCoinGame.PLAYING ? 0
                : (int) Math.max(0, (game.roundEnds - System.currentTimeMillis() + 999) / 1000);
        return s;
    }

    /** Tells the room's members of the game's change, as the room pushes a member's packet. */
    private void push(Game game, int action, int fromUid, int position) {
        Rooms.Room room = server.area(Rooms.class).rooms.get(game.roomId);
        if (room == null) {
            return;
        }
        GameStatusChangedNotify notify = new GameStatusChangedNotify();
        notify.gid = game.roomId;
        notify.chatRoomId = game.roomId;
        notify.gameStatus = game.status;
        notify.action = action;
        notify.fromUid = fromUid;
        notify.position = position;
        notify.round = game.round;
        notify.players = new ArrayList<>(game.bets.keySet());
        notify.timestamp = System.currentTimeMillis();
        notify.jsonInfo = game.status == EnumStatusCoinGame.NOTINIT ? "" : status(game).toJsonString();
        ByteBuffer body = ByteBuffer.allocate(notify.size2()).order(ByteOrder.LITTLE_ENDIAN);
        notify.marshall2(body);
        Rooms.Out push = new Rooms.Out().i(fromUid).i(0).l(game.roomId).i(STATUS_CHANGED).bytes(body.array());
        Wire.push(server, room.members, ChatRoomHandler.ROOM_BROADCAST_PUSH, push);
    }
}
