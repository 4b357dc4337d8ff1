/*
 * Runnable that calls onComplete on each TokenCallback in the given StrangerContactInfoPuller's
 * callbacks, if there are any.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.HashSet;
import java.util.Iterator;

class PullCompleteNotifier implements Runnable {
    final StrangerContactInfoPuller puller;
    
    PullCompleteNotifier(StrangerContactInfoPuller paramStrangerContactInfoPuller)
    {
      puller = paramStrangerContactInfoPuller;
    }
    
    @Override
    public void run()
    {
      if ((puller.callbacks != null) && (puller.callbacks.size() > 0))
      {
        // Iterating a HashSet copy lets callbacks register or unregister during onComplete without
        // affecting this pass. Entries that are equal are called only once.
        Iterator localIterator = new HashSet(puller.callbacks).iterator();
        while (localIterator.hasNext())
          ((StrangerContactInfoPuller.TokenCallback)localIterator.next()).onComplete();
      }
    }
  }
