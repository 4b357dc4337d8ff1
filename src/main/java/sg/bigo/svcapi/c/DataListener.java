/*
 * Receives incoming data, as a command with its bytes, or a bare command code.
 */
package sg.bigo.svcapi.c;

public interface DataListener {

  void onData(int cmd, byte[] bytes);

  void onCode(int cmd);
}
