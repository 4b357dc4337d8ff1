/*
 * Holds no fields or methods; an instance carries only its type.
 */
package sg.bigo.svcapi;

public class ConnectOption {
}
