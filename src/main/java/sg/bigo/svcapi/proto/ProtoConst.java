package sg.bigo.svcapi.proto;

/**
 * Fixed values of the stat packets: the type of a connection stat record and the uri under
 * which call stats are sent.
 */
public final class ProtoConst {
    public static final int CONN_STATS_TYPE = 1;
    public static final int REQ_ID = 5636;

    private ProtoConst() {
    }
}
