/*
 * Shared thread pool for contact-pull work; it exposes the executor and lets callers check for or
 * withdraw a task still waiting in the queue.
 */
package sg.bigo.xhalolib.iheima.contacts.cache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor {
    ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(40);
    private static RequestExecutor instance = null;

    private RequestExecutor() {
        // Two core threads, a third only once the 40-slot queue is full, and idle extra threads
        // drop after 200 ms; past that, AbortPolicy throws RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(2, 3, 200, TimeUnit.MILLISECONDS, this.taskQueue, new ThreadPoolExecutor.AbortPolicy());
    }

    public synchronized static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public void cancelTask(Runnable task) {
        this.executor.getQueue().remove(task);
    }

    public boolean isQueued(Runnable task) {
        // Like cancelTask, this checks only tasks still waiting, not ones already running.
        return this.executor.getQueue().contains(task);
    }
}
