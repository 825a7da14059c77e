/*
 * Immutable c_2 built only through the nested builder a_2, which j.a() returns. The builder starts
 * with a=2, b=0, c=true and tag PRETTY_LOGGER. Its setters return the builder for chaining, and
 * its a() supplies a new f_2 when d is unset, then copies every field into a new j.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class j implements c_2 {
  private final int a;
  private final int b;
  private final boolean c;
  @NonNull private final e_2 d;
  @Nullable private final String e;

  private j(@NonNull a_2 builder) {
    // l.a throws NullPointerException for a null builder before any field is read.
    l.a(builder);

    a = builder.a;
    b = builder.b;
    c = builder.c;
    d = builder.d;
    e = builder.e;
  }

  public static class a_2 {
    int a;
    int b;
    boolean c;
    @Nullable e_2 d;
    @Nullable String e;

    // by default: show thread info, with the count of 2
    private a_2() {
      a = 2;
      b = 0;
      c = true;
      e = "PRETTY_LOGGER";
    }

    @NonNull
    public a_2 a(int val) {
      a = val;
      return this;
    }

    @NonNull
    public a_2 b(int val) {
      b = val;
      return this;
    }

    // default is true
    @NonNull
    public a_2 a(boolean val) {
      c = val;
      return this;
    }

    /** Sets the tag to use. */
    @NonNull
    public a_2 a(@Nullable String tag) {
      this.e = tag;
      return this;
    }

    @NonNull
    public j a() {
      // Because d gets a default here, the @NonNull d field in j is never left null.
      if (d == null) d = new f_2();
      return new j(this);
    }
  }

  @NonNull
  public static a_2 a() {
    return new a_2();
  }
}
