// Stand-in for the flag type of the play-services internals that hn hands itself to: it keeps the
// source, the name and the default value.
package com.google.android.gms.internal.c;

public class hd<T> {
    final hn a;
    final String b;
    final T c;

    private hd(hn source, String name, T defaultValue) {
        a = source;
        b = name;
        c = defaultValue;
    }

    static <T> hd<T> a(hn source, String name, T defaultValue) {
        return new hd<T>(source, name, defaultValue);
    }
}
