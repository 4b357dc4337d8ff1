/*
 * Pooled carrier for one queued log line; obtain reuses up to 64 released events and overwrites
 * their fields, and recycle returns an event, which is dropped when the pool is full.
 */
package sg.bigo.chunk;

final class LogEvent {

    private static Pools.Pool<LogEvent> pool = new Pools.SynchronizedPool<>(64);


    public int level;
    public String tag;
    public String message;

    public static LogEvent obtain(int level, String tag, String message) {


        LogEvent event = pool.acquire();

        if (event == null) {
            event = new LogEvent();
        }

        event.level = level;
        event.tag = tag;
        event.message = message;

        return event;
    }

    public final void recycle() {
        pool.release(this);
    }

}
