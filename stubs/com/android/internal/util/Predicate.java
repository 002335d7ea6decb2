// Stand-in for a hidden framework interface that ACRA 4.9.2's classes were built against and that
// newer Android runtimes (and Robolectric's SDK 35) no longer carry.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
