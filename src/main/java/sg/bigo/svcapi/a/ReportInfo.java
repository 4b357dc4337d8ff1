/*
 * Collects labelled values into a single comma-separated summary string, next to plain public
 * fields for status, codes, host, network type and url. Each setter formats its value and appends
 * it as a "name:value" pair through appendField.
 */
package sg.bigo.svcapi.a;

import java.util.Date;

import sg.bigo.svcapi.util.DateFormatter;

public class ReportInfo {
  public String summary;

  public int status;
  public int errorCode;
  public int sequence;
  public int retryCount;
  public String hostName;
  public int netType;
  public String url;

  /**
   * A null summary is first set to "", so the first pair gets no separator; later pairs are
   * preceded by ", ". For example, setIp("a") then setVersion(3) gives "ip:a, version:3".
   */
  private void appendField(String name, String value) {
    if (summary == null) {
      summary = "";
    } else {
      summary = summary + ", ";
    }
    summary = summary + name;
    summary = summary + ":";
    summary = summary + value;
  }

  public void setIp(String value) {
    appendField("ip", value);
  }

  public void setPassTime(long value) {
    appendField("passTime", String.valueOf(value));
  }

  public void setEventTime(long value) {
    appendField("eventTime", DateFormatter.format(new Date(value)));
  }

  public void setVersion(int value) {
    appendField("version", String.valueOf(value));
  }
}
