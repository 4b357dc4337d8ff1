/*
 * Base for JSON-mapped beans. toString and toJsonString serialize subclass fields with a plain
 * Gson, while getGsonInstance returns one lazily built, shared Gson whose Integer adapter
 * tolerates strings and bad values. These are separate Gson objects, so the tolerant Integer
 * parsing applies only through getGsonInstance.
 */
package sg.bigo.xhalolib.sdk.module.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 基类: support json String ==> Object;
 */
public abstract class JsonBean {

    /**
     * Built on the first call to getGsonInstance and reused afterwards.
     */
    private static Gson sGson;

    public static Gson getGsonInstance() {
        if (sGson == null) {
            sGson = createGson();
        }
        return sGson;
    }

    /** 返回Json对象序列化字符串 : 使用Gson。 */
    public String toJsonString() {
        // Creates a fresh default Gson on each call rather than using sGson, so the Integer
        // adapter does not shape this output.
        return new Gson()
                .toJson(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    private static Gson createGson() {

        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(Integer.class, new TypeAdapter<Integer>() {

            @Override
            public Integer read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // Integer 字段: 允许接收String类型 ("1" or null or "");
                String str = reader.nextString();
                try {
                    // Parses as a long and then truncates: "7" gives 7, "" or "1.5" yields null,
                    // and "4294967297" wraps to 1.
                    return Long.valueOf(str).intValue();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void write(JsonWriter writer, Integer value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.value(value);
            }
        });
        return builder.create();
    }
}
