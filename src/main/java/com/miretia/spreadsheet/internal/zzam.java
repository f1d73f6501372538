package com.miretia.spreadsheet.internal;

public abstract class zzam extends zzar {

  // parent part that owns this part
  protected zzae zzaInternal;

  /**
   * The parent is stored as given and is not checked for null.
   */
  public zzam(zzae parent) {
    this.zzaInternal = parent;
  }
}
