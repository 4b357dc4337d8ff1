/*
 * Supplies two integer settings for deferred events: a maximum count and a timeout.
 */
package sg.bigo.sdk.blivestat.config;

public interface IDeferEventConfig {
	int getMaxDeferCount();
	int getDeferTimeout();
}
