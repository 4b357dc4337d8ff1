package sg.bigo.xhalo.iheima.chatroom.fragment.category;

/** Told when CategoryManager's category list has been replaced by the service's answer. */
public interface CategoryListener {
    void onCategoriesUpdated();
}
