/*
 * Declares the format parts a cell-format target exposes, plus applying a zzi format limited by
 * CellFormatFlags.
 */
package com.miretia.spreadsheet.internal.styles;

import java.util.EnumSet;

public interface zzbd extends zzj {
	boolean zzjInternal();

	boolean zzlInternal();

	zzam zzanInternal();

	zzc zztInternal();

	zzx zzakInternal();

	zzh zzxInternal();

	zzu zzagInternal();

	zzat zzarInternal();

	void zzcInternal(zzi cellFormat, EnumSet<CellFormatFlags> flags);
}
