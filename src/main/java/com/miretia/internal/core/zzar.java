/*
 * Pairs a value with a presence flag; the first static factory marks it present, the second
 * absent.
 */
package com.miretia.internal.core;

public class zzar<T> {
  private T value;
  private boolean present;

  private zzar(T value, boolean present) {
    this.value = value;
    this.present = present;
  }

  public T zzaInternal() {
    return value;
  }

  public boolean zzbInternal() {
    return present;
  }

  public static <T> zzar<T> zzaInternal(T value) {
    return new zzar<>(value, true);
  }

  /**
   * The value is stored even when marked absent, and the getter still returns it.
   */
  public static <T> zzar<T> zzbInternal(T value) {
    return new zzar<>(value, false);
  }
}
