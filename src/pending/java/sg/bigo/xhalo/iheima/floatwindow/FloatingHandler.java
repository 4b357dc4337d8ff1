/*
 * Dispatches message codes to the floating window service: 400 refreshes the view, while 500, 300
 * and 200 each start a different animation, and any other code is ignored. The no-argument Handler
 * constructor binds it to the looper of the thread that creates it, so messages are handled on
 * that thread.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.os.Handler;
import android.os.Message;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class FloatingHandler extends Handler {
    final FloatingWindowService floatService;

    FloatingHandler(FloatingWindowService service) {
        super();
        floatService = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 400:
                floatService.updateFloatView();
                break;

            case 500:
                floatService.startWaitHelloAnimation();
                break;

            case 300:
                floatService.startWaitingAnimation();
                break;

            case 200:
                floatService.startPlayHelloAnimation();
                break;
                
            default:
                break;
        }
    }

}
