/*
 * Result callback for a buddy request. It shows a short failure or success toast through the
 * application context and, on success, builds a property that carries the user id as an unsigned
 * number.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.service.ResultListener;

class SendRequestCallback implements ResultListener {
    final SendRequestClickListener outer;
    final int userId;

    SendRequestCallback( SendRequestClickListener outer, int userId ) {
        this.outer = outer;
        this.userId = userId;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onFailure( int i ) throws RemoteException {
        Toast.makeText( outer.activity.getApplicationContext(), R.string.talriria_sending_request_failed, Toast.LENGTH_SHORT ).show();
    }

    public void onSuccess() throws RemoteException {
        Toast.makeText( outer.activity.getApplicationContext(), R.string.talriria_request_already_send, Toast.LENGTH_SHORT ).show();
        Property property = new Property();
        // Masking with 4294967295 reads the int as unsigned 32-bit, so a uid of -1 becomes
        // "4294967295".
        property.putString( "uid", String.valueOf( ( ( long ) this.userId ) & 4294967295L ) );
    }
}
