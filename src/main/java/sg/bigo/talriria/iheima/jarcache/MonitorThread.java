/*
 * Calls cleanStaleJars every 60 seconds until the stopped flag is set; any exception, including an
 * interrupt during sleep, ends the thread.
 */
package sg.bigo.talriria.iheima.jarcache;

class MonitorThread extends Thread {

    final Bootstrap cleaner;

    MonitorThread(Bootstrap cleaner, String name) {
        super(name);
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            while (!cleaner.stopped) {
                cleaner.cleanStaleJars();
                Thread.sleep(60000L);
            }
        } catch (Exception e) {
            // stop running
        }
    }
}
