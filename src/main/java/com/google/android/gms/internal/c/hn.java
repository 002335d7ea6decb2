/*
 * Holds a Uri and two strings and hands itself, with a name string and a value, to hd's static
 * factory. Overloads cover Double, Integer, Long, String and Boolean values.
 */
package com.google.android.gms.internal.c;

import android.net.Uri;

public final class hn
{
  private final String a;
  final Uri b;
  final String c;
  final String d;
  private final boolean e;
  private final boolean f;
  
  /**
   * Only the Uri comes from the caller; the other fields get fixed values.
   */
  public hn(Uri paramUri)
  {
    this(null, paramUri, "", "", false, false);
  }
  
  private hn(String paramString1, Uri paramUri, String paramString2, String paramString3, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Only the Uri and the two middle strings are copied; a, e and f are set to null and false
    // whatever is passed.
    a = null;
    b = paramUri;
    c = paramString2;
    d = paramString3;
    e = false;
    f = false;
  }
  
  /**
   * The overload is chosen by argument type at compile time. For example, a("k", 5) selects the
   * int version and returns hd<Integer>, while a("k", 5L) returns hd<Long>.
   */
  public final hd<Double> a(String paramString, double paramDouble)
  {
    return hd.a(this, paramString, paramDouble);
  }
  
  public final hd<Integer> a(String paramString, int paramInt)
  {
    return hd.a(this, paramString, paramInt);
  }
  
  public final hd<Long> a(String paramString, long paramLong)
  {
    return hd.a(this, paramString, paramLong);
  }
  
  public final hd<String> a(String paramString1, String paramString2)
  {
    return hd.a(this, paramString1, paramString2);
  }
  
  public final hd<Boolean> a(String paramString, boolean paramBoolean)
  {
    return hd.a(this, paramString, paramBoolean);
  }
}
