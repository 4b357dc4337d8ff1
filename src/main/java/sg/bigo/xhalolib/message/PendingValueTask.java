/*
 * Turns one message's fields into a ContentValues row and queues it on the given
 * SearchMessageManager. It then schedules that manager's saveValuesTask on the main handler for 5
 * seconds later.
 */
package sg.bigo.xhalolib.message;

import android.content.ContentValues;

import sg.bigo.xhalolib.iheima.content.db.table.ChatUpgrader;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class PendingValueTask
  implements Runnable
{
  final long chatId;
  final String content;
  final long id;
  final SearchMessageManager manager;
  final long time;
  final int type;
  
  public PendingValueTask(SearchMessageManager manager, long id, long chatId, String content, long time, int type)
  {
    this.manager = manager;
    this.id = id;
    this.chatId = chatId;
    this.content = content;
    this.time = time;
    this.type = type;
  }
  
  public final void run()
  {
    ContentValues values = ChatUpgrader.createContentValues(this.id, this.chatId, this.content, this.time, this.type);
    if (values == null) {
      // Nothing is queued or scheduled when createContentValues rejects the input.
      return;
    }
    synchronized (this.manager.pendingValues)
    {
      this.manager.pendingValues.add(values);
    }
    // Removing first restarts the delay, so rows queued within 5 s of each other are saved in one
    // batch.
    MainHandler.getHandler().removeCallbacks(this.manager.saveValuesTask);
    MainHandler.getHandler().postDelayed(this.manager.saveValuesTask, 5000L);
  }
}
