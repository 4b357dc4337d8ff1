/*
 * Part of the stand-in link server (see LinkServer): the devices' push tokens. The push services' stand-ins give
 * the app no token, so it never uploads one and at each sign-in asks the server to forget its device's token
 * (PushManager's PCS_RemoveDeviceToken); the server then holds none for that user, which it answers with 200.
 */
package standin.link;

import sg.bigo.sdk.push.proto.PCS_RemoveDeviceToken;
import sg.bigo.sdk.push.proto.PCS_RemoveDeviceTokenRes;

final class PushTokens implements LinkServer.Area {
    static final int REMOVE = 138269, REMOVE_RES = 138525;

    PushTokens(LinkServer server) {
        server.on(REMOVE, (client, packet) -> {
            LinkServer.read(packet, new PCS_RemoveDeviceToken());
            PCS_RemoveDeviceTokenRes res = new PCS_RemoveDeviceTokenRes();
            res.resCode = 200;
            client.send(REMOVE_RES, res);
        });
    }
}
