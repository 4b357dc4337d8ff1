/*
 * Holds a loaded resource's bytes, mime type and charset for building a WebResourceResponse.
 */
package sg.bigo.web.webcache.core.cache.entry;

public final class CacheEntry
{
    
    public byte[] data;
    public String mimeType;
    public String charset;
    
}
