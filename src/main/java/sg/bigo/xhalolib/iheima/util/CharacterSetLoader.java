/*
 * Loads the characters of a UTF-8 raw resource into an in-memory set once per process and answers
 * membership questions against that set. The singleton keeps the application context, and
 * loadCharacters must succeed before containsCharacter can return true. A static flag makes every
 * later load call return true without reading again, whatever resource id it is given.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CharacterSetLoader {

    /**
     * Static, and set only by a load that finishes, so a failed load leaves it false and a later
     * call reads again.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);
    private static CharacterSetLoader instance = null;
    
    private Context context;
    private Set<Character> charSet = new HashSet<Character>();
    
    private CharacterSetLoader(Context context) {
        this.context = context;
    }
    
    public static CharacterSetLoader getInstance(Context ctx) {
        if (instance == null) {
            // The application context is stored instead of the caller's context, so the singleton
            // does not hold on to an activity.
            instance = new CharacterSetLoader(ctx.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Returns true when the set was already filled or the whole resource was read. On a
     * NullPointerException or IOException it empties the set and returns false, so a partial read
     * is never kept.
     */
    public boolean loadCharacters(int resId) {
        if (!loaded.get()) {
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = context.getResources().openRawResource(resId);
                br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                for (String line;(line =  br.readLine()) != null;) {
                    if (TextUtils.isEmpty(line))
                        continue;
                    for (int i = 0, len = line.length(); i < len; i++) {
                        char c = line.charAt(i);
                        // Whitespace, space separators and digits are never stored, so the line "a
                        // 1b" adds only 'a' and 'b'.
                        if (Character.isWhitespace(c)
                                || Character.isSpaceChar(c)
                                || Character.isDigit(c)) {
                            continue;
                        }
                        charSet.add(c);
                    }
                }
                loaded.set(true);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Drops the characters gathered before the failure.
                charSet.clear();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                charSet.clear();
                return false;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    public boolean containsCharacter(Character c) {
        // Whitespace is rejected before the lookup. Digits are not checked here, but they never
        // enter the set, so they also answer false.
        if (Character.isWhitespace(c) || Character.isSpaceChar(c))
            return false;
        return charSet.contains(c);
    }
}
