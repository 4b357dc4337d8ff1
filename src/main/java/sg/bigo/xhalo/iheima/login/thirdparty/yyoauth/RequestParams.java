/*
 * Ordered key/value store for request parameters, backed by a LinkedHashMap so that entries are
 * encoded in insertion order. Numbers and objects are stored as their String form, while bitmaps
 * are stored as they are. toEncodedString turns only the String entries into a URL-encoded query
 * string, and hasBinaryValue reports whether any Bitmap or ByteArrayOutputStream entry is present.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class RequestParams {
    private static final String ENCODING = "UTF-8";
    /**
     * Insertion order here is the order of the pairs in toEncodedString; putting an existing key
     * again replaces its value but keeps its original position.
     */
    private LinkedHashMap<String, Object> params;

    public LinkedHashMap<String, Object> getParams() {
        // Returns the live map, so changes made through it affect later encoding.
        return this.params;
    }

    public void setParams(LinkedHashMap<String, Object> params) {
        this.params = params;
    }

    public RequestParams() {
        this.params = new LinkedHashMap<>();
    }

    @Deprecated
    public void addString(String key, String value) {
        this.params.put(key, value);
    }

    @Deprecated
    public void addInt(String key, int value) {
        this.params.put(key, String.valueOf(value));
    }

    @Deprecated
    public void addLong(String key, long value) {
        this.params.put(key, String.valueOf(value));
    }

    @Deprecated
    public void addObject(String key, Object object) {
        this.params.put(key, object.toString());
    }

    public void putString(String key, String value) {
        this.params.put(key, value);
    }

    public void putInt(String key, int value) {
        this.params.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        this.params.put(key, String.valueOf(value));
    }

    public void putBitmap(String key, Bitmap bitmap) {
        this.params.put(key, bitmap);
    }

    public void putObject(String key, Object object) {
        // A null object throws NullPointerException from toString.
        this.params.put(key, object.toString());
    }

    public Object get(String key) {
        return this.params.get(key);
    }

    public void remove(String key) {
        // An absent key leaves the map unchanged.
        if (this.params.containsKey(key)) {
            this.params.remove(key);
            this.params.remove(this.params.get(key));
        }
    }

    public Set<String> keys() {
        return this.params.keySet();
    }

    public boolean hasKey(String key) {
        return this.params.containsKey(key);
    }

    public boolean hasValue(String key) {
        // Checks the stored values, not the keys, for one equal to the argument.
        return this.params.containsValue(key);
    }

    public int size() {
        return this.params.size();
    }

    // Only String values are encoded; binary values are skipped.
    public String toEncodedString() {
        boolean first = true;
        StringBuilder buffer = new StringBuilder();
        for (String key : this.params.keySet()) {
            if (first) {
                first = false;
            } else {
                buffer.append("&");
            }
            Object valueObj = this.params.get(key);
            if (valueObj instanceof String) {
                String value = (String) valueObj;
                try {
                    // Keys and values are encoded separately, so for a="x y" then b="1" the result
                    // is "a=x+y&b=1", with the space encoded as "+".
                    buffer.append(URLEncoder.encode(key, ENCODING) + "=" + URLEncoder.encode(value, ENCODING));
                } catch (UnsupportedEncodingException e) {
                    // Java guarantees UTF-8 support, so this branch is not reached in practice.
                    e.printStackTrace();
                }
                // Logs the partial buffer after each String pair is added.
                LogUtil.d("encodeUrl", buffer.toString());
            }
        }
        return buffer.toString();
    }

    public boolean hasBinaryValue() {
        for (String key : this.params.keySet()) {
            Object valueObj = this.params.get(key);
            // Returns on the first binary entry found; an empty map yields false.
            if ((valueObj instanceof ByteArrayOutputStream) || (valueObj instanceof Bitmap)) {
                return true;
            }
        }
        return false;
    }
}
