package sg.bigo.xhalolib.iheima.gif.resource;

/**
 * A gif held in the image memory cache: the file's bytes, whose size counts against the cache's
 * budget.
 */
public class BinderStub {
    private final byte[] data;

    public BinderStub(byte[] data) {
        this.data = data;
    }

    public int getByteCount() {
        return data == null ? 0 : data.length;
    }
}
