/*
 * An abstract subclass of androidx.room.e that declares no members of its own.
 */
package sg.bigo.web.webcache.core.cache.database;

import androidx.room.e;

public abstract class WebcacheDB extends e
{
    
    
}
