/*
 * The concrete WebcacheDB; its a() builds a d from this instance, two empty maps and the names
 * web_res and web_config.
 */
package sg.bigo.web.webcache.core.cache.database;

import androidx.room.d;

import java.util.HashMap;
import java.util.Set;

public final class WebcacheDB_Impl extends WebcacheDB
{
    
    @Override
    public d a()
    {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashSet = new HashMap<>(0);
        return new d(this, hashMap, hashSet,
                     "web_res", "web_config");
    }
    
}
