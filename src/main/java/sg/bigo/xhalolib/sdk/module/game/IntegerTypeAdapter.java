/*
 * Gson adapter that reads integer fields leniently and writes them as plain numbers or null.
 */
package sg.bigo.xhalolib.sdk.module.game;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class IntegerTypeAdapter extends TypeAdapter<Object>{

	@Override
	public Object read(JsonReader in) throws IOException {
		return readInteger(in);
	}

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
    	// Casts to Integer, so it only suits values registered under Integer.class.
    	writeInteger(out,(Integer) value);
    }

    public void writeInteger(JsonWriter out,Integer value) throws IOException {
        if(value == null){
            out.nullValue();
        }else{
            out.value(value);
        }
    }

    /**
     * Null yields null. Arrays, objects and booleans are skipped and yield null. Numbers and
     * numeric strings are parsed as long and narrowed to int.
     */
    public Integer readInteger(JsonReader in) throws IOException{
        Integer result = null;
        if(in.peek() == JsonToken.NULL){
            in.nextNull();
        }else if(in.peek() != JsonToken.NUMBER && in.peek() != JsonToken.STRING){
            in.skipValue();
        }else{
            String stringValue = in.nextString();
            try{
                // Parsing as long and then calling intValue keeps the low 32 bits, so 4294967297
                // becomes 1. Input such as "3.5" or "abc" throws and leaves the result null.
                Integer value = Long.valueOf(stringValue).intValue();
                result = new Integer(value);
            }catch (Exception e){
                // values that are not integral numbers become null
            }
        }
        return result;
    }
}
