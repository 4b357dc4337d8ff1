/*
 * Inserts a message into storage off the calling thread and writes the returned id back onto the
 * message object.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class MessageIdAssignTask implements Runnable {

    final YYMessage message;
    final GiftManager manager;

    MessageIdAssignTask(GiftManager gr, YYMessage yymessage) {
        super();
        manager = gr;
        message = yymessage;
    }

	@Override
	public void run() {
		try {
			// If the service is unbound the exception is printed and the id keeps its prior value.
			message.id = MessageOutlet.insertMessage(message);
		}
		catch(YYServiceUnboundException yyserviceunboundexception) {
			yyserviceunboundexception.printStackTrace();
		}
	}
}
