/*
 * Part of the stand-in link server (see LinkServer): the tokens the server gives other apps in a user's name.
 * The consent page's token request (the first commit's GetAuthTokenByPkgReq: the app's package and the md5 of
 * its signature) gets a new token for that user and app, which the server keeps, in a GetAuthTokenRes
 * (status 0); a request that names no package gets no token (status 1). The same uri carries the user's own
 * token request (the first commit's GetAuthTokenReq: only the app id and the sequence, as the web pages ask for
 * the token they load with), which gets a new token for the user, kept under no package.
 */
package standin.link;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenByPkgReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenRes;

public final class AuthTokens implements LinkServer.Area {
    static final int TOKEN_BY_PACKAGE = 527389;
    static final int TOKEN_RES = 527645;
    /** The body of the user's own token request: the app id and the sequence. */
    static final int OWN_TOKEN_SIZE = 8;

    /** Each token given: the user and the app's package it was given for. */
    final Map<String, String> issued = new ConcurrentHashMap<>();

    public AuthTokens(LinkServer server) {
        server.on(TOKEN_BY_PACKAGE, (client, packet) -> {
            GetAuthTokenRes res = new GetAuthTokenRes();
            if (Wire.body(packet).remaining() == OWN_TOKEN_SIZE) {
                res.seqId = SdkPackets.read(packet, new GetAuthTokenReq()).seqId;
                res.token = UUID.randomUUID().toString();
                issued.put(res.token, client.uid + " ");
                client.send(TOKEN_RES, SdkPackets.wire(res));
                return;
            }
            GetAuthTokenByPkgReq req = SdkPackets.read(packet, new GetAuthTokenByPkgReq());
            res.seqId = req.seqId;
            if (req.packageName == null || req.packageName.isEmpty()) {
                res.status = 1;
                res.token = "";
            } else {
                res.token = UUID.randomUUID().toString();
                issued.put(res.token, client.uid + " " + req.packageName);
            }
            client.send(TOKEN_RES, SdkPackets.wire(res));
        });
    }
}
