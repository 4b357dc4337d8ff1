package sg.bigo.xhalo.iheima.chatroom.fragment.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;

/**
 * The room categories (the tabs of the room list) and their names by id. An owner may pick one
 * of at most getMaxCategories() categories for a room; more than that shows the limit dialog.
 */
public final class CategoryManager {
    public static final CategoryManager INSTANCE = new CategoryManager();
    private static final int MAX_CATEGORIES = 8;

    private static final List<RoomCategoryItem> categories = new ArrayList<RoomCategoryItem>();
    private static final Map<Long, String> idNameMap = new HashMap<Long, String>();

    private CategoryManager() {
    }

    public static List<RoomCategoryItem> getCategories() {
        return categories;
    }

    /**
     * Category id to name; an id that is not a current category has no name.
     */
    public static Map<Long, String> getCategoryNames() {
        return idNameMap;
    }

    public static int getMaxCategories() {
        return MAX_CATEGORIES;
    }
}
