package sg.bigo.xhalo.web.base;

import sg.bigo.web.jsbridge.core.JsManager;
import sg.bigo.xhalo.web.webcomponent.WebComponent;

/** What the JS methods and page events of a WebComponent reach it through; released with the component. */
public abstract class WebComponentProvider {
    private boolean released;

    public abstract JsManager getJsEngine();

    public abstract void goBackOrClose();

    public abstract void close();

    public abstract boolean isWebComponentAlive();

    public abstract WebComponent getWebComponent();

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
