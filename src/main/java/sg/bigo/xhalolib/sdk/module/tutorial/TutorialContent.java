package sg.bigo.xhalolib.sdk.module.tutorial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial list carried by the tutorial chat's message: a JSON array of entries, each with
 * type, title, url and read. Unreadable content gives an empty list.
 */
public class TutorialContent {

    public static class TutorialItem {
        public String type;
        public String title;
        public String url;
        public boolean read;
    }

    public List<TutorialItem> items = new ArrayList<TutorialItem>();

    public void parse(String content) {
        items.clear();
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TutorialItem item = new TutorialItem();
                item.type = obj.optString("type", null);
                item.title = obj.optString("title", null);
                item.url = obj.optString("url", null);
                item.read = obj.optBoolean("read");
                items.add(item);
            }
        } catch (JSONException | NullPointerException e) {
            items.clear();
        }
    }

    /** The content again, with the given entry's read flag set to read. */
    public String buildItemContent(TutorialItem target, boolean read) {
        target.read = read;
        JSONArray array = new JSONArray();
        try {
            for (TutorialItem item : items) {
                JSONObject obj = new JSONObject();
                obj.put("type", item.type);
                obj.put("title", item.title);
                obj.put("url", item.url);
                obj.put("read", item.read);
                array.put(obj);
            }
        } catch (JSONException e) {
            return null;
        }
        return array.toString();
    }
}
