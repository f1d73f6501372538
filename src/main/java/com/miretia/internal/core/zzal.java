/*
 * Holds one replaceable value of type T that callers read and set, and can hand out a zzad
 * wrapping this holder.
 */
package com.miretia.internal.core;

/**
 * A simple container for object value.
 */
public final class zzal<T> {
  private T value;

  public zzal(T value) {
    this.value = value;
  }

  public zzal() {
    this(null);
  }

  public T zzaInternal() {
    return value;
  }

  public void zzaInternal(T value) {
    this.value = value;
  }

  public zzad<T> zzbInternal() {
    return new HolderAccessor<>(this);
  }

  @Override
  public String toString() {
    // Gives an empty string rather than "null" when no value is held.
    return zzaInternal() == null ? "" : zzaInternal().toString();
  }
}
