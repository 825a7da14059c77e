package com.orhanobut.logger;

import androidx.annotation.NonNull;

public final class g_2 {
  /**
   * Shared by every caller of this class for the life of the process.
   */
  @NonNull private static k a = new h();

  /** It is used for setting log adapter, null adapter is forbidden. */
  public static void a(@NonNull d_2 adapter) {
    // A null adapter throws here, so the list never holds null.
    a.a(l.a(adapter));
  }

  /**
   * Removes every adapter added so far.
   */
  public static void a() {
    a.a();
  }

}
