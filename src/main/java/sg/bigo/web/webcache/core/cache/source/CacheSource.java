/*
 * Supplies in-memory resource bytes; callers treat a null result as nothing held.
 */
package sg.bigo.web.webcache.core.cache.source;

public interface CacheSource
{
    
    CacheData getData();
    
    
    final class CacheData
    {
        public byte[] bytes;
    }
}
