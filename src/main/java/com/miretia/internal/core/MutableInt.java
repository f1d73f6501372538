package com.miretia.internal.core;

public class MutableInt {
  private int value;

  public MutableInt(int value) {
    this.value = value;
  }

  public MutableInt() {
    this(0);
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  /**
   * Returns the value before the change, matching postfix ++ and --.
   */
  public int getAndIncrement() {
    return value++;
  }

  public int getAndDecrement() {
    return value--;
  }
}
