/*
 * Contract for objects that can be emptied through one clear call; MemoryCache implements it.
 */
package sg.bigo.web.cache;

public interface Clearable {

    public abstract void clear();
}
