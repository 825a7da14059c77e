/*
 * Null guard that returns its argument unchanged, or throws a NullPointerException with no message
 * when the argument is null.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class l {

  @NonNull
  static <T> T a(@Nullable T arg) {
    if (arg == null) {
      throw new NullPointerException();
    }
    return arg;
  }

}
