/*
 * Stores the given c_2; l.a throws NullPointerException if it is null.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;

public class a_2 implements d_2 {

  @NonNull private final c_2 a;

  public a_2(@NonNull c_2 strategy) {
    a = l.a(strategy);
  }

}
