/*
 * Declares an empty interface with no methods of its own.
 */
package sg.bigo.svcapi;

public interface ServiceClient {
}
