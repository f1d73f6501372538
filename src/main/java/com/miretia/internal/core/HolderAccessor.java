/*
 * Forwards every read and write to the wrapped zzal, so the value is stored there.
 */
package com.miretia.internal.core;

class HolderAccessor<T> extends zzad<T> {
  private zzal<T> holder;

  HolderAccessor(zzal<T> holder) {
    this.holder = holder;
  }

  @Override
  public T zzbInternal() {
    return holder.zzaInternal();
  }

  @Override
  public void zzbInternal(T value) {
    holder.zzaInternal(value);
  }
}
