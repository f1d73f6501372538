package com.miretia.spreadsheet.internal;

public final class zzap {

  // maximum number of rows per Worksheet
  public static final int zzaInternal = 1048576;
  // maximum number of columns per Worksheet
  public static final int zzbInternal = 16384;
  public static final int zzcInternal = 32767;
}
