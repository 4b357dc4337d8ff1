/*
 * Holds one request's command, string parameters and extra text, along with its service id, app id
 * and sequence number. packKey combines the service id and sequence number into one long.
 */
package sg.bigo.svcapi.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestPacket extends BasePacket {

  public static final String SEQ_ID_KEY = "seqId";
  public static final String UID_KEY = "uid";
  public static final String TIME_KEY = "time";

  public String cmd;
  public Map<String, String> params = new HashMap<>();
  public String extra;
  public int serviceId;
  public int appId;
  public int seqNum;

  public RequestPacket(int serviceId, int appId, int seqNum) {
    this.serviceId = serviceId;
    this.appId = appId;
    this.seqNum = seqNum;
  }

  /**
   * The uid is stored as its decimal string in extra; the other constructor leaves extra null.
   */
  public RequestPacket(int serviceId, int appId, int seqNum, int uid) {
    this.serviceId = serviceId;
    this.appId = appId;
    this.seqNum = seqNum;
    this.extra = String.valueOf(uid);
  }

  @Override
  public long packKey() {
    // seqNum's 32 bits take bits 0-31 and serviceId's low 16 bits take bits 48-63. For example,
    // serviceId 2 and seqNum 5 give 0x0002000000000005.
    long high = seqNum & 0xffffffffL;
    long low = serviceId & 0xffffL;
    return (low << 48) | high;
  }

  public void putParam(String key, String value) {
    // A null or empty key or value is dropped without notice, so this method never adds an empty
    // entry.
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
      return;
    }
    this.params.put(key, value);
  }
}
