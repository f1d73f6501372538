/*
 * Hands out the items of a row or column collection between two indexes, one per call to
 * zzaInternal. When the range is used up it calls zzbInternal and returns null. If forward is
 * false, the range runs to the collection's last index, and items whose
 * zzkInternal().zzcInternal() is null are passed over.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.ExcelColumnRowBase;
import com.miretia.spreadsheet.ExcelRowColumnCollectionBaseGeneric;

class zzba<T extends ExcelColumnRowBase> extends com.miretia.internal.core.collections.zzb {
	private final boolean forward;
	private final ExcelRowColumnCollectionBaseGeneric<T> items;
	private final int first;
	private final int last;
	/**
	 * Index of the next item to examine. It starts at pFirst and only grows, so each index is
	 * looked at once across all calls.
	 */
	private int current;

	zzba(boolean forward, ExcelRowColumnCollectionBaseGeneric<T> rowColumnCollection, int pFirst, int pLast) {
		super();

		// Without the flag only formatted items are returned, up to the end of the collection.
		if (!forward) {
			pLast = rowColumnCollection.size() - 1;
		}

		this.forward = forward;
		this.items = rowColumnCollection;
		this.first = pFirst;
		this.last = pLast;
		this.current = pFirst;
	}

	@SuppressWarnings("unchecked")
	protected T nextItem() {
		while (current <= last) {
			T item = items.get(current);
			if (forward || item.zzkInternal().zzcInternal() != null) {
				current++;
				return item;
			}

			// A skipped item still advances current, so the next call resumes after it instead of
			// testing it again.
			current++;
		}

		zzbInternal();
		return null;
	}

	@Override
	protected Object zzaInternal() {
		return nextItem();
	}
}
