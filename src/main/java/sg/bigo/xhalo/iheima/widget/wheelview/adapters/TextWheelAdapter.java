/*
 * Turns a wheel's index into an item view. getItem checks the index against getItemsCount, reuses
 * the given view or makes one, finds its text view and puts getItemText on it. Subclasses supply
 * the count and the text. Observers registered here are told by notifyDataChangedEvent when the
 * data changes.
 */
package sg.bigo.xhalo.iheima.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel as text: each item is the given layout (or a plain TextView when the layout
 * is 0) whose text view shows getItemText(index).
 */
public abstract class TextWheelAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Kept in registration order. Registering the same observer twice stores it twice, so it hears
     * each change twice, and one unregister removes only one copy.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected TextWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..count-1 gives null instead of a view, so with 3 items both -1 and 3
        // yield null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            // A convertView is reused as it is; only a fresh view depends on itemResourceId.
            view = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // With itemTextResourceId 0, the view is its own text view when it is a TextView.
        // Otherwise the id is looked up inside it and must name a TextView.
        TextView text = itemTextResourceId == 0 && view instanceof TextView ? (TextView) view
                : (TextView) view.findViewById(itemTextResourceId);
        // When no text view is found, the view is returned without text.
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        // Iterates over a copy, so an observer may unregister itself inside onChanged without
        // disturbing the loop.
        for (DataSetObserver o : new ArrayList<>(observers)) {
            o.onChanged();
        }
    }
}
