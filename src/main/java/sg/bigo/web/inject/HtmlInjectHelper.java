/*
 * Rewrites intercepted WebView HTML responses so that a script, read from a named app asset and
 * decrypted with AesDecryptor, is inserted at the start of the page's head. inject decides for
 * each response whether to rewrite it. injectScript reads the whole body, loads the script once
 * into cachedScript and re-serializes the page with Jsoup. closeResponseIfNeeded handles responses
 * that are not rewritten or whose rewrite fails.
 */
package sg.bigo.web.inject;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import sg.bigo.common.AppContext;
import sg.bigo.web.inject.crypto.AesDecryptor;

public final class HtmlInjectHelper {

    /**
     * The argument is the asset file name of the encrypted script; the script itself is loaded
     * only when the first HTML page arrives.
     */
    public HtmlInjectHelper(String s) {
        cachedScript = null;
        context = AppContext.getContext();
        assetName = s;
    }

    /**
     * Returns null when the response, its data or the URL is null. An HTML response whose URL does
     * not contain "js.html" gets a new response with the same MIME type and encoding over the
     * rewritten body; every other response, and any failure while rewriting, goes through
     * closeResponseIfNeeded with the boolean flag.
     */
    public final WebResourceResponse inject(String s, WebResourceResponse webresourceresponse, Boolean boolean1) {
        WebResourceResponse webresourceresponse1 = null;
        try {
            if (webresourceresponse != null && webresourceresponse.getData() != null && s != null) {
                String s1 = webresourceresponse.getEncoding();
                String s2 = webresourceresponse.getMimeType();
                if (s2.contains("text/html") && !s.contains("js.html"))
                    webresourceresponse1 = new WebResourceResponse(s2, s1, injectScript(context, webresourceresponse.getData(), s1));
                else
                    webresourceresponse1 = closeResponseIfNeeded(boolean1.booleanValue(), webresourceresponse);
            }

        } catch (Exception exception) {
            webresourceresponse1 = closeResponseIfNeeded(boolean1.booleanValue(), webresourceresponse);
        }
        return webresourceresponse1;
    }

    /**
     * With the flag set and a body present, the body stream is closed and null is returned so the
     * caller drops the response; otherwise the response comes back unchanged. An IOException while
     * closing is only logged.
     */
    private static WebResourceResponse closeResponseIfNeeded(boolean flag, WebResourceResponse webresourceresponse) {
        WebResourceResponse webresourceresponse1;
        if (!flag || webresourceresponse.getData() == null) {
            webresourceresponse1 = webresourceresponse;
        } else {
            webresourceresponse1 = null;
            try {
                webresourceresponse.getData().close();
            } catch (IOException ioexception) {
                Log.e("HtmlInjectHelper", ioexception.toString());
            }
        }
        return webresourceresponse1;
    }

    // Decrypts the bundled asset script once and prepends it to the <head> of HTML documents.
    private InputStream injectScript(Context context1, InputStream inputstream, String s) {
        try {
            // With no declared encoding, the platform default charset decodes the body here and
            // encodes it again later.
            String s1 = s == null ? new String(readStream(inputstream)) : new String(readStream(inputstream), s);
            injected: {
                // Case-insensitive prefix test on the raw text, so a body that starts with
                // whitespace or with any other doctype passes through without a script.
                if (s1.toUpperCase().startsWith("<!DOCTYPE HTML>")) {
                    // Decryption runs once per helper, and later pages reuse cachedScript. An
                    // empty asset or an empty decryption result breaks out and leaves the page
                    // text as it was read.
                    if (cachedScript == null) {
                        String s2 = new String(readStream(context1.getAssets().open(assetName)));
                        if (TextUtils.isEmpty(s2))
                            break injected;
                        cachedScript = AesDecryptor.decryptHex(s2, "AES_KEY_PLACEHOLDER");
                        if (TextUtils.isEmpty(cachedScript))
                            break injected;
                    }
                    Document document = Jsoup.parse(s1, "");
                    // Turning pretty printing off keeps the page's own whitespace and layout when
                    // it is serialized back.
                    document.outputSettings().prettyPrint(false);
                    Elements elements = document.getElementsByTag("head");
                    if (elements.size() > 0)
                        elements.get(0).prepend(cachedScript);
                    s1 = document.toString();
                }
            }
            // readStream has fully consumed the body, so a fresh in-memory stream is returned,
            // encoded with the same charset it was decoded with.
            return new ByteArrayInputStream(s == null ? s1.getBytes() : s1.getBytes(s));
        } catch (Exception exception) {
            // Any failure is rethrown unchecked so that inject's catch falls back to
            // closeResponseIfNeeded.
            throw new RuntimeException(exception.getMessage());
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, and closes the stream in
     * finally even when reading fails.
     */
    private static byte[] readStream(InputStream inputstream) throws IOException {
        try {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            byte abyte0[] = new byte[1024];
            int i;
            while ((i = inputstream.read(abyte0)) != -1)
                bytearrayoutputstream.write(abyte0, 0, i);
            return bytearrayoutputstream.toByteArray();
        } finally {
            inputstream.close();
        }
    }

    private String cachedScript;
    private final Context context;
    private final String assetName;
}
