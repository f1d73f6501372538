package com.miretia.spreadsheet.internal;

import java.io.IOException;

public abstract class zzal extends zzaq {

  // parent part that owns this part
  protected zzae zzaInternal;

  public zzal(zzae parent) {
    this.zzaInternal = parent;
  }

  /**
   * Writes the content and adds this part to the parent part
   */
  protected final void zzcInternal() throws IOException {
    // This zero-argument call resolves to the abstract write method, not to the parent field.
    this.zzaInternal();
    this.zzaInternal.zzaInternal(this);
  }

  /**
   * Writes the content of a part
   */
  protected abstract void zzaInternal() throws IOException;
}
