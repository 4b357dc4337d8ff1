package sg.bigo.xhalo.iheima.chatroom.fragment.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomCategoryListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;

/**
 * The room categories (the tabs of the room list) and their names by id. An owner may pick one
 * of at most getMaxCategories() categories for a room; more than that shows the limit dialog.
 */
public final class CategoryManager {
    public static final CategoryManager INSTANCE = new CategoryManager();
    private static final int MAX_CATEGORIES = 8;

    private static final List<RoomCategoryItem> categories = new ArrayList<RoomCategoryItem>();
    /** Filled by the room list's pager (RoomPageAdapter) from the tabs it shows. */
    public static final Map<Long, String> idNameMap = new HashMap<Long, String>();
    public static final Map<String, Long> nameIdMap = new HashMap<String, Long>();
    /** Category name to its tag colour, taken from list by tab position. */
    public static final Map<String, Integer> nameMap = new HashMap<String, Integer>();
    public static final int[] list = {0xFFFE514D, 0xFF4DA6FE, 0xFFFEA34D, 0xFF56C46E};
    public static final int listSize = list.length;
    private static String tipText;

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

    /** The hint the create-room page shows under the tags: the categories' description. */
    public static String getTipText() {
        return tipText;
    }

    public static int getMaxCategories() {
        return MAX_CATEGORIES;
    }

    /**
     * Asks the service for the categories; its answer replaces the list, then the listener is
     * told. A failed request leaves the list as it was.
     */
    public static void loadCategories(final CategoryListener listener) {
        ChatRoomOutlet.registerListener(new IGetRoomCategoryListener.Stub() {
            @Override
            public void onCategory(List items, String version) {
                categories.clear();
                categories.addAll(items);
                tipText = version;
                listener.onCategoriesUpdated();
            }

            @Override
            public void onResult(int resCode) {
            }
        });
    }
}
