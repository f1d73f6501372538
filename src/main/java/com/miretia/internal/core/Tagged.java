package com.miretia.internal.core;

/**
 * Pairs a value with a presence flag, so an absent result can still carry a value.
 */
public class Tagged<T> {
  private T value;
  private boolean present;

  private Tagged(T value, boolean present) {
    this.value = value;
    this.present = present;
  }

  public T value() {
    return value;
  }

  public boolean isPresent() {
    return present;
  }

  public static <T> Tagged<T> ofPresent(T value) {
    return new Tagged<>(value, true);
  }

  /**
   * The supplied value is kept even though isPresent reports false.
   */
  public static <T> Tagged<T> ofAbsent(T value) {
    return new Tagged<>(value, false);
  }
}
