/*
 * Declares no methods; implementing it needs no code at all.
 */
package sg.bigo.svcapi;

public interface AddressProvider {
}
