package sg.bigo.sdk.blivestat.info.eventstat;

import java.io.Serializable;
import java.util.Map;

/**
 * An event reported before the SDK was initialised, kept until it can be sent: its id, values,
 * protocol type (1 yy, 2 pb) and whether it was urgent or deferred.
 */
public class CacheEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String eventId;
    public Map<String, String> events;
    public int type;
    public boolean isHightPri;
    public boolean isDefer;
}
