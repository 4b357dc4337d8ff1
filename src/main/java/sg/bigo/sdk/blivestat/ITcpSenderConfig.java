/*
 * TCP sender configuration; adds nothing beyond the shared start, stop and callback contract.
 */
package sg.bigo.sdk.blivestat;

public interface ITcpSenderConfig extends ISenderConfig {
}
