/*
 * Stands in for the file store the app uploads pictures and videos to (upload.filestore.example), and for the
 * log server its feedback uploads the log files to (a multipart POST under /logs/, kept as a .zip),
 * which are not rebuilt: an HTTP server on this machine's loopback address. An upload (a multipart
 * POST under /FileUploadDownload/) keeps the file's bytes and answers the store's JSON, "url" and
 * "url_t" naming the file after the MD5 of its bytes ("yycall_<md5>"); a GET of that url gives the
 * bytes back. The start command points the app's setting "sdk.filestore.url" at it.
 */
package standin.filestore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileStore {
    private static HttpServer server;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private FileStore() {
    }

    /** The store's address, started on first use. */
    public static synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/FileUploadDownload/", FileStore::upload);
            server.createContext("/logs/", FileStore::upload);
            server.createContext("/files/", FileStore::download);
            server.setExecutor(null);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The names of the files stored. */
    public static java.util.Set<String> names() {
        return FILES.keySet();
    }

    /** Keeps a file of the servers' own (a placeholder picture) under this name, as an upload keeps one; its url. */
    public static String keep(String name, byte[] file) throws IOException {
        FILES.put(name, file);
        return url() + "/files/" + name;
    }

    /** The bytes stored under a url this store answered, or null. */
    public static byte[] get(String url) {
        return FILES.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private static void upload(HttpExchange ex) throws IOException {
        byte[] file = filePart(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        if (file == null) {
            answer(ex, 400, "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = ex.getRequestURI().getPath();
        String name = "yycall_" + md5(file) + (path.startsWith("/logs/") ? ".zip" : path.endsWith("_t.php") ? ".jpg" : ".mp4");
        FILES.put(name, file);
        String url = url() + "/files/" + name;
        answer(ex, 200, ("{\"url\":\"" + url + "\",\"url_t\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = FILES.get(path.substring(path.lastIndexOf('/') + 1));
        answer(ex, file != null ? 200 : 404, file != null ? file : new byte[0]);
    }

    /** The bytes of the multipart body's part that carries a file name. */
    static byte[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(sep); at >= 0; at = text.indexOf(sep, at + sep.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf(sep, at + sep.length());
            if (headersEnd < 0 || next < 0) {
                break;
            }
            if (text.substring(at, headersEnd).contains("filename=")) {
                int start = headersEnd + 4;
                int end = next - 2;
                byte[] part = new byte[Math.max(0, end - start)];
                System.arraycopy(body, start, part, 0, part.length);
                return part;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
