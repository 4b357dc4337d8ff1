/*
 * Receives session events: a connection, status triples, reports and incoming request packets.
 */
package sg.bigo.svcapi.a;

public interface SessionCallback {

  void onConnected();

  void onStatus(int name, int params, int result);

  void onReport(ReportInfo info);

  void onRequest(RequestPacket request);
}
