/*
 * Handles the red-packet reply to a request started by KuaiyaPromo.checkKuaiyaStatus. It stores
 * whether the packet was taken, shows a dialog on a fresh grant, and reports to the callback.
 * Every reply path clears KuaiyaPromo.requesting so a new request can start.
 */
package sg.bigo.talriria.promo;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallDialogs;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackRedPacketResListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

final class KuaiyaDialbackListener implements CallbackRedPacketResListener{
    final String channelName;
    final KuaiyaPromo.PromoCallback listener;
    final BaseActivity activity;
    
    KuaiyaDialbackListener(BaseActivity activity, String channelName, KuaiyaPromo.PromoCallback listener){
        this.activity = activity;
        this.channelName = channelName;
        this.listener = listener;
    }
    
    @Override
    public IBinder asBinder(){
        return null;
    }
    
    @Override
    public void onRedPacketRes(int result, int code, String imsi, int order_type) throws RemoteException {
        switch (code) {
        // these codes mark the red packet as already taken
        case 0:
        // Codes 1, 2 and 5 only store the taken flag; they skip the callback, so the caller hears
        // nothing for them.
        case 1:
        case 2:
        case 5:
            KuaiyaPromo.setHasGet(activity, true);
            
            // Only code 0 registers a null dialback listener, shows the channel's dialog and
            // reports success. If the dialog cannot show now, the need-show flag makes
            // showIfNeeded retry it later.
            if(0 == code){
                try {
                    DialbackHelper.registerDialbackListener((CallbackPullResListener) null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                
                if(!CallDialogs.showKuaiyaDialogForType(activity, channelName)){
                    KuaiyaPromo.setNeedShow(activity, true);
                }
                
                if(listener != null){
                    listener.onResult(true);
                }
            }
            
            KuaiyaPromo.requesting = false;
            break;
        // Any other code leaves the taken flag alone, so a later checkKuaiyaStatus may request
        // again.
        default:
            if(listener != null){
                listener.onResult(false);
            }
            
            KuaiyaPromo.requesting = false;
            break;
        }
        
    }

    @Override
    public void onRedPacketFail(int result) throws RemoteException {
        if(listener != null){
            listener.onResult(false);
        }
        KuaiyaPromo.requesting = false;
    }
}
