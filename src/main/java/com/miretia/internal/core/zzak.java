/*
 * Picks random integers from an inclusive range, using a shared generator or one the caller
 * supplies.
 */
package com.miretia.internal.core;

import java.util.Random;

public final class zzak {
  private static final Random random = new Random();

  private zzak() {
  }

  public static int zzaInternal(int min, int max) {
    // Adding one to the span makes max inclusive: min 3 and max 5 give 3, 4 or 5.
    return random.nextInt(max - min + 1) + min;
  }

  public static int zzaInternal(Random random, int min, int max) {
    return random.nextInt(max - min + 1) + min;
  }
}
