package com.miretia.internal.core;

/**
 * Delegates both zzbInternal overloads directly to the wrapped holder with no copying.
 */
class HolderAccessor<T> extends zzad<T> {
  private Holder<T> holder;

  HolderAccessor(Holder<T> holder) {
    this.holder = holder;
  }

  @Override
  public T zzbInternal() {
    return holder.get();
  }

  @Override
  public void zzbInternal(T value) {
    holder.set(value);
  }
}
