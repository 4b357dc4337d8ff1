/*
 * Stands in for the remote-settings service that the app's settings fetch asks (api.example, path
 * /abconfig/config/getIncrementConfigs), which is not rebuilt: an HTTP server on this machine's loopback address.
 * A fetch (a POST of the client's JSON) is answered with the settings of the data file beside this one
 * (settings.json, read at each fetch) and a token that changes when the file does. The start command points the
 * app's setting "sdk.settings.url" at it.
 */
package standin.settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class SettingsService {
    /** The data file, from the project's folder (where the start command runs). */
    static final String DATA = "stubs/standin/settings/settings.json";
    private static HttpServer server;

    private SettingsService() {
    }

    /** The service's address, started on first use. */
    public static synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/abconfig/config/getIncrementConfigs", SettingsService::fetch);
            server.setExecutor(null);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void fetch(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String settings = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        byte[] body = ("{\"settings\": " + settings + ", \"token\": \"" + Integer.toHexString(settings.hashCode()) + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
