/*
 * Receives a file-message task result and, when the code is non-zero and a context was given,
 * opens the contact or timeline screen with that code; a zero result does nothing.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

import android.content.Context;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.sdk.module.filemsg.FileMsgModule;

public class ShareResultHandler implements FileMsgModule.Task.ResultCallback {

	Context context;
	
	public ShareResultHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void onResult(int res) {
		if (res != 0 && context != null) {
			ContactActivityLauncher.openContactOrTimeline(context, res);
		}
	}
}
