/*
 * Keeps a list of d_2 adapters. a(d_2) appends an adapter after l.a rejects null, and the
 * no-argument a() empties the list.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class h implements k {

  private final ThreadLocal<String> a = new ThreadLocal<>();

  private final List<d_2> b = new ArrayList<>();

  @Override
  public void a() {
    b.clear();
  }

  @Override
  public void a(@NonNull d_2 adapter) {
    b.add(l.a(adapter));
  }
}
