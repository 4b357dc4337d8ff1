/*
 * Runnable that carries a single public int value set at construction.
 */
package sg.bigo.talriria.iheima.chatroom.data;

public class PlaceholderRunnable implements Runnable {
    public int value;

    public PlaceholderRunnable(int value) {
        this.value = value;
    }

    public void run() {
    }
}
