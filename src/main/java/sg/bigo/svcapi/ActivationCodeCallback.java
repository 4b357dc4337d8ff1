/*
 * Declares no methods, so any class can implement it without adding code.
 */
package sg.bigo.svcapi;

public interface ActivationCodeCallback {
}
