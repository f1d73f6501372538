package com.miretia.internal.core;

/**
 * A simple container for object value.
 */
public final class Holder<T> {
  private T value;

  public Holder(T value) {
    this.value = value;
  }

  public Holder() {
    this(null);
  }

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }

  /**
   * Returned accessor reads and writes this holder, so changes through either are visible in both.
   */
  public zzad<T> asAccessor() {
    return new HolderAccessor<>(this);
  }

  @Override
  public String toString() {
    // An empty value prints as an empty string rather than "null".
    return get() == null ? "" : get().toString();
  }
}
