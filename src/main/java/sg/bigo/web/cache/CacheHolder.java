/*
 * Empty final class with no members; CacheManager creates one instance of it.
 */
package sg.bigo.web.cache;

public final class CacheHolder {}
