/*
 * Creator for YYExpandMessageEntityTextSpansIntent: createFromParcel hands the source Parcel to
 * the entity's constructor and newArray allocates a typed array, both through typed helpers that
 * the untyped interface methods wrap.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTextSpansIntentCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityTextSpansIntent createEntity(Parcel source) {
        return new YYExpandMessageEntityTextSpansIntent(source);
    }

    /**
     * The array's runtime type is the entity class, so it can be cast to that type; elements start
     * null.
     */
    public YYExpandMessageEntityTextSpansIntent[] createEntityArray(int size) {
        return new YYExpandMessageEntityTextSpansIntent[size];
    }
}
