/*
 * Shows the room's web page dialog over a set-up host activity and drives its web component by
 * hand. Robolectric's WebView loads nothing, so the test calls the page's client callbacks itself:
 * a page start shows the loading status, and an error marks the load failed and shows the error
 * status. The first test also checks that retry causes exactly one reload and that back closes the
 * dialog; the second checks the JS bridge and the JavaScript setting.
 */
package sg.bigo.xhalo.iheima.chatroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.iheima.settings.BindEmailActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.web.HelloWebView;
import sg.bigo.xhalo.web.webcomponent.WebLoadEvents;

/** The room's web page sheet (WebViewDialog, opened by its constructor: nothing in the program opens it) loads a
 * page in its WebComponent; a failed load shows the error with its retry, which loads the page again; back closes it. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewDialogTest {
    @Test
    public void aFailedPageOffersRetryAndBackCloses() throws Exception {
        Activity host = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        WebViewDialog dialog = new WebViewDialog(host, 600);
        dialog.show();
        dialog.webView.loadUrl("https://page.example/event");
        // Idles the main looper so the posted load reaches the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());
        HelloWebView page = dialog.webView.findViewById(R.id.webcomponent_hellowebview);
        assertEquals("https://page.example/event", page.getUrl());

        WebLoadEvents client = (WebLoadEvents) page.getWebViewClient();
        client.onPageStarted(page, "https://page.example/event", null);
        assertTrue(dialog.webView.findViewById(R.id.webcomponent_status_loading).isShown());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        client.onReceivedError(page, -2, "host not found", "https://page.example/event");
        assertTrue(dialog.webView.isLoadFailed());
        assertTrue(dialog.webView.findViewById(R.id.webcomponent_status_error).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        ProgramHost.draw(dialog.getWindow().getDecorView(), "0-WebViewDialog");

        // The reload count is read before the retry click, so the check below needs exactly one
        // reload caused by the click.
        int reloads = shadowOf((android.webkit.WebView) page.getChildAt(0)).getReloadInvocations();
        dialog.webView.findViewById(R.id.webcomponent_status_retry).performClick();
        assertEquals(reloads + 1, shadowOf((android.webkit.WebView) page.getChildAt(0)).getReloadInvocations());

        // Back arrives as a key-up event handed straight to the dialog's onKeyUp.
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    /** The sheet's page is given the app's JS bridge (its handlers answer whitelisted pages), with JavaScript on. */
    @Test
    public void thePageGetsTheJsBridge() throws Exception {
        Activity host = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        WebViewDialog dialog = new WebViewDialog(host, 600);
        dialog.show();
        HelloWebView page = dialog.webView.findViewById(R.id.webcomponent_hellowebview);
        android.webkit.WebView view = (android.webkit.WebView) page.getChildAt(0);
        assertNotNull(shadowOf(view).getJavascriptInterface("bgo_bridge"));
        assertTrue(view.getSettings().getJavaScriptEnabled());
        dialog.dismiss();
    }
}
