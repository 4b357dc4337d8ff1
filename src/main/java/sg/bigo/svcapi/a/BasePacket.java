package sg.bigo.svcapi.a;

/**
 * A packet kept while it waits for its answer; packKey() is the key it is kept under.
 */
public abstract class BasePacket {
    public abstract long packKey();
}
