/*
 * Contract with a no-argument a and an a taking a non-null d_2 adapter; h implements both.
 */
package com.orhanobut.logger;

import androidx.annotation.NonNull;

public interface k {
  void a();

  void a(@NonNull d_2 adapter);

}
