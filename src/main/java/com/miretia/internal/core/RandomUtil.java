package com.miretia.internal.core;

import java.util.Random;

public final class RandomUtil {
  private static final Random random = new Random();

  private RandomUtil() {
  }

  /**
   * Both bounds are inclusive; max must be at least min, for example nextInt(1, 6) returns 1 to 6.
   */
  public static int nextInt(int min, int max) {
    return random.nextInt(max - min + 1) + min;
  }

  public static int nextInt(Random random, int min, int max) {
    return random.nextInt(max - min + 1) + min;
  }
}
