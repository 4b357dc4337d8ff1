/*
 * Keeps task categories in two structures that must stay in step: a list that fixes display order
 * and a map for lookup by key. Adding a category whose key already exists merges its tasks into
 * the stored one, so no key appears twice. Removing a task drops its category once it becomes
 * empty. Sorting reorders only the list.
 */
package sg.bigo.talriria.iheima.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class TaskCategoryListImpl implements TaskCategoryList {
    /**
     * Position order used by getKeyAt, getCategoryAt and sorting; every entry here also sits in
     * categoriesByKey under its own key.
     */
    private List<TaskCategory> categories;
    private Map<String, TaskCategory> categoriesByKey;

    public TaskCategoryListImpl() {
       categories = new ArrayList<TaskCategory>();
       categoriesByKey = new HashMap<String, TaskCategory>();
    }

    @Override
    public boolean containsCategory(String key) {
        return categoriesByKey.containsKey(key);
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public TaskCategory getCategory(String key) {
        // An unknown key gives null, which getTask relies on to return null instead of failing.
        if (categoriesByKey.containsKey(key)) {
            return categoriesByKey.get(key);
        }
        return null;
    }

    @Override
    public String getKeyAt(int position) {
        int count = this.categories.size();
        if (position >= 0 && position < count) {
            TaskCategory category = this.categories.get(position);
            return category.getKey();
        }
        return null;
    }

    @Override
    public FgTask getTask(String key, int position) {
        TaskCategory category = this.getCategory(key);
        if (category == null) {
            return null;
        }
        int count = category.getTaskCount();
        FgTask task = null;
        // Out-of-range positions, negative ones included, yield null rather than an exception.
        if (position >= 0 && position < count) {
            task = category.getTask(position);
        }
        return task;
    }

    @Override
    public boolean removeTask(FgTask taskItem) {
        boolean ret = false;
        for (TaskCategory cat : categories) {
            // Only the first category that actually held the task is changed; the break also ends
            // the for-each right after the list may have been modified, which would otherwise make
            // its iterator fail.
            if (cat.removeTask(taskItem)) {
                // An emptied category leaves both the list and the map, so the two stay consistent
                // and no empty group is shown.
                if (cat.getTaskCount() == 0) {
                    String key = cat.getKey();
                    if (this.containsCategory(key)) {
                        TaskCategory value = this.getCategory(key);
                        this.categories.remove(value);
                        this.categoriesByKey.remove(key);
                    }
                }
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void addCategory(TaskCategory category) {
        if (category == null) {
            return;
        }
        String key = category.getKey();
        // Null categories and those with a null or empty key are ignored without notice.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Example: adding a VALID category with two tasks when VALID already exists appends both
        // tasks to the stored category; the passed object itself is not kept.
        if (this.containsCategory(key)) {
            TaskCategory existCategory = this.getCategory(key);
            int count = category.getTaskCount();
            for (int i = 0; i < count; i++) {
                FgTask taskItem = category.getTask(i);
                existCategory.addTask(taskItem);
            }
        } else {
            categories.add(category);
            categoriesByKey.put(key, category);
        }
    }

    @Override
    public void sortCategories() {
        Collections.sort(this.categories, new Comparator<TaskCategory>() {
            @Override
            public int compare(TaskCategory arg0, TaskCategory arg1) {
                InviteCommonContactTaskCategory lcat = NetworkUtil
                        .safeCast(arg0, InviteCommonContactTaskCategory.class);
                InviteCommonContactTaskCategory rcat = NetworkUtil
                        .safeCast(arg1, InviteCommonContactTaskCategory.class);

                // Categories that are not InviteCommonContactTaskCategory go after the other
                // argument; among invite categories, the one whose key has the higher enum ordinal
                // comes first.
                if (lcat == null) {
                    return 1;
                }
                if (rcat == null) {
                    return -1;
                }
                if (lcat.key.ordinal() > rcat.key.ordinal()) {
                    return -1;
                } else if (lcat.key.ordinal() < rcat.key.ordinal()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public TaskCategory getCategoryAt(int position) {
        int count = this.getCount();
        TaskCategory category = null;
        if (position >= 0 && position < count) {
            category = this.categories.get(position);
        }
        return category;
    }
}
