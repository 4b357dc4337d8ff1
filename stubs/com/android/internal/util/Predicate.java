/* Stands in for the device's hidden platform interface com.android.internal.util.Predicate, which older
 * Android versions carried and ACRA 4.9 reads logs and the process name with; android-all 35 no longer has it. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
