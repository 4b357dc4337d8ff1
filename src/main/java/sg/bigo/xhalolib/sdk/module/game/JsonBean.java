/*
 * Base for beans whose string form is their JSON. It also offers a lazily built shared Gson that
 * reads Integers through IntegerTypeAdapter.
 */
package sg.bigo.xhalolib.sdk.module.game;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class JsonBean {
	private static Gson sGson = null;
	public static Gson getGsonInstance(){
        if(sGson == null){
            sGson = createGson();
        }
        return sGson;
    }

	/**
	 * Uses a fresh default Gson, not the shared instance, so IntegerTypeAdapter plays no part in
	 * this output.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}

    public String toString(){
        return toJsonString();
    }

	private static Gson createGson(){
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
		return builder.create();
	}
}
