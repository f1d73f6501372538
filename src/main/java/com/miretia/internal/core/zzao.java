/*
 * Mutable int counter, zero by default, read and set directly or stepped by one.
 */
package com.miretia.internal.core;

public class zzao {
  private int value;

  public zzao(int value) {
    this.value = value;
  }

  public zzao() {
    this(0);
  }

  public int zzaInternal() {
    return value;
  }

  public void zzaInternal(int value) {
    this.value = value;
  }

  public int zzbInternal() {
    // Returns the old value: from 5 it returns 5 and leaves 6.
    return value++;
  }

  public int getAndDecrement() {
    return value--;
  }
}
